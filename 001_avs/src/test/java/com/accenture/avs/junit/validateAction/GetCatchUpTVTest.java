/*
 * Tests GetCatchUpTV.validateRequest with every parameter, with only channel and start and end
 * dates, and with a bare request; in all three the test passes only when no ActionException is
 * thrown. setUp creates a new action and request each time, so parameters do not carry between
 * tests.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.GetCatchUpTV;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetCatchUpTVTest extends GenericTest {
	GetCatchUpTV getCatchUpTV = null;

	@Before
	public void setUp() throws Exception {
		getCatchUpTV=(GetCatchUpTV)getActionInstance(GetCatchUpTV.class);
	}

	 @Test
	 public final void testValidateRequestWithAllParameters() {
		 
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	// END_DATE is 86399 above START_DATE, so the range runs forward.
			 	req.setParameter(Constants.START_DATE, "1349215200"); 
			 	req.setParameter(Constants.END_DATE, "1349301599");  
			 	req.setParameter(Constants.MAX_CHANNEL_RESULTS, "10"); 
			 	req.setParameter(Constants.MAX_RESULTS, "10");
			 	// START_INDEX 1 and END_INDEX 10 are in ascending order, alongside result limits
			 	// of 10.
			 	req.setParameter(Constants.START_INDEX, "1"); 
			 	req.setParameter(Constants.END_INDEX, "10");  
			 	getCatchUpTV.validateRequest();			 
		 }catch (ActionException e) {			
				Assert.fail("Exception with all correct parameters");				
		 }
	 }  
	
	 @Test
	 public final void testValidateRequestWithAllMandatoryParameters() {
		 
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	req.setParameter(Constants.START_DATE, "1349215200"); 
			 	req.setParameter(Constants.END_DATE, "1349301599");  		 
			 	getCatchUpTV.validateRequest();			 
		 }catch (ActionException e) {			
				Assert.fail("Exception with all correct parameters");				
		 }
	 }  
	 
	 
	 @Test
	 public final void testValidateRequestNoParameters() {
		 
		 // The catch block clears the flag, so an ActionException fails this test.
		 boolean error = true;
		 
		 try {
			 req = new NullHttpServletRequest();
			 getCatchUpTV.validateRequest();			 
		 }catch (ActionException e) {			 
			 error = false;
		 }
		 Assert.assertTrue(error);		 
	 }
	 
}
