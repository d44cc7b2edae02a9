/*
 * Tests CheckContentRights.validateRequest with a full set of inputs and with one input left out
 * at a time. The full set is channel, type, content id and user PIN as request parameters, plus a
 * Profile stored in the session under USERPROFILE. The success case must not throw
 * ActionException; each omission case passes only if it does throw. Because getActionInstance
 * builds a new request and session per test, parameters and the stored profile do not leak between
 * tests.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.CheckContentRights;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CheckContentRightsTest extends GenericTest 
{
	CheckContentRights checkContentRights = null;

	@Before
	public void setUp() throws Exception {
		checkContentRights=(CheckContentRights)getActionInstance(CheckContentRights.class);
	}

	 @Test
	 public final void testValidateRequestWithAllParameters() {
		 
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	req.setParameter(Constants.TYPE, "LIVE"); 
			 	req.setParameter(Constants.CONTENTID, "1");  
			 	req.setParameter(Constants.USER_PIN, "1234"); 
			 	// The profile is stored through the session stub's setAttribute, so a getAttribute
			 	// call on this session under USERPROFILE returns this same object with user id
			 	// 111111111.
			 	Profile profile = new Profile();
			 	profile.setUserId(new Long(111111111L));
			 	session.setAttribute(Constants.USERPROFILE, profile);			 	
			 	checkContentRights.validateRequest();			 
		 }catch (ActionException e) {			
				Assert.fail("Exception with all correct parameters");				
		 }
	 }  
	
	 @Test
	 public final void testValidateRequestWithoutChannel() {
		 
		 // Starts false and becomes true only when ActionException is caught, so a normal return
		 // from validateRequest fails the assertion.
		 boolean error = false;
		 
		 try {
			 	// Everything but the channel is supplied, so any thrown ActionException is taken
			 	// as the missing-channel check.
			 	req.setParameter(Constants.TYPE, "LIVE"); 
			 	req.setParameter(Constants.CONTENTID, "1");  
			 	req.setParameter(Constants.USER_PIN, "1234");
			 	Profile profile = new Profile();
			 	profile.setUserId(new Long(111111111L));
			 	session.setAttribute(Constants.USERPROFILE, profile);
			 	checkContentRights.validateRequest();			 
		 }catch (ActionException e) {			 
			 	error = true;
		 }
		 
		 Assert.assertTrue("Error without parameter CHANNEL",error);		 
	 }  
	
	 @Test
	 public final void testValidateRequestWithoutType() {
		 
		 boolean error = false;
		 
		 // Channel, content id, PIN and profile are set but not the type, so the expected
		 // ActionException comes from the missing type.
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	req.setParameter(Constants.CONTENTID, "1"); 
			 	req.setParameter(Constants.USER_PIN, "1234");
			 	Profile profile = new Profile();
			 	profile.setUserId(new Long(111111111L));
			 	session.setAttribute(Constants.USERPROFILE, profile); 
			 	checkContentRights.validateRequest();			 
		 }catch (ActionException e) {			 
			 error = true;
		 }		 
		 Assert.assertTrue("Error without parameter TYPE",error);		 
	 } 
	
	 @Test
	 public final void testValidateRequestWithoutContentId() {
		 
		 boolean error = false;
		 
		 // Only the content id is left out here; the other parameters and the profile match the
		 // full case.
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	req.setParameter(Constants.TYPE, "LIVE"); 
			 	req.setParameter(Constants.USER_PIN, "1234");
			 	Profile profile = new Profile();
			 	profile.setUserId(new Long(111111111L));
			 	session.setAttribute(Constants.USERPROFILE, profile); 
			 	checkContentRights.validateRequest();			 
		 }catch (ActionException e) {			 
			 error = true;
		 }
		 
		 Assert.assertTrue("Error without parameter contentId",error);		 
	 } 
	
	 @Test
	 public final void testValidateRequestNoParameters() {
		 
		 boolean error = false;
		 
		 try {
			 // This new object is never passed to the action built in setUp.
			 req = new NullHttpServletRequest();
			 checkContentRights.validateRequest();			 
		 }catch (ActionException e) {			 
			 error = true;
		 }
		 Assert.assertTrue(error);		 
	 }
}
