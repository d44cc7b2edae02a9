/*
 * Builds the mobile variant of the two-group special contents response: new contents and most
 * viewed, both typed as VOD, held in SpecialCategoryMobile beans and always returned as a JSON
 * string by SpecialContentsFormatterKpnMobile. validateRequest needs a channel parameter and
 * rejects one equal to Constants.OTTV, then reads category, limit and layout parameters into
 * fields. executeRequest reads those fields, so it depends on validateRequest having run on the
 * same instance. Failures are logged and thrown as ActionException.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.SpecialContentsFormatterKpnMobile;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.specialContents.SpecialCategoryMobile;
import com.accenture.avs.be.util.Constants;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This class provide a method to retrieve a set of special contents.
 * 
 * output: a JSON object containing a set of special contents categories
 */
public class GetSpecialContentsActionKpnMobile extends GenericAction {

    private static Logger logger = Logger.getLogger(GetSpecialContentsActionKpnMobile.class);

    private static final long serialVersionUID = 7666191104766345165L;

    private int categoryId = -1;

    private String channel = "";

    private HttpSession sessionHttp = null;

    private boolean isHorizontal = false;

    private boolean isToAdultFilter = false;

    private String adult = "N";

    /**
     * Stays -1 when the parameter is absent or not an integer; it is passed as the limit to both
     * DAO queries.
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
    public GetSpecialContentsActionKpnMobile(HttpServletRequest request, HttpServletResponse response) {
				
	super(request, response);
	this.request = request;
	this.response = response;
    }

    @Override
    public void validateRequest() throws ActionException {

	try {
	    sessionHttp = request.getSession();

	    // IL CHANNEL MOBILE DEVE ESSERE SPECIFICATO QUI SE NO ESCE
	    // ERRORE 3000_MISSING_PARAMETER
	    if (request.getParameter(Constants.CHANNEL) == null) {
		// A missing channel fails with the missing-parameter error naming CHANNEL; the outer catch
		// rethrows it unchanged.
		throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.CHANNEL);
	    }

	    // SE IL CHANNEL E' OTTV ESCE ERRORE
	    if (request.getParameter(Constants.CHANNEL).compareTo(Constants.OTTV) == 0) {
		// compareTo is case-sensitive, so only a value exactly equal to Constants.OTTV is rejected
		// here.
		throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.CHANNEL);
	    }

	    channel = request.getParameter(Constants.CHANNEL);

	    // Absent, empty or "0" gives -1, and a numeric value such as "7" gives 7.
	    if (request.getParameter(Constants.CATTORETRIEVE) == null || request.getParameter(Constants.CATTORETRIEVE).isEmpty()
		    || request.getParameter(Constants.CATTORETRIEVE).compareToIgnoreCase("0") == 0) {
		categoryId = -1;
	    } else {
		try {
		    categoryId = Integer.parseInt(request.getParameter(Constants.CATTORETRIEVE));
		} catch (Exception e) {
		    LogUtil.errorLog(logger, Constants.CATTORETRIEVE, e);
		    // A non-numeric category such as "x" is logged and becomes -1 instead of failing the
		    // request.
		    categoryId = -1;
		}
	    }

	    // Capo valore QUantita max da parametro di Input
	    if (request.getParameter(Constants.MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT) == null) {
		// Only an absent parameter maps directly to -1; an empty or non-numeric value makes
		// parseInt throw and reaches -1 through the catch.
		maxResultCategory = -1;
	    } else {
		try {
		    maxResultCategory = Integer.parseInt(request.getParameter(Constants.MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT));
		} catch (Exception e) {

		    LogUtil.errorLog(logger, Constants.MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT, e);
		    maxResultCategory = -1;
		}
	    }

	    // Only "Y", in any case, turns on horizontal layout.
	    if (request.getParameter(Constants.ISHORIZONTAL) != null && request.getParameter(Constants.ISHORIZONTAL).equalsIgnoreCase("Y")) {
		isHorizontal = true;
	    } else {
		isHorizontal = false;
	    }

	} catch (Exception e) {
	    LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
	    // Validation errors thrown above keep their specific message; other exceptions get the
	    // generic validation error.
	    if (e instanceof ActionException) {
		throw (ActionException) e;
	    } else {
		throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
	    }
	}

    }

    @Override
    public Object executeRequest() throws ActionException {
	
	try {
	    Set<CategoryAggregation> catAggregation = null;

	    // Index 0 is new contents and index 1 is most viewed; the formatter receives them in that
	    // order.
	    SpecialCategoryMobile[] categories = { null, null };

	    SpecialCategoryMobile newContents = new SpecialCategoryMobile();
	    newContents.setType(Category.TYPE_VOD);

		// The name always comes from tenant configuration, whatever the channel.
		newContents.setName(constantsParameter.CAT_NAME_NEWCONTENTS);

	    /*
	     * l'ultimo parametro booleano e' sulla richiesta o meno di capo
	     * abstract
	     */
	    newContents.setContents(ContentDAO.getNewContentForSpecialAPI(channel, maxResultCategory, false, tenantConfigurator));
	    categories[0] = newContents;

	    SpecialCategoryMobile mostViewedContents = new SpecialCategoryMobile();
	    mostViewedContents.setType(Category.TYPE_VOD);
	    mostViewedContents.setName(Constants.CAT_NAME_MOSTVIEWED);

	    // Uses getMostWantedsforSpecialAPI with a null catAggregation and the same channel and
	    // limit as the new-contents query.
	    mostViewedContents.setContents(ContentDAO.getMostWantedsforSpecialAPI(catAggregation, channel, maxResultCategory, tenantConfigurator));
	    categories[1] = mostViewedContents;

	    Object objReturn;

	    SpecialContentsFormatterKpnMobile scf = new SpecialContentsFormatterKpnMobile(tenantConfigurator);

	    // Always returns a String, because this action rejects OTTV and has no OTTV output branch.
	    objReturn = scf.bean2JSON(categories, isHorizontal, channel).toString();

	    return objReturn;

	} catch (Exception e) {
	    LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
	    // Non-ActionException failures become the generic execution error with the class name
	    // appended.
	    if (e instanceof ActionException) {
		throw (ActionException) e;
	    } else {
		throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR + " - " + GetSpecialContentsActionKpnMobile.class);
	    }
	}
    }
}
