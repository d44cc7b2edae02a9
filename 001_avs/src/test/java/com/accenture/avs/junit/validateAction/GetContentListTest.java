/*
 * Checks GetContentList.validateRequest with CHANNEL, CATTORETRIEVE and ISQA set, failing on
 * ActionException, and expects ActionException when req is replaced by a NullHttpServletRequest.
 * setUp gets the action from the inherited getActionInstance before each test.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.GetContentList;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetContentListTest extends GenericTest {

	GetContentList getContentList = null;

	@Before
	public void setUp() throws Exception {
		getContentList = (GetContentList) getActionInstance(GetContentList.class);
	}

	@Test
	public void testValidateRequest() throws ActionException {
		try {
			req.setParameter(Constants.CHANNEL, "PCTV");
			req.setParameter(Constants.CATTORETRIEVE, "1");
			req.setParameter(Constants.ISQA, "Y");

			getContentList.validateRequest();
		} catch (ActionException e) {
			Assert.fail("Exception with all correct parameters");
		}
	}

	@Test
	public final void testValidateRequestWithAllMandatoryParameters() {
		try {
			// The same three values as testValidateRequest.
			req.setParameter(Constants.CHANNEL, "PCTV");
			req.setParameter(Constants.CATTORETRIEVE, "1");
			req.setParameter(Constants.ISQA, "Y");
			getContentList.validateRequest();
		} catch (ActionException e) {
			Assert.fail("Exception with mandatory parameters");
		}
	}

	@Test
	public final void testValidateRequestNoParameters() {
		boolean error = false;
		try {
			req = new NullHttpServletRequest();
			getContentList.validateRequest();
		} catch (ActionException e) {
			// Only this catch sets error, so a normal return fails the assertTrue below.
			error = true;
		}
		Assert.assertTrue(error);
	}

}
