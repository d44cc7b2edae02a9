/*
 * Tests CatalogueTreeActionAvs.validateRequest with platformFilter set to N, expecting no
 * ActionException. setUp builds a fresh action and request before each test, so parameters set in
 * one test do not carry into the next.
 */
package com.accenture.avs.junit.validateAction;

import com.accenture.avs.be.action.CatalogueTreeActionAvs;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.junit.framework.GenericTest;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CatalogueTreeActionAvsTest extends GenericTest 
{
	CatalogueTreeActionAvs catalogueTreeActionAvs = null;
	@Before
	public void setUp() throws Exception {
		catalogueTreeActionAvs=(CatalogueTreeActionAvs)getActionInstance(CatalogueTreeActionAvs.class);
	}

	 public final void testValidateRequestWithAllParameters() {
		 
		 try {
			 req.setParameter("platformFilter", "N"); 
			 catalogueTreeActionAvs.validateRequest();			 
		 }catch (ActionException e) {			
				Assert.fail("Exception with all correct parameters");				
		 }
		 
	 }  
	 
	 @Test
	 public final void testValidateRequestWithAllMandatoryParameters() {
		 
		 try {
			 req.setParameter("platformFilter", "N"); 		 
			 catalogueTreeActionAvs.validateRequest();			 
		 }catch (ActionException e) {			
				Assert.fail(" Error with All Mandatory Parameters");				
		 }
		 
	 }
	 
	 @Test
	 public final void testValidateRequestNoParameters() {
		 
		 // The test passes only if validateRequest completes without throwing ActionException,
		 // since the catch block clears the flag.
		 boolean error = true;
		 
		 try {
			 // The action was constructed with the request from setUp, and this new object is not
			 // passed to it.
			 req = new NullHttpServletRequest();
			 catalogueTreeActionAvs.validateRequest();			 
		 }catch (ActionException e) {			 
			 error = false;
		 }
		 Assert.assertTrue(error);		 
	 }
}
