/*
 * Serves the catalogue tree request. validateRequest copies the channel and platform filter from
 * the HTTP request into fields, and executeRequest then picks the output form from the channel
 * parameter. For the OTTV channel the DAO returns a list of tree nodes, and the loop upper-cases
 * each name. It then finds a node that is its own parent and, among that node's subcategories, one
 * that is also its own parent, detaches that child and hands it to the formatter. For any other
 * channel the DAO builds a tree from the platform filter and channel, and the text between the
 * first '[' and the last ']' of its JSON is returned. Any failure is logged and rethrown as an
 * ActionException with the execute error code.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.CategoryTree;
import com.accenture.avs.be.db.bean.ottv.structure.OTTVCategoryTree;
import com.accenture.avs.be.db.dao.CategoryDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.CategoryFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Handles the action for the retrieval of the Catalogue Tree. This class
 * extends GenericAction class.
 *
 */
public class CatalogueTreeActionAvs  extends GenericAction {
	
	
	static final long serialVersionUID = 0;

	/**
	 * Set by the OTTV pass to the self-parented node whose subcategory set gets pruned.
	 */
	private OTTVCategoryTree ottvRoot = null;
	private String channel ="";
	/**
	 * Starts as "N" and is put back to "N" by validateRequest when the parameter is absent; it is
	 * passed unchanged to the JSON query.
	 */
	private String platformFilter = "N";
	
	// Logging
	private static Logger logger = Logger.getLogger(CatalogueTreeActionAvs.class.getName());

	/**
	 * Instantiates a new catalogue tree action.
	 * 
	 * @param request the HTTP Request
	 * @param response the HTTP response
	 */
	public CatalogueTreeActionAvs(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * Validate the action for the retrieval of the catalog tree
	 * 
	 * @throws ActionException if there are parsing errors
	 */
	@Override
	public void validateRequest() throws ActionException {
		try {
			channel = request.getParameter(Constants.CHANNEL);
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
	 * Execute the action for the retrieval of the category tree,
	 * as OTTV response for channel OTTV, as JSON otherwise
	 * @return result of the retrieval of the category tree
	 * @throws ActionException if there are errors
	 */
	@Override
	public Object executeRequest() throws ActionException {
		Object result = null;
		try {			
			// Reads the parameter again instead of the channel field, so a request without it
			// throws NullPointerException here, and the catch turns that into the execute error.
			// The comparison ignores case.
			if (request.getParameter(Constants.CHANNEL).equalsIgnoreCase(Constants.OTTV) ) {
				result = executeRequestForOTTV();
			}
			else result = executeRequestForJsonResponse();
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		return result;
	}
		
/**
 * representation without parents
 * @throws ActionException
 */
	private Object executeRequestForOTTV() throws ActionException {
		try {
			
			CategoryFormatter cf = new CategoryFormatter(tenantConfigurator);
			Object objReturn = "get catalog tree";
			List<OTTVCategoryTree> result = CategoryDAO.executeQueryForOTTVCatalogueTree(tenantConfigurator);
			
			OTTVCategoryTree cat = null;
			OTTVCategoryTree toDelete = null;
			ListIterator<OTTVCategoryTree> i = result.listIterator();
			
			// notOk becomes false once a self-parented child is found, which stops both loops; the
			// non-short-circuit & always evaluates hasNext as well.
			boolean notOk = true;
			while(i.hasNext() & notOk ){
				cat = i.next();
				cat.setCategoryName(cat.getCategoryName().toUpperCase());

				// A root is a node whose id equals its parent id, compared as long values with
				// both required non-null; for example id 5 with parent 5 is a root, while id 5
				// with parent null is not.
				boolean b = cat.getCategoryId() != null && cat.getParentCategoryId() != null && cat.getCategoryId().longValue() == cat.getParentCategoryId().longValue();
				if(b){
					Iterator<OTTVCategoryTree> si = cat.getSubcategories().iterator();
					while(si.hasNext() & notOk){
						OTTVCategoryTree c = si.next();
						// Child ids are unboxed without null checks, so a child with a null id or
						// parent id throws and ends in the catch.
						if(c.getCategoryId().longValue() == c.getParentCategoryId().longValue()){
							toDelete = c;
							notOk = false;
						}
					}
					ottvRoot = cat;
					Set<OTTVCategoryTree> subcategories =  ottvRoot.getSubcategories();
					// If no child matched, toDelete is still null and null is what gets removed.
					subcategories.remove(toDelete);
				}
			}
			
			// The formatter receives the detached child toDelete, which is null when no
			// self-parented child was found.
			objReturn = cf.bean2OttvResponse(toDelete);
			return objReturn;
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		
	}
	
	private Object executeRequestForJsonResponse() throws ActionException {
		try {
			CategoryTree result = null;
			result = CategoryDAO.executeQueryForCatalogueTreePerf(platformFilter, channel, tenantConfigurator);
			CategoryFormatter cf = new CategoryFormatter(tenantConfigurator);
			Object objReturn = "catalog tree";
			
			long startParsingtime = System.currentTimeMillis();
			String sobjReturn = cf.bean2JSON(result).toString();
			// Only the JSON conversion is timed, not the DAO query; the elapsed milliseconds are
			// logged under a fixed label.
			LogUtil.profileJsonParser(CatalogueTreeActionAvs.class,"executeQueryForCatalogueTreePerf(" + "String channel" + ")",System.currentTimeMillis()-startParsingtime);
			
			// Strips the outermost brackets: for {"categories":[{"a":1},{"b":2}]} the result is
			// {"a":1},{"b":2}. With no '[' the index is -1 and the substring starts at 0. With no
			// ']' the substring call throws and ends in the catch.
			int index = sobjReturn.indexOf("[");
			int ind = sobjReturn.lastIndexOf("]");
			sobjReturn = sobjReturn.substring(index + 1, ind);
			objReturn = sobjReturn;
			return objReturn;
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
	
}
