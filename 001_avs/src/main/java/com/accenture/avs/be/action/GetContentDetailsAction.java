/*
 * Loads one content item by id and formats its full details. validateRequest reads and checks the
 * content id, channel, QA flag, VLC flag and a semicolon-separated package list, and
 * executeRequest uses them to call ContentDAO.getDetailContent and ContentDetailsFormatter. For
 * VLC requests the given id is first swapped for the id returned by
 * VlcProgramDataDAO.getContentOnAir, or a configured default. The QA flag from the request is
 * confirmed against the session for the PCTV and IPAD channels. The OTTV channel gets the object
 * from bean2OttvResponse, and every other channel gets a JSON string.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.VlcContent;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.VlcProgramDataDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ContentDetailsFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.QaUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Restituisce il dettaglio completo di un contenuto
 */
public class GetContentDetailsAction extends GenericAction {

	private static Logger logger = Logger.getLogger(GetContentDetailsAction.class);
	private static final long serialVersionUID = 2612336870565431367L;
	private String contentId = "";
	private String channel 	= "";
	/**
	 * Filled only when PACKAGELIST is present; otherwise it stays null and the formatter receives
	 * an empty list.
	 */
	private String[] packageArray = null;
	private boolean userIsQa = false;
	private boolean isVLC = false;
	// vale a true se la richiesta contiene la PACKAGELIST
	private boolean withPackageList = false;
	private HttpSession sessionHttp = null;
	private String transaction_id = "";

	/**
	 * costruttore
	 * @param request
	 * @param response
	 */
	public GetContentDetailsAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// request.getSession() creates a session if none exists; executeRequest calls
		// request.getSession() itself rather than reading this field.
		sessionHttp = request.getSession();
		this.request = request;
		this.response = response;
	}

	/**
	 * Metodo per validare la richiesta
	 */
	@Override
	public void validateRequest() throws ActionException {
		String packageString = null;
		try {
			//recupero il parametro CHANNEL
			channel 	= request.getParameter(Constants.CHANNEL);
			
			//recupero il parametro CONTENTID
			contentId 	= request.getParameter(Constants.CONTENTID);
			
			//controllo la validità del contentId
			validateNumberParameter(Constants.CONTENTID, this.contentId);
			// Both id checks run before any other parameter is read, so an invalid id stops
			// validation here with its own ActionException.
			ValidatorUtils.checkParameter(Constants.CONTENTID, this.contentId, this.tenantConfigurator);

			// recupero il parametro isVLC
			if (request.getParameter(Constants.IS_VLC) != null){					
				String VLC = request.getParameter(Constants.IS_VLC);
				// Only the value true, in any letter case, sets the flag, and other values leave
				// it as it was.
				if( (VLC.equalsIgnoreCase("true")) )
					isVLC=true;
			}
			
			//recupero il parametro ISQA
			if (request.getParameter(Constants.ISQA) != null && request.getParameter(Constants.ISQA).equalsIgnoreCase("Y")) {
				// Only Y, in any letter case, marks the request as QA, and executeRequest may
				// still override this for some channels.
				userIsQa = true;
			}else{
				userIsQa = false;
			}

			//recupero il parametro PACKAGELIST
			if (request.getParameter(Constants.PACKAGELIST) != null && !request.getParameter(Constants.PACKAGELIST).equalsIgnoreCase("")) {
				packageString = request.getParameter(Constants.PACKAGELIST).trim();
				withPackageList = true;
				String delimiter = ";";
				// trim applies only to the whole string, and split drops trailing empty entries,
				// e.g. " a ; b;" gives "a " and " b".
				packageArray = packageString.split(delimiter);
			}

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException)
				throw (ActionException) e;
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	/**
	 *	Metodo per eseguire la richiesta
	 */
	public Object executeRequest() throws ActionException {
		List<String> packageList = new ArrayList<String>();
		VlcContent vlcContent = null;
		String methodName = "executeRequest";
		try {
			
			// si tratta di un contento ON Air di VLC
			if(this.isVLC){
				vlcContent = VlcProgramDataDAO.getContentOnAir(contentId, tenantConfigurator);
				// When the DAO returns null, the configured constantsParameter.DEFAULT_VLC_PROMOID
				// is used as the content id instead.
				if(vlcContent!=null)
					contentId = vlcContent.getCompId().getContentId().toString();
				else
					contentId = constantsParameter.DEFAULT_VLC_PROMOID;
				
			}				
			
			//recupero l'array dei package
			if (packageArray != null) {
				for (int i = 0; i < packageArray.length; i++)
					packageList.add(packageArray[i]);
			}

			//verifico che l'utente corrente sia Qa
			if(userIsQa && (channel.equalsIgnoreCase(Constants.PCTV) || channel.equalsIgnoreCase(Constants.IPAD))) {
				// For PCTV and IPAD the session decides, while on other channels the request value
				// stands.
				userIsQa = QaUtil.isQaFromSession(request.getSession());
			}

			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "INIZIO DAO");
			}
			
			// Si richiedono i dati tramite il DAO e li si salvano in un array
			long start = System.currentTimeMillis();
			// The whole result array goes to the JSON formatter, but only element 0 is used for
			// OTTV.
			Object[] contContPlat = ContentDAO.getDetailContent(this.contentId, this.channel, this.userIsQa, tenantConfigurator);
			
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "INIZIO FINE DAO -->" + (System.currentTimeMillis() - start));
			}
			
			//Response
			ContentDetailsFormatter cdf = new ContentDetailsFormatter(tenantConfigurator);
			// A null channel throws here and ends as error 3021.
			if(channel.equalsIgnoreCase(Constants.OTTV)) {
				// Returned as the formatter's object without toString, unlike the JSON path.
				return cdf.bean2OttvResponse(contContPlat[0]);
			}
			else{
				return cdf.bean2JSON(contContPlat, channel, packageList).toString();
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// Every failure is reported as code 3021, since this catch does not pass an
			// ActionException through as validateRequest does.
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
