package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.CategoryTreeMobile;
import com.accenture.avs.be.db.dao.CategoryDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.CategoryFormatterMobile;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Handles the action for the retrieval of the Catalogue Tree
 * only mobile version. This class extends GenericAction class.
 */
public class CatalogueTreeMobile extends GenericAction {
	
	static final long serialVersionUID = 0;
	
	private String channel ="";
	private String platformFilter = "N";
	
	// Logging
	private static Logger logger = Logger.getLogger(CatalogueTreeMobile.class);

	/**
	 * Instantiates the action for the retrieval of the catalog tree of mobile version
	 * 
	 * @param request the HTTP Request
	 * @param response the HTTP Response
	 */	
	public CatalogueTreeMobile(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * Validates of the action for the retrieval of the catalog tree
	 * 
	 * @throws ActionException if there are parsing errors
	 */
	@Override
	public void validateRequest() throws ActionException {
		try {
			if (request.getParameter(Constants.CHANNEL)==null) throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER);
			if (request.getParameter(Constants.CHANNEL).compareTo(Constants.OTTV)==0) throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER);			
			channel=request.getParameter(Constants.CHANNEL);
			platformFilter = request.getParameter("platformFilter");
			if(platformFilter==null){
				platformFilter = "N";
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,e);
			if (e instanceof ActionException) throw (ActionException) e;
			else throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);				
		}
	}
	
	/**
	 * Execute the action for the retrieval of the category tree
	 * only for mobile version.
	 * 
	 * @return result of the retrieval of the category tree
	 * @throws ActionException if there are errors
	 */
	@Override
	public Object executeRequest() throws ActionException {
		Object result = null;
		try {			
			if (!request.getParameter(Constants.CHANNEL).equalsIgnoreCase(Constants.OTTV) ){
				result = executeRequestForJsonResponse();
			}
			
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		return result;
	}
	
	private Object executeRequestForJsonResponse() throws ActionException {
		try {
			
			CategoryTreeMobile result = null;
			result = CategoryDAO.executeQueryForPerfCatalogueTreeMobile(platformFilter, channel, tenantConfigurator);
			CategoryFormatterMobile cf = new CategoryFormatterMobile(tenantConfigurator);
			Object objReturn = "catalog tree";
			String sobjReturn = cf.bean2JSON(result).toString();
			int index = sobjReturn.indexOf("[");
			int ind = sobjReturn.lastIndexOf("]");
			sobjReturn = sobjReturn.substring(index + 1, ind);
			sobjReturn.replaceAll("categories", "categoryList");
			objReturn = sobjReturn;
			return objReturn;
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
