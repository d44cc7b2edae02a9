/*
 * Base class for request handlers: the controller builds one instance per request by reflection,
 * passing the servlet request and response. Before running it, the controller gives it the tenant
 * configurator, and loadTenantConfiguratorValues copies the constants, messages, error map, AES
 * helper and WS configurator into protected fields. The controller then calls validateRequest and
 * executeRequest in that order, and always calls closeSession afterwards to release the Hibernate
 * session that getSession opens on demand. The validation helpers throw ActionException carrying
 * the tenant's invalid-parameter message plus a parameter tag, and getResponse wraps a result in a
 * Transaction and renders it as JSON.
 */
package com.accenture.avs.be.framework;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ErrorMsg;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.WSConfigurator;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.crypto.AESUtil;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.validator.routines.EmailValidator;
import org.hibernate.Session;

/**
 * Generic action class used by all actions
 * This class is used inside GenericController for:
 *   - represent all general parameters 
 *     needed in request
 *   - validate request
 *   - execute request
 */
public abstract class GenericAction implements Serializable {

  private static final long serialVersionUID = 1L;
  
  /**
   * Set once by the constructor from the arguments the controller passes to the reflective
   * constructor call.
   */
  protected HttpServletRequest        request                  = null;
  protected HttpServletResponse       response                 = null;
  /**
   * Filled only through setBaseTenantConfigurator; executeAction passes the same object here and
   * to loadTenantConfiguratorValues, so after setup it matches tenantConfigurator.
   */
  private TenantConfigurator          baseTenantConfigurator   = null;
  /**
   * This field and the ones below it stay null until loadTenantConfiguratorValues runs. The
   * validators and getResponse dereference systemMessages, constantsParameter or
   * tenantConfigurator, so calling them earlier throws NullPointerException.
   */
  protected String                    tenantId                 = null;
  protected ConstantsParameter        constantsParameter       = null;
  protected SystemMessages            systemMessages           = null;
  protected AESUtil                   aesUtil                  = null;
  protected WSConfigurator            wsConfigurator           = null;
  protected ErrorMsg                  errorMsg                 = null;
  protected TenantConfigurator        tenantConfigurator       = null;
  
  /**
   * Hibernate session owned by this action instance; getSession opens it on first use, and
   * closeSession releases it from executeAction's finally block.
   */
  private Session session = null;
    
	/**
	 * Class constructor
	 */
  public GenericAction( HttpServletRequest request, HttpServletResponse response )
  {
  	this.request           = request;
  	this.response 	       = response;
  }
  
  /**
   * Opens a session on the first call and returns that same session on later calls. The factory is
   * chosen by tenantConfigurator's tenant id rather than by the argument, so
   * loadTenantConfiguratorValues must have run first.
   */
  public Session getSession(String tenant){
      if (session == null)
        session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
    
      return session;
  }
  
  /**
   * Clears the first-level cache, then closes the session; does nothing if getSession was never
   * called.
   */
  public void closeSession(){
    if(session != null){
      session.clear();
      session.close();
    }
  }
	
	/**
	 * Method to validate request
	 * It throws generic exception when validation is not done 
	 */
	public void validateRequest () throws ActionException {};
	
	/**
	 * Method to perform request
	 * It throws generic exception
	 */
	public Object executeRequest () throws ActionException { return "Generic Action"; };
	
	/**
	 * Method to validate channel parameter in request
	 * Return true if channel is into values of channelAccepted
	 */
	protected boolean validateChannel ( String channelParameter, String channelAccepted ) {
        // A channel passes only if it is non-null, longer than three characters, occurs as a
        // substring of channelAccepted and contains no '&'. For example 'WEB' fails on length
        // alone, and a value with '&' is refused even when it occurs in channelAccepted.
        if (channelParameter != null && channelParameter.length() > 3 && channelAccepted.contains(channelParameter) && !channelParameter.contains("&"))
            return true;
        else
            return false;
  }
	
