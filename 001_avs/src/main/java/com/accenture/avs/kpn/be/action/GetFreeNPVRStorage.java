package com.accenture.avs.kpn.be.action;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TopExceptionFormatter;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.kpn.be.ws.client.TOPProxyClient;
import com.nsn.top.schemas.RecordingStatus;
import com.nsn.top.schemas.RecordingType;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Title: GetFreeNPVRStorage<br>
 * Description: this action returns the free NPVR storage as a percentage of the user's allocated quota;<br>
 */
public class GetFreeNPVRStorage extends GenericAction{

    /**
	 * long value for serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * variable httpSession
	 */
	private HttpSession sessionHttp = null;
	
	/**
	 * constant that contains instance for Logger.
	 */
	private static Logger logger = Logger.getLogger(GetFreeNPVRStorage.class);
	
	/**
	 * variable that contains crmAccountID.
	 */
	private String accountID = "";
	
	/**
	 * variable that contains userId.
	 */
	private Long userId = null;
	
	/**
	 * variable that contains seriesID.
	 */
	private String seriesID = "";
    
    
	/**
	 * variable that Recording type
	 */
	private RecordingType recType = null;
	
	/**
	 * variable that Recording status
	 */
	private RecordingStatus recStatus = null;
    /**
	 * variable that contains channel
	 */
	private String channel = "";
	
	/**
	 * variable that Transaction.
	 */
	private Transaction transaction = new Transaction();
    
    /**
     * Constructor.
     * @param req
     * @param res
     */
     public GetFreeNPVRStorage(HttpServletRequest req, HttpServletResponse res)
     {
          super(req, res);
          request = req;
          response = res;
     }


	/**
	 * @see com.accenture.avs.be.framework.GenericAction#validateRequest()
	 */
    @Override
	public void validateRequest() throws ActionException {
		try{
		    // getSession() creates a session when none exists. A missing login therefore shows up
		    // as a null profile below, not a null session.
		    sessionHttp = request.getSession();
			// HTTP GET Parsing and Mandatory checks

			if (request.getParameter(Constants.CHANNEL)==null){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " "+ Constants.CHANNEL);
			}
			else
				channel=request.getParameter(Constants.CHANNEL);


		    //Get crmAccountId from session
		    Profile profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
		   
        
        	if(profile == null){
        	    throw new ActionException("User not logged");
        	}
      
        
        accountID = profile.getCrmAccountId();
        userId = profile.getUserId();
        
        // ROWID_DEFAULT counts as no account, the same as null or empty.
        if (accountID==null || accountID.equals("")|| accountID.equals(Constants.ROWID_DEFAULT)){
            throw new ActionException("User profile not found in session");
        }
        
        
		}
		catch(Exception e)
		{
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
		    if(e instanceof ActionException) {
                throw (ActionException)e;
            }
            else{
                LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,  e);
                // Unexpected errors keep their own message, prefixed with "Error: ".
                throw new ActionException("Error: " + e.getMessage());
            }
            
        }
	}
    
	/**
	 *
	 * @see com.accenture.avs.be.framework.GenericAction#executeRequest()
	 */

	@Override
	public Object executeRequest() throws ActionException {
				
		String methodName = "executeRequest";

		Object resultObj = null;

		try{
			System.currentTimeMillis();
			if(logger.isDebugEnabled())
	        {
				 LogUtil.commonDebugLog(logger, methodName, "TM_REGION_ID: " + Constants.TM_REGION_ID + " accountID: " + accountID + " VIEWER_ID: " + constantsParameter.VIEWER_ID + " recType: " + recType + " recStatus: " + recStatus + " seriesID: " + seriesID);
			}
		    // This is the free storage for the account as reported by TOP. This local shadows the
		    // response field.
		    long response = TOPProxyClient.getFreeNPVRStorage(Constants.TM_REGION_ID, accountID);
		  //Get allocated NPVR quote for all devices 
		    long resultquery = 0;
		    
		    try {
                // This is the allocated quota. A missing or non-numeric value, or any DAO failure,
                // leaves 0, so the result falls back to 0 instead of failing.
                resultquery = Long.parseLong(ProfileDAO.getUserNPVRStorage(userId, tenantConfigurator));
               
                
            } catch (Exception e) {
                e.printStackTrace();
                resultquery = 0;
            }
            
		    // the quote can be missing
		    
		    if (resultquery!=0) {
		    	
		    	
		    	// The free storage as a percentage of the quota, with its fraction, e.g. free 1 of
		    	// quota 3 gives 33.333332. The zero check above prevents division by zero.
		    	float response1=(float) response*100/ resultquery;

	
		        transaction.setResultObj(new Float(response1));
		    	
		    }
		    else {
		        // The result is a Long 0 here but a Float above, so clients can receive either
		        // type.
		        transaction.setResultObj(new Long(0));
		    } 
        
        transaction.setResultCode(Constants.OK);  
		 
		transaction.setMessage("");
		 transaction.setErrorDescription("");
		    return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
		}
		catch (Exception e)
	    {
		    LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,  e);
				
			 try {
					// Failures are returned as a fault JSON body, not thrown. If building that
					// body also fails, null is returned.
					resultObj = (new TopExceptionFormatter()).bean2JSONFault(e, tenantId);
				} catch (Exception e1) {
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e1);
				}
			 
			 return resultObj;
			
	    }		
	}

}
