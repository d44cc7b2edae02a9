/*
 * Serves a content-list request for one category in the mobile form. validateRequest requires a
 * non-blank numeric category id and a non-blank channel, and reads the optional QA flag into
 * fields that executeRequest uses, so validateRequest must run first. executeRequest normalizes
 * the QA flag and confirms that the category exists and has a type. It then loads the contents as
 * a ContentForList array through one channel-filtered query and formats them as JSON or, for OTTV,
 * as an OTTV response.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.dao.CategoryDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ContentListFormatterMobile;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.ContentForList;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.QaUtil;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetContentListMobile extends GenericAction{

	private static Logger logger = Logger.getLogger(GetContentListMobile.class);
	private static final long serialVersionUID = 1L;

	private String parameterChannel = null;
	private String userIsQa = null;
	private String catId = null;

	private HttpServletRequest request = null;

	private boolean isToAdultFilter = false;
	private String adult = "N";

	public GetContentListMobile(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		String methodName = "validateRequest";
		try {
			//check CatId: mandatory param
			catId = request.getParameter(Constants.CATTORETRIEVE);
			// Blank or whitespace-only ids are rejected here, before the numeric check, with a
			// missing-parameter message that names the parameter.
			if(catId == null || catId.trim().equalsIgnoreCase("")){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+Constants.CATTORETRIEVE);
			}
			validateNumberParameter(Constants.CATTORETRIEVE, catId);
			//take channel param
			parameterChannel = request.getParameter(Constants.CHANNEL);
			try {
				// An absent ISQA parameter leaves userIsQa null, which executeRequest turns into
				// "N".
				userIsQa = request.getParameter(Constants.ISQA);
			} catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.ISQA, e);
				userIsQa = "N";
			}

			// check if channel is a valid param
			if (parameterChannel == null || parameterChannel.trim().equalsIgnoreCase("")) {
				// The channel is mandatory here, so executeRequest can call equalsIgnoreCase on it
				// and on the re-read request parameter without a null check.
				throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.CHANNEL);
			} 
			if (parameterChannel.equalsIgnoreCase(Constants.OTTV)
					&& (parameterChannel == null || parameterChannel.trim().equalsIgnoreCase(""))) {
				throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.ISQA);
			}

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName,"Verifica dei parametri di input eseguita con successo");
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger,tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// Failed checks keep their own ActionException message; anything else becomes the
			// generic 3020 error.
			if(e instanceof ActionException){
				throw (ActionException)e;
			}else{
				throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		Object objResult = null;
		String methodName = "executeRequest";
		ContentListFormatterMobile contentListFormatter = null;

		try {	
			if(userIsQa!=null && userIsQa.equalsIgnoreCase("Y") && 
					(parameterChannel.equalsIgnoreCase(Constants.PCTV) || parameterChannel.equalsIgnoreCase(Constants.IPAD)) ){
				// A QA request on PCTV or IPAD is confirmed against the session, and the session's
				// Y/N answer replaces the parameter.
				userIsQa = QaUtil.isQaYNFromSession(request.getSession());
			}

			// Leaves userIsQa as exactly "Y" or "N"; for example, "y" from any other channel
			// becomes "N" because equals is case-sensitive. The content query below is the same
			// whichever value results.
			if(userIsQa==null || !userIsQa.equals("Y")){
				userIsQa="N";
			}

			ContentForList[] listaContenuti=null;

			Category categoria = new Category();
			// The new Category built above is replaced by the lookup result; a null result or an
			// empty type aborts with error 3021.
			categoria = CategoryDAO.getCategoriesByCatId(Integer.parseInt(catId), isToAdultFilter, adult, tenantConfigurator);
			if(categoria==null || categoria.getCategoryType()==null || categoria.getCategoryType().equals("")){
				throw new Exception(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER+"CATEGORY");
			}


			// The category is only checked for existence; the contents are loaded by the numeric
			// id and the channel alone.
			listaContenuti = ContentDAO.getContentsList(new Integer(catId),  parameterChannel,tenantConfigurator);

			//Formats the final response
			contentListFormatter = new ContentListFormatterMobile(tenantConfigurator);
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName,"channel: " + request.getParameter(Constants.CHANNEL));
			}

			// Non-OTTV output is JSON with each "contentForList" renamed to "contentList". OTTV
			// output is built from the category name and the array under fixed keys.
			if(!request.getParameter(Constants.CHANNEL).equalsIgnoreCase(Constants.OTTV)){
				objResult = contentListFormatter.bean2JSON(listaContenuti, parameterChannel);
				objResult = objResult.toString().replaceAll("contentForList", "contentList");
			}else{

				//preparo la hashtable da mandare in input al bean
				Hashtable<String, Object> formatterInput = new Hashtable<String, Object>();
				String catName = ""; 
				if (categoria != null)
					catName = categoria.getName(); // uso la categoria trovata
				formatterInput.put("catName", catName);
				formatterInput.put("listaDiContenuti", listaContenuti);

				long startFormatterOttv = System.currentTimeMillis();
				objResult = contentListFormatter.bean2OttvResponse(formatterInput);
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger,methodName, "time formatter ottv: " + (System.currentTimeMillis() - startFormatterOttv));
				}

			}

			return objResult;
		} catch (Exception e) {
			// All failures are logged and replaced by the generic 3021 ActionException.
			LogUtil.writeErrorLog(GetContentListMobile.class, tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
