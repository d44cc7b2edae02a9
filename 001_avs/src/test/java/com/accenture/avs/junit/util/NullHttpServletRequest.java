/*
 * Lets request-handling code run in tests without a container. Values stored through setParameter
 * and setAttribute are read back only by name, and both getSession variants return one session
 * object that is created with the request. All other answers are fixed, so the code under test
 * sees no headers, cookies, body, remote address or locale.
 */
package com.accenture.avs.junit.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;

/**
 * Test stub request. Parameters (a null name is allowed) and attributes are kept in in-memory
 * maps, and getSession always returns the same NullHttpSession. Every other method returns null,
 * zero or false, or does nothing.
 */
public class NullHttpServletRequest implements HttpServletRequest {

	/**
	 * HashMap keys, so a null name is kept, and a second setParameter with the same name replaces
	 * the first value.
	 */
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	/**
	 * Created with the request and never replaced, so all code that asks this request for a
	 * session shares one object.
	 */
	private final HttpSession session = new NullHttpSession();

	/**
	 * Only getParameter sees values set here; getParameterMap, getParameterNames and
	 * getParameterValues still return null.
	 */
	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

public boolean authenticate(HttpServletResponse arg0) throws IOException, ServletException {
		return false;
	}

	/**
	 * Returns null and keeps the same session object, since no session ID is tracked.
	 */
	public String changeSessionId() {
		return null;
	}

	public AsyncContext getAsyncContext() {
		return null;
	}

	/**
	 * Returns null even when attributes are set; only lookups by name reach the map.
	 */
	public Enumeration<String> getAttributeNames() {
		return null;
	}

	public Object getAttribute(String arg0) {
		return attributes.get(arg0);
	}

	public String getAuthType() {
		return null;
	}

	public String getCharacterEncoding() {
		return null;
	}

	public long getContentLengthLong() {
		return 0;
	}

	public int getContentLength() {
		return 0;
	}

	public String getContentType() {
		return null;
	}

	public String getContextPath() {
		return null;
	}

	/**
	 * Null, which the servlet API uses to mean that the request carries no cookies.
	 */
	public Cookie[] getCookies() {
		return null;
	}

	public long getDateHeader(String arg0) {
		return 0;
	}

	public DispatcherType getDispatcherType() {
		return null;
	}

	/**
	 * Unlike most other getters here, this returns an empty enumeration, so code looping over
	 * header names runs zero times instead of meeting null.
	 */
	public Enumeration<String> getHeaderNames() {
		return Collections.enumeration(Collections.<String>emptyList());
	}

	/**
	 * Null for every name, so every header appears to be absent.
	 */
	public String getHeader(String arg0) {
		return null;
	}

	public Enumeration<String> getHeaders(String arg0) {
		return null;
	}

	public ServletInputStream getInputStream() throws IOException {
		return null;
	}

	public int getIntHeader(String arg0) {
		return 0;
	}

	public String getLocalAddr() {
		return null;
	}

	public String getLocalName() {
		return null;
	}

	public int getLocalPort() {
		return 0;
	}

	public Locale getLocale() {
		return null;
	}

	public Enumeration<Locale> getLocales() {
		return null;
	}

	public String getMethod() {
		return null;
	}

	public Map<String, String[]> getParameterMap() {
		return null;
	}

	public Enumeration<String> getParameterNames() {
		return null;
	}

	public String[] getParameterValues(String arg0) {
		return null;
	}

	public String getParameter(String arg0) {
		return parameters.get(arg0);
	}

	public Part getPart(String arg0) throws IOException, ServletException {
		return null;
	}

	public Collection<Part> getParts() throws IOException, ServletException {
		return null;
	}

	public String getPathInfo() {
		return null;
	}

	public String getPathTranslated() {
		return null;
	}

	public String getProtocol() {
		return null;
	}

	public String getQueryString() {
		return null;
	}

	public BufferedReader getReader() throws IOException {
		return null;
	}

	public String getRealPath(String arg0) {
		return null;
	}

	public String getRemoteAddr() {
		return null;
	}

	public String getRemoteHost() {
		return null;
	}

	public int getRemotePort() {
		return 0;
	}

	public String getRemoteUser() {
		return null;
	}

	public RequestDispatcher getRequestDispatcher(String arg0) {
		return null;
	}

	public String getRequestURI() {
		return null;
	}

	public StringBuffer getRequestURL() {
		return null;
	}

	public String getRequestedSessionId() {
		return null;
	}

	public String getScheme() {
		return null;
	}

	public String getServerName() {
		return null;
	}

	public int getServerPort() {
		return 0;
	}

	public ServletContext getServletContext() {
		return null;
	}

	public String getServletPath() {
		return null;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * The create flag is ignored: the shared session is returned even for getSession(false).
	 */
	public HttpSession getSession(boolean arg0) {
		return session;
	}

	public Principal getUserPrincipal() {
		return null;
	}

	public boolean isAsyncStarted() {
		return false;
	}

	public boolean isAsyncSupported() {
		return false;
	}

	public boolean isRequestedSessionIdFromCookie() {
		return false;
	}

	public boolean isRequestedSessionIdFromURL() {
		return false;
	}

	public boolean isRequestedSessionIdFromUrl() {
		return false;
	}

	public boolean isRequestedSessionIdValid() {
		return false;
	}

	public boolean isSecure() {
		return false;
	}

	public boolean isUserInRole(String arg0) {
		return false;
	}

	/**
	 * login and logout do nothing, so getRemoteUser and getUserPrincipal stay null.
	 */
	public void login(String arg0, String arg1) throws ServletException {
	}

	public void logout() throws ServletException {
	}

	/**
	 * Removing a name that was never set leaves the map unchanged.
	 */
	public void removeAttribute(String arg0) {
		attributes.remove(arg0);
	}

	public void setAttribute(String arg0, Object arg1) {
		attributes.put(arg0, arg1);
	}

	/**
	 * The encoding is ignored, so getCharacterEncoding keeps returning null.
	 */
	public void setCharacterEncoding(String arg0) throws UnsupportedEncodingException {
	}

	public AsyncContext startAsync() throws IllegalStateException {
		return null;
	}

	public AsyncContext startAsync(ServletRequest arg0, ServletResponse arg1) throws IllegalStateException {
		return null;
	}

	public <T extends HttpUpgradeHandler> T upgrade(Class<T> arg0) throws IOException, ServletException {
		return null;
	}
}
