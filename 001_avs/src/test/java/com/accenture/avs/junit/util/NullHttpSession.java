/*
 * Provides an in-memory HttpSession for tests, where attributes put with setAttribute can be read
 * back with getAttribute through one HashMap. The other methods return null, zero or false, or do
 * nothing, so code reading other session data gets those fixed values.
 */
package com.accenture.avs.junit.util;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

public class NullHttpSession implements HttpSession{
	
	/**
	 * Raw map keyed by attribute name; a later setAttribute with the same name replaces the
	 * earlier value.
	 */
	HashMap hash = new HashMap();

	@Override
	public Object getAttribute(String name) {
		// Returns null for a name that was never set.
		Object finded = hash.get(name); 
		return finded;
	}

	@Override
	public Enumeration getAttributeNames() {
		return null;
	}

	public long getCreationTime() {
		return 0;
	}

	@Override
	public String getId() {
		return null;
	}

	public long getLastAccessedTime() {
		return 0;
	}

	public int getMaxInactiveInterval() {
		return 0;
	}

	public ServletContext getServletContext() {
		return null;
	}

	public HttpSessionContext getSessionContext() {
		return null;
	}

	public Object getValue(String name) {
		return null;
	}

	public String[] getValueNames() {
		return null;
	}

	@Override
	public void invalidate() {
	}

	public boolean isNew() {
		return false;
	}

	
	public void putValue(String name, Object value) {
		
	}

	@Override
	public void removeAttribute(String name) {
	
	}

	public void removeValue(String name) {
	
	}

	@Override
	public void setAttribute(String name, Object value) {
		hash.put(name,value);
	}

	public void setMaxInactiveInterval(int interval) {
		
	}
}
