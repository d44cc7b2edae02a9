/*
 * Tests GetCatchUpTVChannelsList.validateRequest with full, partial and channel-plus-start-date
 * inputs, each expected to pass without ActionException, and with a bare request. The flag in the
 * bare-request test is cleared in the catch block, so that test also passes only when no
 * ActionException is thrown.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.GetCatchUpTVChannelsList;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetCatchUpTVChannelsListTest extends GenericTest {
	
	GetCatchUpTVChannelsList getCatchUpTVChannelsList = null;
	
	@Before
	public void setUp() throws Exception {
		getCatchUpTVChannelsList=(GetCatchUpTVChannelsList)getActionInstance(GetCatchUpTVChannelsList.class);
	}

	 @Test
	 public final void testValidateRequestWithAllParameters() {
		 
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	// The end timestamp is 86399 more than the start, so the range starts before it
			 	// ends.
			 	req.setParameter(Constants.START_TIME_STAMP, "1349215200"); 
			 	req.setParameter(Constants.END_TIME_STAMP, "1349301599");   
			 	getCatchUpTVChannelsList.validateRequest();			 
		 }catch (ActionException e) {			
			Assert.fail("Exception with all correct parameters");				
		 }
	 }  
	
	 @Test
	 public final void testValidateRequestWithFewParameters() {
		 
		 try {
			 	// Only the start timestamp is set, and the test still fails on any
			 	// ActionException.
			 	req.setParameter(Constants.START_TIME_STAMP, "1349215200"); 
			 	getCatchUpTVChannelsList.validateRequest();			 
		 }catch (ActionException e) {			
			Assert.fail("Exception with all correct parameters");				
		 }
	 } 
	 
	 @Test
	 public final void testValidateRequestWithAllMandatoryParameters() {
		 
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	// This uses START_DATE rather than START_TIME_STAMP, with the same numeric value.
			 	req.setParameter(Constants.START_DATE, "1349215200"); 
			 	getCatchUpTVChannelsList.validateRequest();			 
		 }catch (ActionException e) {			
				Assert.fail("Exception with all correct parameters");				
		 }
	 }  
	 
	 @Test
	 public final void testValidateRequestNoParameters() {
		 
		 boolean error = true;
		 
		 try {
			 // The new request is not passed to the action created in setUp.
			 req = new NullHttpServletRequest();
			 getCatchUpTVChannelsList.validateRequest();			 
		 }catch (ActionException e) {			 
			 error = false;
		 }
		 Assert.assertTrue(error);		 
	 }
	 
}