	/**
	 * Method to validate simple core parameter in request
	 * Throws ActionException when input is not valid
	 */
	protected void validateNumberParameter ( String parameterName, String parameterValue ) throws ActionException {
           
          // Long.parseLong rejects null, empty and non-digit text, and values outside the long
          // range such as '9223372036854775808'; each of these becomes an ActionException with the
          // tenant's invalid-parameter message followed by the parameter name.
          try {
              Long.parseLong(parameterValue);
           }
          catch (NumberFormatException e) {
              throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );
        }
  }
  
  
  /**
   * Null is accepted without any check. Otherwise the value fails if it is longer than maxLenght
   * or contains any of ' % * + = " ( ) & [ ] { } > < /. For example, with maxLenght 5, 'abcdef'
   * fails on length and 'a(b' fails on the parenthesis. Every failure raises the same message, so
   * the caller cannot tell which rule was hit.
   */
  protected void validateStringParameter ( String parameterName, String parameterValue, int maxLenght) throws ActionException {
    
    if(parameterValue != null){
         
      if (parameterValue.length() > maxLenght){
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );
      }
      
      if(parameterValue.contains("'") || parameterValue.contains("%")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("*")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("+")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("=")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("\"")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("(")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains(")")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      
      if(parameterValue.contains("&")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("[")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("]")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("{")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("}")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains(">")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("<")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
      if(parameterValue.contains("/")){
        
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );

      }
     
       
    }
  }  
  
  protected void validatePINParameter (String pinValue)throws ActionException {
    
    // Parsing runs before the length test, so null or non-numeric input fails here first. A parsed
    // value then passes only if its text has at most four characters: '0123' passes and '12345'
    // fails.
    try {
        Long.parseLong(pinValue);
      }
    catch (NumberFormatException e) {
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " PIN");
      }
    
    if (pinValue.length() > 4){
        throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " PIN" );
    }
  }
  
  protected void validateEMAILParameter (String email)throws ActionException {
    // The whole syntax check is left to the shared Commons Validator instance; any address it
    // rejects yields the invalid-parameter message tagged EMAIL.
    EmailValidator validator = EmailValidator.getInstance();
    if(!validator.isValid(email)){
      throw new ActionException ( systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " EMAIL" );
    }
    
  }
  
  /**
   * Copies each piece of per-tenant configuration from the given configurator into the protected
   * fields, so subclasses and validators can read them directly. A null argument throws
   * NullPointerException at the first getter call.
   */
  public void loadTenantConfiguratorValues(TenantConfigurator baseTenantConfigurator) {
      
      
      this.tenantConfigurator = baseTenantConfigurator;
      this.constantsParameter = baseTenantConfigurator.getConstantsParameter();
      this.systemMessages = baseTenantConfigurator.getSystemMessages();
      this.tenantId = baseTenantConfigurator.getTenantId();
      this.errorMsg = baseTenantConfigurator.getErrorMsg();
      this.aesUtil = baseTenantConfigurator.getAesUtil();
      this.wsConfigurator = baseTenantConfigurator.getWsConfigurator();
      
  } 
  
  protected TenantConfigurator getBaseTenantConfigurator() {
    return baseTenantConfigurator;
}

  protected void setBaseTenantConfigurator(TenantConfigurator baseTenantConfigurator) {
    this.baseTenantConfigurator = baseTenantConfigurator;
}  
  
  
  
  /**
   * Method to validate a parameter that must be a start time for example. The corresponding deadline is: 
   * - Getting the time in sec of request
   * - Multiply for 1000 --> time in msec of request
   * - Subtract time in msec parameter of deadline
   * Throws ActionException when start time parameter is not valorized, not a number or older than deadline
   */
  protected void validateStartTimeParameter(String parameterName, String parameterValue ) throws ActionException {
    // The parameter is epoch seconds and START_TIME_LIMIT is milliseconds. The value is scaled to
    // milliseconds and must be strictly later than now minus the limit. Example: with now at
    // 1,000,000 ms and a limit of 300,000, the cutoff is 700,000, so '700' (700,000 ms) is
    // rejected and '701' passes; future times are accepted.
    try{
      long result = Long.parseLong(parameterValue)*1000;
      // This ActionException is not caught by the NumberFormatException handler below. A
      // non-numeric START_TIME_LIMIT also ends in that handler and produces the same
      // invalid-parameter error as a bad parameter.
      if(result <= (System.currentTimeMillis() - Long.parseLong(this.constantsParameter.START_TIME_LIMIT))){
        throw new ActionException ( tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );
      }
    }catch(NumberFormatException e){
      throw new ActionException ( tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + parameterName );
    }
  }
	
  
  
  protected Object getResponse(String code, String mess, String desc, Object resObj){
    
    // Builds the standard response envelope. System time is in whole seconds because of integer
    // division, and the JSON rendering uses the tenant configurator, so this must run after
    // loadTenantConfiguratorValues.
    Transaction resp=new Transaction();
    resp.setResultCode(code);        //Set the result code 
    resp.setMessage(mess);           //Set the result message 
    resp.setErrorDescription(desc);  //Set the result Error Description
    resp.setResultObj(resObj);       //Set the returned Object  
    resp.setSystemTime(System.currentTimeMillis()/1000); //Retrieve the system time in seconds
    
    return TransactionOutputFormat.bean2JSON(resp, tenantConfigurator);
  
  }
  
  
}
