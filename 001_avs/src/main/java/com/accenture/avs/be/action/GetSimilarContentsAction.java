/*
 * Returns contents similar to a given one. validateRequest reads the channel, the numeric content
 * id and an optional result limit. executeRequest loads that content and fetches up to that limit
 * of similar contents from ContentDAO. Catch-up contents are matched by their broadcast channel
 * name, others by their category. The OTTV channel gets a response built from the category rows of
 * each similar content, and other channels get a JSON string with the see-also title.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.SimilarOutputFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.ContentForSimilar;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class GetSimilarContentsAction
 */
public class GetSimilarContentsAction extends GenericAction {
	private static Logger logger = Logger
			.getLogger(GetSimilarContentsAction.class);
	private static final long serialVersionUID = 7666191104766345165L;

	private	String contentId = null;
	private String channel = "";
	private String maxContent;
	/**
	 * Result cap handed to ContentDAO; validateRequest sets it from MAX_RESULT or the configured
	 * default.
	 */
	int maxContentInt;


	public GetSimilarContentsAction(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		try {
			channel = request.getParameter(Constants.CHANNEL);
			ValidatorUtils.checkParameter(Constants.CHANNEL,
					channel, tenantConfigurator);

			contentId = request.getParameter(Constants.CONTENTID);
			maxContent = request.getParameter(Constants.MAX_RESULT);
			// The content id is checked as a number before the general presence check runs.
			validateNumberParameter(Constants.CONTENTID, contentId);
			ValidatorUtils.checkParameter(Constants.CONTENTID,
					contentId, tenantConfigurator);

			// An absent MAX_RESULT falls back to MAX_SIMILAR_RESULTS. A non-numeric value such as
			// "ten" makes parseInt throw, which ends as the 3020 error.
			if (maxContent == null) {

				maxContentInt = constantsParameter.MAX_SIMILAR_RESULTS;

			} else {
				maxContentInt = Integer.parseInt(maxContent);
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}

	}

	@Override
	public Object executeRequest() throws ActionException {
		Object objReturn = null;
		
		ContentForSimilar[] listofContents = null;
		ContentForSimilar[] listofSimilarContents = null;
		

		ContentDAO contentDao = new ContentDAO();
		Content in;
		try {


			String titleSpallaDx = systemMessages.INFO_BE_ACTION_3132_SEEALSO;

			in = ContentDAO.getContent(contentId, channel, tenantConfigurator);

			// A missing content raises 3125, which the catch below rethrows with its own message.
			if (in == null) {
				 throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST);
			}
			
			List <Object[]> contentListForAllCategory = new ArrayList<Object[]>(); 
			
				// A case-sensitive substring test, so any type containing "CATCHUP" takes this
				// path. A null broadcast channel name is passed on as "".
				if (in.getType().contains("CATCHUP")) {

					String channelName = "";
					if (in.getBroadcastChannelName() != null) {
						channelName = in.getBroadcastChannelName();
					}
					listofContents = contentDao
							.getcontentsSimilarForCatchUpTV(maxContentInt,
									channelName, channel, contentId, tenantConfigurator);

				} else {
					listofContents = contentDao.getcontentsSimilarForCategory(
							in, maxContentInt, channel, tenantConfigurator);
				}

				SimilarOutputFormatter scf = new SimilarOutputFormatter(tenantConfigurator);
				
				// The comparison ignores case, so "ottv" and "OTTV" both take the category-row
				// path.
				if (channel.equalsIgnoreCase(Constants.OTTV)) {

					// One row {Content, Category} per category of each similar content, in their order
					for (ContentForSimilar similar : listofContents) {
						// Each similar content is queried on its own. A null result is skipped,
						// and rows are appended in the order of listofContents.
						List<Object[]> rows = ContentDAO.getContentsWithCategory(Collections.singletonList(Long.valueOf(similar.getContentId())), channel, tenantConfigurator);
						if (rows != null) {
							contentListForAllCategory.addAll(rows);
						}
					}
					objReturn = scf
							.bean2OttvResponse(contentListForAllCategory);
					
				} else {

					objReturn = scf.bean2JSON(listofContents,
							titleSpallaDx, channel)
							.toString();
				}
			return objReturn;

		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// Errors here are logged under the 3020 validate-request code; an ActionException such
			// as 3125 keeps its own message.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			 throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

}
