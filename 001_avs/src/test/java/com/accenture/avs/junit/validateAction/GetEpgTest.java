/*
 * Checks GetEpg.validateRequest: one test sets a full group of time, channel-range and
 * result-limit parameters and fails on ActionException, and two expect ActionException, one
 * lacking START_TIME_STAMP and CHANNEL and one setting nothing. setUp gets the action from the
 * inherited getActionInstance before each test.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.GetEpg;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetEpgTest extends GenericTest {
	GetEpg getEpg = null;

	@Before
	public void setUp() throws Exception {
		getEpg = (GetEpg) getActionInstance(GetEpg.class);
	}

	@Test
	public final void testValidateRequestWithAllParameters() {
		try {
			req.setParameter(Constants.CHANNEL, "PCTV");
			// The two stamps are 86399 apart, one second short of a day; the literal-named pair
			// below has the same span.
			req.setParameter(Constants.START_TIME_STAMP, "1321484400");
			req.setParameter(Constants.END_TIME_STAMP, "1321570799");
			// This key comes from the inherited constantsParameter, not from Constants.
			req.setParameter(constantsParameter.START_CHANNEL, "1");
			req.setParameter(Constants.END_CHANNEL, "5");
			req.setParameter(Constants.MAX_RESULTS_PER_CHANNEL, "5");

			req.setParameter("startTimeStamp", "1349820000");
			req.setParameter("endTimeStamp", "1349906399");
			req.setParameter("channel", "PCTV");
			// Fifteen semicolon-separated channel ids.
			req.setParameter("channelId",
					"18;19;20;21;22;23;24;25;26;27;30;31;29;28;32");

			getEpg.validateRequest();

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
			getEpg.validateRequest();
		} catch (ActionException e) {
			error = true;
		}
		Assert.assertTrue("Error without parameter START_TIME_STAMP", error);
	}

	@Test
	public final void testValidateRequestWithoutAllParameters() {
		boolean error = false;
		try {
			// Nothing is set in this test before validating.
			getEpg.validateRequest();
		} catch (ActionException e) {
			error = true;
		}
		Assert.assertTrue("Error without all parameters", error);
	}

}
