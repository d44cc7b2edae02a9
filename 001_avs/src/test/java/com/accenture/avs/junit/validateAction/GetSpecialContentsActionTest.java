/*
 * Checks GetSpecialContentsAction.validateRequest: one test sets CHANNEL, CATTORETRIEVE and
 * ISHORIZONTAL, another adds MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT, and both fail on
 * ActionException; a third runs it with req replaced by a NullHttpServletRequest. setUp gets the
 * action from the inherited getActionInstance before each test.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.GetSpecialContentsAction;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetSpecialContentsActionTest extends GenericTest {
	GetSpecialContentsAction getSpecialContentsAction = null;

	@Before
	public void setUp() throws Exception {
		getSpecialContentsAction = (GetSpecialContentsAction) getActionInstance(GetSpecialContentsAction.class);
	}

	@Test
	public final void testValidateRequestWithAllParameters() {
		try {
			req.setParameter(Constants.CHANNEL, "PCTV");
			req.setParameter(Constants.CATTORETRIEVE, "1");
			// Unlike the content list actions, this action is given ISHORIZONTAL rather than ISQA.
			req.setParameter(Constants.ISHORIZONTAL, "Y");
			getSpecialContentsAction.validateRequest();
		} catch (ActionException e) {
			Assert.fail("Exception with all correct parameters");
		}
	}

	@Test
	public final void testValidateRequestWithMandatoryParameters() {
		boolean error = false;
		try {
			 req.setParameter(Constants.CHANNEL, "PCTV");
			 req.setParameter(Constants.CATTORETRIEVE, "1");
			 // The extra limit is the only difference from the previous test, so both the shorter
			 // and the longer parameter sets must be accepted.
			 req.setParameter(Constants.MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT, "1");
			 req.setParameter(Constants.ISHORIZONTAL, "Y");
			 getSpecialContentsAction.validateRequest();
		} catch (ActionException e) {
			Assert.fail("Exception With Mandatory Parameters");
		}
	}

	@Test
	public final void testValidateRequestWithoutAllParameters() {
		boolean error = true;
		try {
			req = new NullHttpServletRequest();
			getSpecialContentsAction.validateRequest();
		} catch (ActionException e) {
			error = false;
		}
		Assert.assertTrue(error);
	}

}
