/*
 * Checks that five classes accept a put and a get of a string key and value without throwing. Each
 * test builds its own instance, stores the shared key and value, reads the key back and prints
 * both the stored pair and what came back. The two fields are the only shared state and are never
 * changed. Failures inside the try are printed and turned into a test failure by the catch block.
 */
package com.accenture.avs.junit.framework;

import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ErrorMsg;
import com.accenture.avs.be.db.util.WSConfigurator;
import com.accenture.avs.be.util.crypto.AESUtil;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.junit.Test;

/**
 * Each test does a put then a get on one map-style holder, using the shared key and value, and
 * prints the result.
 */
public class MapsTest extends TestCase
{
	/**
	 * JUnit creates a fresh test instance for every method, so these fields start the same in
	 * every test.
	 */
	String key="110";
	String value="1";
	
	/**
	 * Only this test and the SystemMessages test assert on the result. The others fail only if put
	 * or get throws.
	 */
	@Test
	public final void testConstantParameterMap(){
		// Built outside the try, so an exception from the constructor is not caught here and the
		// test ends in an error without going through Assert.fail.
		ConstantsParameter constantParameter = new ConstantsParameter();
		String valueTrue=null;
		try{	
			System.out.println("ConstantsParameter");
			constantParameter.put(key, value);
			System.out.println("Put value : "+value + " key: "+key);
			valueTrue = constantParameter.get(key);
			// Expects get to return null even after put for the same key.
			Assert.assertNull(valueTrue);
			System.out.println("Value : "+valueTrue + " key: "+key);
		}catch(Exception e){
			System.out.println("Error : "+e);
			Assert.fail("Error : "+e);
		}

	}

	@Test
	public final  void testSystemMessagesMap(){
		SystemMessages systemMessages = new SystemMessages();
		String valueTrue = null;
		try{	
			System.out.println("SystemMessages");
			systemMessages.put(key, value);
			System.out.println("Put value : "+value + " key: "+key);
			valueTrue = systemMessages.get(key);
			// A failing assertion throws an Error, not an Exception, so it escapes the catch below
			// and is reported directly.
			Assert.assertNull(valueTrue);
			System.out.println("Value : "+valueTrue + " key: "+key);
		}catch(Exception e){
			System.out.println("Error : "+e);
			Assert.fail("Error : "+e);
		}

	}

	@Test
	public final void testWSConfiguratorMap(){
		WSConfigurator wSConfigurator = new WSConfigurator();
		String valueTrue = null;
		try{	
			System.out.println("WSConfigurator");
			wSConfigurator.put(key, value);
			System.out.println("Put value : "+value + " key: "+key);
			valueTrue = wSConfigurator.get(key);
			// No assertion follows, so this test passes for any returned value, null included.
			System.out.println("Value : "+valueTrue + " key: "+key);
		}catch(Exception e){
			System.out.println("Error : "+e);
			Assert.fail("Error : "+e);
		}

	}

	@Test
	public final void testErrorMsgMap(){
		ErrorMsg errorMsg = new ErrorMsg();
		String valueTrue = null;
		try{	
			System.out.println("ErrorMsg");
			errorMsg.put(key, value);
			System.out.println("Put value : "+value + " key: "+key);
			valueTrue = errorMsg.get(key);
			System.out.println("Value : "+valueTrue + " key: "+key);
		}catch(Exception e){
			System.out.println("Error : "+e);
			Assert.fail("Error : "+e);
		}

	}

	@Test
	public final void testAESUtilMap(){
		AESUtil aESUtil = new AESUtil();
		String valueTrue = null;
		try{	
			System.out.println("AESUtil");
			aESUtil.put(key, value);
			System.out.println("Put value : "+value + " key: "+key);
			valueTrue = aESUtil.get(key);
			System.out.println("Value : "+valueTrue + " key: "+key);
		}catch(Exception e){
			System.out.println("Error : "+e);
			Assert.fail("Error : "+e);
		}

	}
}
