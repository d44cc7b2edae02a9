/*
 * Builds a response with two content groups, new contents and most viewed, by filling
 * SpecialCategory beans from ContentDAO and passing them to SpecialContentsFormatter.
 * validateRequest reads the request parameters into fields and executeRequest uses those fields,
 * so validateRequest must run first on the same instance. The channel sets both the name of the
 * new-contents group and the output form: an OTTV channel gets the formatter's OTTV response
 * object, and every other channel gets a JSON string. Each step logs its failure and throws an
 * ActionException.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.bean.SpecialCategory;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.SpecialContentsFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This class provide a method to retrieve a set of special contents.
 * 
 * output: the set of special contents categories (new contents and most viewed)
 */
public class GetSpecialContentsAction extends GenericAction {

	private static Logger logger = Logger.getLogger(GetSpecialContentsAction.class);

	private static final long serialVersionUID = 7666191104766345165L;

	private int categoryId = -1;

	private String channel = "";

	private HttpSession sessionHttp = null;

	private boolean isHorizontal = false;

	private boolean isToAdultFilter = false;

	private String adult = "N";
	
	/**
	 * Stays -1 when the parameter is absent or is not an integer; the value is passed unchanged as
	 * the limit to both ContentDAO queries.
	 */
	private int maxResultCategory = -1;
	
	/**
	 * default constructor.
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 */
	public GetSpecialContentsAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		
		try {
			sessionHttp = request.getSession();

			// Stored without a check; executeRequest compares it with Constants.OTTV to choose the
			// group name and the output form.
			channel = request.getParameter(Constants.CHANNEL);

			// An absent, empty or "0" value leaves categoryId at -1, so "0" and "" both give -1
			// while "12" gives 12.
			if (request.getParameter(Constants.CATTORETRIEVE) == null
			    || request.getParameter(Constants.CATTORETRIEVE).isEmpty()
			    || request.getParameter(Constants.CATTORETRIEVE).compareToIgnoreCase("0") == 0)
				categoryId = -1;
			else
				try {

					categoryId = Integer.parseInt(request.getParameter(Constants.CATTORETRIEVE));

				} catch (Exception e) {

					// A non-numeric value such as "abc" is logged and falls back to -1 instead of
					// failing validation.
					LogUtil.errorLog(logger, Constants.CATTORETRIEVE, e);

					categoryId = -1;
				}
			
			// Only an absent parameter is mapped straight to -1; an empty string reaches parseInt,
			// throws, and ends at -1 through the catch.
			if(request.getParameter(Constants.MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT) == null)
				maxResultCategory = -1;
			else
				try {

					maxResultCategory = Integer.parseInt(request.getParameter(Constants.MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT));
				} catch (Exception e) {

					LogUtil.errorLog(logger, Constants.MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT, e);

					maxResultCategory = -1;
				}

			// "Y" in any case turns on horizontal layout; any other value, or none, turns it off.
			if (request.getParameter(Constants.ISHORIZONTAL) != null && request.getParameter(Constants.ISHORIZONTAL).equalsIgnoreCase("Y")) {
				isHorizontal = true;
			} else {
				isHorizontal = false;
			}

		} catch (Exception e) {

			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);

			// An ActionException keeps its own message; any other exception is replaced by the
			// generic validation error.
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}

	}

	@Override
	public Object executeRequest() throws ActionException {

		String methodName = "executeRequest";

		try {

			Set<CategoryAggregation> catAggregation = null;

			// Slot 0 holds new contents and slot 1 holds most viewed; the formatter receives them
			// in that order.
			SpecialCategory[] categories = { null, null };

			SpecialCategory newContents = new SpecialCategory();

			// OTTV uses a fixed constant name, and other channels use the tenant-configured name
			// from constantsParameter.
			if (channel.equalsIgnoreCase(Constants.OTTV)) {
				newContents.setName(Constants.CAT_NAME_NEWCONTENTS_OTTV);
			} else {
				newContents.setName(constantsParameter.CAT_NAME_NEWCONTENTS);
			}

			newContents.setContents(ContentDAO.newContentForSpecialAPI(channel, maxResultCategory, tenantConfigurator));

			categories[0] = newContents;
			
			// Debug logging only: it reports whether the DAO returned a content collection and, if
			// so, its size.
			if(categories[0] == null)
			{
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "Category [0] is null ");
			}
			else if(categories[0].getContents() == null)
			{
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "categories[0].getContents() is null ");
					
			}else if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "News number after = "+ categories[0].getContents().size());

			SpecialCategory mostViewedContents = new SpecialCategory();
			mostViewedContents.setType(constantsParameter.TYPE_VOD);
			mostViewedContents.setName(Constants.CAT_NAME_MOSTVIEWED);
			// catAggregation is passed as null, and the query gets the same channel and
			// maxResultCategory as the new-contents query.
			mostViewedContents.setContents(ContentDAO.getMostWantedforSpecialAPIOpt(catAggregation, channel, maxResultCategory, tenantConfigurator));

			categories[1] = mostViewedContents;
			
			Object objReturn;

			SpecialContentsFormatter scf = new SpecialContentsFormatter(tenantConfigurator);

			// For OTTV the formatter's object is returned as is; for other channels the JSON is
			// turned into a String.
			if (channel.equalsIgnoreCase(Constants.OTTV)) {

				objReturn = scf.bean2OttvResponse(categories);

			} else {

				objReturn = scf.bean2JSON(categories, isHorizontal, channel).toString();

			}

			return objReturn;

		} catch (Exception e) {

			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);

			// Non-ActionException failures become the generic execution error with the class name
			// appended.
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR + " - " + GetSpecialContentsAction.class);
		}

	}

}
