/*
 * Base for URL token generators, holding url, salt, extract, window and time as public fields that
 * callers or subclasses fill in and generateToken reads. The tenant constructor takes the tenant
 * id, the tenant constants and the salt from them; the other sets the five fields directly.
 */
package com.accenture.avs.be.util.cdn;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class TokenUtil {
	
 public String url = "";
 public String salt = "";
 public String extract = "";
 public long window = 0; 
 /**
  * Set during field initialization, before either constructor body runs, so it holds milliseconds
  * unless a constructor overwrites it.
  */
 public long time = getUTCTime();
 
 protected String tenantId;
 
 protected ConstantsParameter constantsParameter = null;
 
 public TokenUtil(TenantConfigurator tenantConfigurator){
	 super();
	 this.tenantId = tenantConfigurator.getTenantId();
	 this.constantsParameter = tenantConfigurator.getConstantsParameter();
	 // constantsParameter must be non-null here, or this line throws.
	 this.salt = constantsParameter.SALT_AKAMAI;
 }
 
 public TokenUtil(String url, long window, String salt, String extract, long  time){
	 super();
	 this.url = url;
	 this.window = window;
	 this.salt = salt;
	 this.extract = extract;
	 this.time = time;
	 
 }
 
 public long getUTCTime(){
	 // Epoch milliseconds don't depend on the calendar's zone, so the result equals
	 // System.currentTimeMillis().
	 GregorianCalendar lGmtCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC")); // Adiciona o GMT correspondente no offset
	 lGmtCalendar.setTimeInMillis(System.currentTimeMillis()); //Coloca a data atual da epoch com offset do UTC ja removido
	 return lGmtCalendar.getTimeInMillis();
 }
 
 public abstract String generateToken();
 /**
  * Subclasses decide how the extra last argument is used.
  */
 public abstract String generateToken(String url, long window, String salt, String extract, long  startTime, String userAgent);

}
