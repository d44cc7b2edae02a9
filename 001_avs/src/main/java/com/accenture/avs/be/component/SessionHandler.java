/*
 * Logs the end of each HTTP session and then invalidates that session, as a servlet container
 * listener whose session-creation callback does nothing. On destruction it reads the session's
 * transaction number and the "UserProfile" profile, and takes the CRM account id from that profile
 * as ROWID. It then logs one of three paths: a known, non-anonymous user (with the session open
 * time), an anonymous user, or no profile. Any exception is caught and logged, so nothing is
 * thrown back to the container.
 */
package com.accenture.avs.be.component;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionHandler implements HttpSessionListener{
	public void sessionCreated(HttpSessionEvent se) {
	}
	 
	public void sessionDestroyed(HttpSessionEvent se) {
		// ROWID starts empty, so an error raised before the profile is read logs an empty ROWID.
		// It becomes null when the session holds no profile.
		String ROWID="";
		String transaction_id="-1";
		HttpSession sessionHttp = null;
		try {
			
			sessionHttp = se.getSession();
			// If this attribute is not a String, the cast throws before the assignment, so the
			// catch block logs the default "-1".
			transaction_id = (String)sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
			if (transaction_id==null){
				transaction_id = "-1";
			}
			
			Profile profile = (Profile) sessionHttp.getAttribute("UserProfile");
			if(profile!=null){
				ROWID = profile.getCrmAccountId();
			}else{
				ROWID=null;
			}
			LogUtil.writeCommonLog("DEBUG", SessionHandler.class, "INTERNAL", "sessionDestroyed | TN:" + transaction_id + " | JSESSIONID:" +  sessionHttp.getId() + " | ROWID: " + ROWID);
			
			// Only a real account id reaches this branch. A null ROWID and the "ROWIDANONIMO"
			// marker, in any letter case, both go to the else branch.
			if(ROWID!=null && !ROWID.equalsIgnoreCase("ROWIDANONIMO")){
				String timeOpenSession = (String)sessionHttp.getAttribute("timeOpenSession");
				long nowTimeStamp = System.currentTimeMillis();
				if(timeOpenSession==null){
					timeOpenSession = String.valueOf(nowTimeStamp);
				}
				// A missing "timeOpenSession" was replaced by the current time, so both logged
				// values match. A non-numeric value makes Long.valueOf throw
				// NumberFormatException, which the outer catch logs.
				long timeOpenSessionLong = Long.valueOf(timeOpenSession); 
				LogUtil.writeCommonLog("DEBUG", SessionHandler.class, "INTERNAL", "Current TimeStamp in milliseconds: " + nowTimeStamp + "TimeOpenSession  on session: " + timeOpenSessionLong);


				
				LogUtil.writeCommonLog("DEBUG", SessionHandler.class, "INTERNAL", "sessionDestroyed | TN:" + transaction_id + " | SAVECONSUMPTION | START | ROWID: " + ROWID +" JSESSIONID: " + sessionHttp.getId());
				
			}else{
				if(ROWID!=null){
					LogUtil.writeCommonLog("DEBUG", SessionHandler.class, "INTERNAL", "sessionDestroyed | TN:" + transaction_id + " | SESSION INVALIDATED | ROWID: " + ROWID);
				}
			}
			LogUtil.writeCommonLog("DEBUG", SessionHandler.class, "INTERNAL", "sessionDestroyed | TN:" + transaction_id + " | STOP | ROWID: " + ROWID);
		} catch (Exception e) {
			LogUtil.writeErrorLog(SessionHandler.class, "sessionDestroyed | TN:" + transaction_id + " | ERROR ON EXECUTE OF SESSIONDESTROY | ROWID: " + ROWID  , e);
		} 
		finally{
			// The session is invalidated on every path, including after an error. A failing
			// invalidate call is logged as "already invalidated" instead of being thrown.
			try{
				LogUtil.writeCommonLog("DEBUG", SessionHandler.class, "INTERNAL", "sessionDestroyed | TN:" + transaction_id + " | Invalidate session | ROWID: " + ROWID);
				sessionHttp.invalidate();
				LogUtil.writeCommonLog("DEBUG", SessionHandler.class, "INTERNAL", "sessionDestroyed | TN:" + transaction_id + " | Session Invalidated | ROWID: " + ROWID);
			}catch(Exception e1){
				LogUtil.writeErrorLog(SessionHandler.class, "sessionDestroyed | TN:" + transaction_id + " | Session already invalidated | ROWID: " + ROWID , e1); 
			}
		}
	}
}
