/*
 * Checks GetPPV.validateRequest: a full group of time, channel-range and result-limit parameters
 * must not raise ActionException, while a group lacking START_TIME_STAMP and CHANNEL, and an empty
 * one, must. setUp gets the action from the inherited getActionInstance before each test.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.GetPPV;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetPPVTest extends GenericTest {
	GetPPV getPPV = null;

	@Before
	public void setUp() throws Exception {
		getPPV = (GetPPV) getActionInstance(GetPPV.class);
	}

	@Test
	public final void testValidateRequestWithAllParameters() {
		try {
			req.setParameter(Constants.CHANNEL, "PCTV");
			// The stamps are 86399 apart, one second short of a day.
			req.setParameter(Constants.START_TIME_STAMP, "1321484400");
			req.setParameter(Constants.END_TIME_STAMP, "1321570799");
			// START_CHANNEL is read from the inherited constantsParameter; the other keys come
			// from Constants.
			req.setParameter(constantsParameter.START_CHANNEL, "1");
			req.setParameter(Constants.END_CHANNEL, "5");
			req.setParameter(Constants.MAX_RESULTS_PER_CHANNEL, "5");
			getPPV.validateRequest();
		} catch (ActionException e) {
			Assert.fail("Exception with all correct parameters");
		}
	}

	@Test
	public final void testValidateRequestWithoutStartTime() {
		boolean error = false;
		try {
			req.setParameter(Constants.END_TIME_STAMP, "1321570799");
			req.setParameter(constantsParameter.START_CHANNEL, "1");
			req.setParameter(Constants.END_CHANNEL, "5");
			req.setParameter(Constants.MAX_RESULTS_PER_CHANNEL, "5");
			getPPV.validateRequest();
		} catch (ActionException e) {
			// Only this catch sets error, so a normal return fails the assertion.
			error = true;
		}
		Assert.assertTrue("Error without parameter START_TIME_STAMP", error);
	}

	@Test
	public final void testValidateRequestWithoutAllParameters() {
		boolean error = false;
		try {
			getPPV.validateRequest();
		} catch (ActionException e) {
			error = true;
		}
		Assert.assertTrue("Error without all parameters", error);
	}

}
