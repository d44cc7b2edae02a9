/*
 * Tests CatalogueTreeMobile.validateRequest: with the channel parameter set to PCTV it must not
 * throw ActionException, and in the no-parameter case it must throw one.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.CatalogueTreeMobile;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CatalogueTreeMobileTest extends GenericTest 
{
	CatalogueTreeMobile catalogueTreeMobile = null;

	@Before
	public void setUp() throws Exception {
		catalogueTreeMobile=(CatalogueTreeMobile)getActionInstance(CatalogueTreeMobile.class);
	}

	 @Test
	 public final void testValidateRequestWithAllParameters() {
		 
		 try {
			 	req.setParameter(Constants.CHANNEL, "PCTV"); 
			 	catalogueTreeMobile.validateRequest();			 
		 }catch (ActionException e) {			
				Assert.fail("Exception with all correct parameters");				
		 }
	 }  
	
	 @Test
	 public final void testValidateRequestNoParameters() {
		 
		 // The flag turns true only inside the catch, so the test fails if validateRequest returns
		 // normally.
		 boolean error = false;
		 
		 try {
			 // The new request object is not handed to the action, which was built in setUp with
			 // the earlier one.
			 req = new NullHttpServletRequest();
			 catalogueTreeMobile.validateRequest();			 
		 }catch (ActionException e) {			 
			 error = true;
		 }
		 Assert.assertTrue(error);		 
	 }
}
