/*
 * Checks GetContentListMobile.validateRequest: two tests set CHANNEL, CATTORETRIEVE and ISQA and
 * fail on ActionException, and one expects ActionException once req is a NullHttpServletRequest.
 * setUp fetches the action through the inherited getActionInstance before every test.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.GetContentListMobile;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetContentListMobileTest extends GenericTest {
	GetContentListMobile contentListMobile = null;

	@Before
	public void setUp() throws Exception {
		contentListMobile = (GetContentListMobile) getActionInstance(GetContentListMobile.class);
	}

	@Test
	public final void testValidateRequestWithAllParameters() {
		try {
			req.setParameter(Constants.CHANNEL, "PCTV");
			req.setParameter(Constants.CATTORETRIEVE, "1");
			req.setParameter(Constants.ISQA, "Y");

			contentListMobile.validateRequest();
		} catch (ActionException e) {
			Assert.fail("Exception with all correct parameters");
		}
	}

	@Test
	public final void testValidateRequestWithMandatoryParameters() {
		try {
			// Same three parameters as the previous test in another order, so this case checks
			// that setting order does not matter.
			req.setParameter(Constants.CATTORETRIEVE, "1");
			req.setParameter(Constants.ISQA, "Y");
			req.setParameter(Constants.CHANNEL, "PCTV");
			contentListMobile.validateRequest();
		} catch (ActionException e) {
			Assert.fail("Exception with all mandatory parameters ");
		}
	}

	@Test
	public final void testValidateRequestNoParameters() {
		boolean error = false;
		try {
			req = new NullHttpServletRequest();
			contentListMobile.validateRequest();
		} catch (ActionException e) {
			// error turns true only in this catch, so a normal return from validateRequest makes
			// the assertion fail.
			error = true;
		}
		Assert.assertTrue(error);
	}

}
