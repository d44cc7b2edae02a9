/*
 * Handles a request to stop playback. validateRequest reads channel, type, section, content id,
 * bookmark position and delta threshold from the HTTP request into instance fields, and
 * executeRequest then works from those fields, so validateRequest must run first on the same
 * instance. executeRequest stores a VOD bookmark for the session profile's CRM account and builds
 * an OK or KO JSON reply. In its finally block it logs the view, decreases the user's fruition
 * count and sends a watching report. The report gateway class is picked by reflection from the
 * client name, and a plain ReportUtil is used when that fails.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.cachemanager.AccessPolicyMgmt;
import com.accenture.avs.be.db.bean.Bookmark;
import com.accenture.avs.be.db.bean.BookmarkPK;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.BookmarkDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.ThresholdJson;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.PlatformParameter;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.rec.clickstream.logger.impl.LogUserActionImpl;

import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class StopContent extends GenericAction {
	private static Logger logger = Logger.getLogger(StopContent.class);
	private static final long serialVersionUID = 0L;
	
	/**
	 * Per-request state lives on the instance: validateRequest fills these fields and
	 * executeRequest and LogUser read them.
	 */
	private HttpSession sessionHttp=null;
	private HttpServletRequest request=null;
	private String parameterChannel=null;
	private String crmAccountId=null;
	private String parameterType=null;
	private String parameterSection=null;
	private String parameterContendId=null;
	private int parameterBookmark=0;
	private int parameterDeltaThreshold=0;
	private String transaction_id=null;

	/**
	 * Pipe-delimited lists of allowed values; a value matches only when wrapped as |value|, so a
	 * list of the form |A|B| accepts A and B but not a substring such as AB.
	 */
	private String STOPCONTENT_TYPE_PCTV= null;
	private String STOPCONTENT_TYPE_IPAD= null;
	private String STOPCONTENT_SECTION= null;
	private String CLIENT=null;

	/**
	 * Prefix and suffix around the CLIENT name form the client-specific gateway class name, e.g.
	 * client x gives com.accenture.avs.x.be.db.util.ReportUtil.
	 */
	private static String gatewayPath="com.accenture.avs";
	private static String gatewayClassPath="be.db.util.ReportUtil";

	public StopContent(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request=request;
		this.response=response;

	}

	/**
	 * Method to validate request parameters
	 *
	 */
	@Override
	public void validateRequest() throws ActionException {
		// CLIENT decides later which report gateway is loaded; when it is null the default
		// ReportUtil is used.
		CLIENT=constantsParameter.CLIENT;
		
		STOPCONTENT_TYPE_PCTV = Constants.STOPCONTENT_TYPE_PCTV;
		STOPCONTENT_TYPE_IPAD = Constants.STOPCONTENT_TYPE_IPAD;
		STOPCONTENT_SECTION = Constants.STOPCONTENT_SECTION;

		try{

			sessionHttp=request.getSession();
			// A missing transaction number becomes -1 so the watching report still gets a value.
			transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
			if(transaction_id==null) transaction_id="-1";			

			try {

				parameterChannel=request.getParameter(Constants.CHANNEL);
				if (parameterChannel==null)
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.CHANNEL);
				parameterType=request.getParameter(Constants.TYPE);
				ValidatorUtils.checkParameter(Constants.TYPE, parameterType,tenantConfigurator);

				// iPad requests are checked against their own type list; every other channel,
				// including unknown ones, uses the STOPCONTENT_TYPE_PCTV list.
				if (parameterChannel.equalsIgnoreCase(Constants.IPAD))
				{
					if (STOPCONTENT_TYPE_IPAD.indexOf("|" + parameterType + "|") == -1)
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.TYPE);
				}
				else
				{
					if (STOPCONTENT_TYPE_PCTV.indexOf("|" + parameterType + "|") == -1)
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.TYPE);
				}
				parameterSection=request.getParameter(Constants.SECTION);
				ValidatorUtils.checkParameter(Constants.SECTION, parameterSection,tenantConfigurator);
				// An unknown section is not rejected; it falls back to CATALOGUE.
				if (STOPCONTENT_SECTION.indexOf("|" + parameterSection + "|") == -1)
					parameterSection="CATALOGUE";

				parameterContendId=request.getParameter(Constants.CONTENTID);
				ValidatorUtils.checkParameter(Constants.CONTENTID, parameterContendId,tenantConfigurator);
				// The content id must be numeric because executeRequest and LogUser parse it with
				// Long.valueOf.
				validateNumberParameter(Constants.CONTENTID, parameterContendId);

				String bookmarkInput=request.getParameter(Constants.BOOKMARK);
				if (bookmarkInput==null)
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.BOOKMARK);
				// An empty bookmark counts as position 0; non-numeric text raises
				// NumberFormatException, which the inner catch turns into error 3135.
				if (bookmarkInput.equalsIgnoreCase(""))
					parameterBookmark=0;
				else
					parameterBookmark=Integer.valueOf(bookmarkInput);


				String deltaThresholdInput=request.getParameter(Constants.DELTA_THRESHOLD);
				if (deltaThresholdInput==null)
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.DELTA_THRESHOLD);
				if (deltaThresholdInput.equalsIgnoreCase(""))
					parameterDeltaThreshold=0;
				else
					parameterDeltaThreshold=Integer.valueOf(deltaThresholdInput);
				// Only the delta threshold is range-checked: negatives are rejected, 0 is
				// accepted.
				if (parameterDeltaThreshold<0)						
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.DELTA_THRESHOLD);					

			}catch (NumberFormatException e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3135_NUMBER_FORMAT,e);
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3135_NUMBER_FORMAT + " " + e.getMessage());
			}

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// ActionExceptions, including the 3135 one from the inner catch, pass through
			// unchanged so the specific error reaches the caller; any other failure becomes the
			// generic 3020 error.
			if(e instanceof ActionException)
				throw (ActionException)e;
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}

	}

	/**
	 * Method to call service
	 */
	@Override
	public Object executeRequest() throws ActionException {

		String methodName="executeRequest";

		Calendar date1=Calendar.getInstance();

		boolean okAction = true;

		String result = "";

		String jsonStopContent = null;

		Profile profile = null;

		String path = "";

		try {

			// With StopContentInPanic=Y (any case) the reply is a bare OK with no bookmark write;
			// a missing or empty property counts as N. The early return still runs the finally
			// block, so the view log, fruition decrease and report happen anyway.
			String StopContentInPanicProp="N";

			if (getBaseTenantConfigurator().getMappingProperties()!=null)
			{
				StopContentInPanicProp=getBaseTenantConfigurator().getMappingProperties().getProperty("StopContentInPanic");
				if(StopContentInPanicProp==null || StopContentInPanicProp.equalsIgnoreCase(""))
					StopContentInPanicProp="N";
			}

			if (StopContentInPanicProp.equalsIgnoreCase("Y"))
			{

				Transaction transaction = new Transaction();
				TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "", "","",Constants.OK);
				transaction = builder.build();
				jsonStopContent = TransactionOutputFormat.bean2JSON(transaction,tenantConfigurator);
				return jsonStopContent;			

			}

			profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);

			// Without a profile in the session the bookmark and report use account -1, and the
			// fruition decrease in finally is skipped.
			if (profile == null)
				crmAccountId="-1";
			else
				crmAccountId=profile.getCrmAccountId();

			Transaction transaction = new Transaction();
			transaction.setMethodName("StopContent");

			// Nothing in this method changes this value, so the OK reply carries threshold 0.
			long thresholdResidua = 0;

			// esitoDB stays false unless a bookmark update or insert succeeds, and that choice
			// picks between the OK branch and the LIVE/KO branch below.
			boolean esitoDB = false;

			// Bookmarks are stored only for VOD content when BOOKMARK_IN_PANIC is N; an existing
			// row for this account and content is updated, otherwise a new one is inserted.
			if (constantsParameter.BOOKMARK_IN_PANIC.equalsIgnoreCase("N") && 
					(parameterType.equalsIgnoreCase(Constants.VOD))){
				Bookmark bookmark=BookmarkDAO.executeQuery(String.valueOf(crmAccountId), Long.valueOf(parameterContendId), tenantConfigurator);
				if (bookmark!=null)
				{bookmark.setBookmark(parameterBookmark);

				BookmarkPK pk=new BookmarkPK();
				pk.setContentId(Long.valueOf(parameterContendId));
				pk.setCrmAccountId(crmAccountId);
				bookmark.setCompId(pk);
				esitoDB = BookmarkDAO.updateQuery(bookmark, tenantConfigurator);

				}else{

					bookmark=new Bookmark();
					bookmark.setBookmark(parameterBookmark);
					BookmarkPK pk=new BookmarkPK();
					pk.setContentId(Long.valueOf(parameterContendId));
					pk.setCrmAccountId(crmAccountId);
					bookmark.setCompId(pk);
					esitoDB = BookmarkDAO.insertQuery(bookmark, tenantConfigurator);

				}
			}

			// The OK reply with threshold needs both a non-OTTV channel and a successful bookmark
			// write; an OTTV channel throws 3140 below, which the catch at the end turns into
			// 3021.
			if (!(parameterChannel.equalsIgnoreCase(Constants.OTTV)) && esitoDB){


				TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "", "", "",Constants.OK);
				transaction = builder.build();

				ThresholdJson thresholdJson = new ThresholdJson();
				thresholdJson.setThreshold(thresholdResidua);

				transaction.setResultObj(thresholdJson);

				jsonStopContent = TransactionOutputFormat.bean2JSON(transaction,tenantConfigurator);		
			}
			else
			{

				if (parameterChannel.equalsIgnoreCase(Constants.OTTV))
				{
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3140_STOP_CONTENT);
				}
				else{
					// LIVE content is not bookmarked, so it still answers OK
					if (parameterType.equalsIgnoreCase(Constants.LIVE)){
						TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "", "", "",Constants.OK);
						transaction = builder.build();
						result = Constants.OK;
						jsonStopContent = TransactionOutputFormat.bean2JSON(transaction,tenantConfigurator);		

					}
					else{						
						// Any non-LIVE type without a stored bookmark (bookmarking off, a non-VOD
						// type or a failed write) gets a KO reply.
						TransactionBuilder builder = new TransactionBuilder(Constants.KO, "", "StopContent", "", "",Constants.KO);
						transaction = builder.build();
						result = Constants.KO;
						jsonStopContent = TransactionOutputFormat.bean2JSON(transaction,tenantConfigurator);
					}
				}

			}
		} catch (Exception e) {
			// Clearing okAction skips the fruition decrease and the report in finally, while the
			// VOD user log still runs.
			okAction = false;
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);

		} finally {
			//GESTIONE LOG UTENTE
			if (parameterType.equalsIgnoreCase(Constants.VOD))
				LogUser();
			// Decrementa fruizioni.
			if (okAction)
			{
				if(profile!=null)
				{
					Object[] accessPolicyResponse = null;
					boolean checkAccessPolicy=false;
					// The fruition key is the user id, or with USE_DUMMY_USER=Y the CRM account id
					// joined by a pipe to DUMMY_USER_ID.
					String idUtente=String.valueOf(profile.getUserId());
					if(constantsParameter.USE_DUMMY_USER.equalsIgnoreCase("Y")){
						idUtente=String.valueOf(profile.getCrmAccountId())+ "|" + Constants.DUMMY_USER_ID;
					}
					accessPolicyResponse =
							AccessPolicyMgmt.decreaseFruition(
									tenantConfigurator,
									idUtente,
									parameterChannel,
									PlatformParameter.channelAccepted
									);
					// The first element says whether the policy check passed; a false result is
					// only debug-logged and does not change the reply.
					checkAccessPolicy  = (Boolean)accessPolicyResponse[0];
					if(!checkAccessPolicy )
					{		
						if (logger.isDebugEnabled())
							LogUtil.commonDebugLog(logger, methodName, " has been identified an abnormal situation for the key: "
									+ String.valueOf(profile.getUserId()) + "-" +
									tenantConfigurator.getTenantId() + "-" +
									parameterChannel);


					}			
				}	
				//INVIO EVENTO REPORTING
				DateFormat dateFormatRep = new SimpleDateFormat("yyyyMMddHHmmss");
				Calendar nowRep = Calendar.getInstance();
				// The yyyyMMddHHmmss pattern gives a 14-digit timestamp with no separators.
				String nowDateStringRep = dateFormatRep.format(nowRep.getTime());

				// Nulls become empty strings so that no report field is null.
				if (crmAccountId==null)
					crmAccountId="";

				if (nowDateStringRep==null)
					nowDateStringRep="";

				if (parameterContendId==null)
					parameterContendId="";

				if (parameterSection==null)
					parameterSection="";

				if (transaction_id==null)
					transaction_id="";


				String contentType="";
				String externalId="";
				String DeltaThreshold="";


				DeltaThreshold=String.valueOf(parameterDeltaThreshold);
				if (DeltaThreshold==null)
					DeltaThreshold="";


				// For non-LIVE content the type and external id come from the content record. A
				// failed lookup is only logged and leaves both empty, and the
				// CATEGORY_PER_SUBTITLES_MISSING marker is stripped from the type.
				if(!(parameterType.equalsIgnoreCase(Constants.LIVE)))
				{
					Content content=null;
					try
					{
						content = ContentDAO.getContent(parameterContendId, tenantConfigurator);
					}
					catch (Exception e) {
						LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3140_STOP_CONTENT,e);
					}

					if (content!=null)
					{
						if (content.getType()!=null)
							contentType=content.getType();

						if (content.getExternalContentId()!=null)
							externalId=content.getExternalContentId();						
					}

					contentType = contentType.replace(Constants.CATEGORY_PER_SUBTITLES_MISSING, "");
				}
				else
				{
					// LIVE reports use the type LIVE in upper case and pass the raw content id as
					// the external id.
					contentType = Constants.LIVE.toUpperCase();
					externalId = parameterContendId;	
				}

				Class gatewayClass=null;
				Constructor costruttore=null;		

				if (CLIENT!=null)
				{
					path=gatewayPath+"."+CLIENT+"."+gatewayClassPath;

					// Any failure here, such as a missing class, no public no-arg constructor, a
					// class that is not a ReportUtil, or an exception from its send, falls through
					// to the default ReportUtil.
					try {
						gatewayClass = Class.forName(path);
						costruttore = gatewayClass.getConstructor();
						ReportUtil gateway = (ReportUtil) costruttore.newInstance();
						gateway.sendWatchingReport(tenantConfigurator.getTenantId(), crmAccountId, "", nowDateStringRep, parameterChannel, externalId, DeltaThreshold, parameterSection, transaction_id, contentType);
					} catch (Exception e1) {

						// Invia l'evento di watching
						ReportUtil report = new ReportUtil();
						report.sendWatchingReport(tenantConfigurator.getTenantId(), crmAccountId, "", nowDateStringRep, parameterChannel, externalId, DeltaThreshold, parameterSection, transaction_id, contentType);


					}				

				}
				else
				{
					// Invia l'evento di watching
					ReportUtil report = new ReportUtil();
					report.sendWatchingReport(tenantConfigurator.getTenantId(), crmAccountId, "", nowDateStringRep, parameterChannel, externalId, DeltaThreshold, parameterSection, transaction_id, contentType);

				}	
			}

		}

		// Timing is logged only when the method completes without throwing; result stays empty on
		// the OK-with-threshold path.
		Calendar date2=Calendar.getInstance();
		
		// LOG RESULTS
		LogUtil.profileAPIResult(StopContent.class, result, date1, date2);		

		return jsonStopContent;
	}

	/**
	 * Scrive il log dell'utente
	 */
	private void LogUser()
	{	
		String methodName="LogUser";
		try
		{			
			// Errors such as a non-numeric content id are caught as Throwable and only
			// debug-logged, so they do not break the stop request.
			Long parameterContentIdLong = Long.valueOf(parameterContendId).longValue();			
			String parameterAction = Constants.LOG_VIEW;
			
			
			LogUserActionImpl logUserActionImpl = new LogUserActionImpl();			
			logUserActionImpl.logUserAction(crmAccountId, parameterContentIdLong, parameterAction, Calendar.getInstance().getTime(),tenantConfigurator.getTenantId());

		} catch (Throwable e) {
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "Error Log User Action : " + e.getMessage());

		}		
	}
}
