/*
 * Tests GetContentDetailsAction.validateRequest with channel, content id, VLC flag, QA flag and
 * package list set, expecting no ActionException, and with a bare request, expecting one. Each
 * test gets a new action and request from setUp.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.GetContentDetailsAction;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class GetContentDetailsActionTest extends GenericTest {
	
	GetContentDetailsAction getContentAction = null;
	
	@Before
	public void setUp() throws Exception {
		getContentAction=(GetContentDetailsAction)getActionInstance(GetContentDetailsAction.class);
	}

	 public final void testValidateRequestWithAllParameters() {
		 
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	req.setParameter(Constants.CONTENTID, "1"); 
			 	req.setParameter(Constants.IS_VLC, "true"); 
			 	req.setParameter(Constants.ISQA, "Y");  
			 	req.setParameter(Constants.PACKAGELIST, "PACKAGE");
			 	getContentAction.validateRequest();			 
		 }catch (ActionException e) {			
			Assert.fail("Exception with all correct parameters");				
		 }
	 }  
	
	 @Test
	 public final void testValidateRequestWithAllMandatoryParameters() {
		 
		 try {
			 	// This sets the same five parameters as the preceding method; only the assertion
			 	// message differs.
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	req.setParameter(Constants.CONTENTID, "1"); 
			 	req.setParameter(Constants.IS_VLC, "true"); 
			 	req.setParameter(Constants.ISQA, "Y");  
			 	req.setParameter(Constants.PACKAGELIST, "PACKAGE");		 
			 	getContentAction.validateRequest();			 
		 }catch (ActionException e) {			
				Assert.fail("Exception with All Mandatory Parameters ");				
		 }
	 }  
	 
	 @Test
	 public final void testValidateRequestNoParameters() {
		 
		 // Becomes true only in the catch block, so a normal return from validateRequest fails the
		 // test.
		 boolean error = false;
		 
		 try {
			 // The request built here is not passed to the action, which was constructed in setUp.
			 req = new NullHttpServletRequest();
			 getContentAction.validateRequest();			 
		 }catch (ActionException e) {			 
			 error = true;
		 }
		 Assert.assertTrue(error);		 
	 }

}
