/*
 * Looks up the last content a session user viewed on a channel and returns it as a JSON
 * transaction. validateRequest reads the channel parameter and keeps the user id from the session
 * profile. executeRequest then queries ContentDAO with both values. When a row is found, its title
 * fills a one-entry map that DynamicTextUtil uses to build the Amazon, Twitter and Wikipedia URLs
 * from configured templates. When no row is found, a KO transaction is returned rather than an
 * exception.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.UserLastViewedContent;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.LastViewedContent;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.DynamicTextUtil;
import com.accenture.avs.be.util.TransactionBuilder;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Recupera da DB il titolo dell'ultimo contenuto visualizzato da un utente
 */
public class GetLastViewedContentAction extends GenericAction {

	private static Logger logger = Logger.getLogger(GetLastViewedContentAction.class);

	private static final long serialVersionUID = 1L;
	private String channel = "";
	private HttpSession sessionHttp = null;
	private Long userId;
	Transaction transaction = null;
	private Map<Integer, String> mapper = null;
	String contentTitle;

	public GetLastViewedContentAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	@Override
	public void validateRequest() throws ActionException {

		try {

			// The channel is stored without any check here, so a missing parameter reaches the DAO
			// call as null.
			channel = request.getParameter(Constants.CHANNEL);

			sessionHttp = request.getSession();
			Profile profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);
			
			// userId is set only when a profile exists; otherwise it stays null.
			if(profile!=null)
				userId = profile.getUserId();

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		UserLastViewedContent userLastViewedContent = null;
		mapper = new HashMap<>();
		LastViewedContent lastViewedContent;
		
		try {
			
			userLastViewedContent = ContentDAO.getLastViewedContent(userId, channel, tenantConfigurator);
			
			// contentTitle must be assigned before loadMapper and loadLastViewedContent run,
			// because both read the field rather than taking the title as an argument.
			if(userLastViewedContent != null){			
				contentTitle = userLastViewedContent.getContentTitle();
				loadMapper();
				
				lastViewedContent = loadLastViewedContent(userLastViewedContent);
				TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "GetLastViewedContentAction", "", "",lastViewedContent);
				
				transaction = builder.build();
				return TransactionOutputFormat.bean2JSON(transaction,tenantConfigurator);
			}else{
				
				// A missing row is reported as a KO transaction carrying the 3168 message. It is
				// returned normally as JSON, not thrown.
				TransactionBuilder builder = new TransactionBuilder(
						Constants.KO, systemMessages.ERROR_BE_ACTION_3168_NO_ROWS_FOUND,
						"GetLastViewedContentAction", "", 
						systemMessages.ERROR_BE_ACTION_3168_NO_ROWS_FOUND, "");
				
				transaction = builder.build();
				return TransactionOutputFormat.bean2JSON(transaction,tenantConfigurator);
			}
		
		} catch (Exception e) {
			// Any failure, including one from the formatter, is logged and replaced by the generic
			// execute error, so the caller never sees the original message.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		
	}

	private void loadMapper() {
		// Key 1 is the only entry, so the title is the only value the URL templates below can draw
		// on.
		mapper.put(1, contentTitle);
	}
		
	private LastViewedContent loadLastViewedContent(UserLastViewedContent userLastViewedContent) {
		LastViewedContent lastViewedContent = new LastViewedContent();
		
		lastViewedContent.setContentId(userLastViewedContent.getContentId());
		
		lastViewedContent.setContentTitle(contentTitle);
		
		lastViewedContent.setPlatformName(userLastViewedContent.getPlatformName());
		
		// All three URLs come from templates in constantsParameter filled with the same map, so
		// they all carry the same title.
		lastViewedContent.setAmazonUrl(DynamicTextUtil.generateDynamicText(constantsParameter.AMAZON_URL, mapper));

		lastViewedContent.setTwitterUrl(DynamicTextUtil.generateDynamicText(constantsParameter.TWITTER_URL, mapper));
		
		lastViewedContent.setWikipediaUrl(DynamicTextUtil.generateDynamicText(constantsParameter.WIKIPEDIA_URL, mapper));
		
		return lastViewedContent;
	}

}
