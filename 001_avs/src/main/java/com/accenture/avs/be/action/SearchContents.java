/*
 * Serves a content search request. validateRequest reads the channel, query, type and category id
 * from the HTTP request into fields, and executeRequest then depends on those fields.
 * executeRequest rewrites the query into fuzzy terms, sends it through callSearch as an HTTP GET
 * to the search engine and parses the JSON reply. For channels other than OTTV, the content ids in
 * the reply's docs are loaded through ContentDAO, optionally limited to the category's
 * aggregations. reorganizeList puts them back in the search engine's order, and
 * SearchContentFormatter turns them into a JSON string; for OTTV the result is null.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.CategoryAggregation;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.dao.CategoryDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.SearchContentFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.log4j.Logger;

public class SearchContents extends GenericAction
{
	private static Logger logger = Logger.getLogger(SearchContents.class);
	
	private static final long serialVersionUID = -6882664276870042192L;
	
	private String channel ="";
	private String query ="";
	
	/**
	 * removeSolrQuerySpecialChar replaces each of these search-syntax characters with a space; '~'
	 * is not in the list, so the fuzzy markers added by executeRequest survive.
	 */
	private static char[] solrQuerySpecialChar = new char[]{'+', '-', '&', '|', '!', '(', ')', '{', '}', '[', ']', '^',
        '"', '*', '?', ':', '\\'};
		
	private HttpSession sessionHttp = null; 
	
	private String transaction_id="";
	private String type = "";
	private String typeQuery = "";
	private boolean isToAdultFilter = false;
	private String adult="N";
	/**
	 * Sent as the query in place of a query that is empty or only FUZZY_SEARCH_CODE after
	 * cleaning, so the search call still has a term.
	 */
	private final String impossibleToFound = "QWPOTYBGRDMNZXDHFHEYSHSNAJDJEN";
	/**
	 * -1 means no category filter: no category lookup is done and no aggregations are passed to
	 * ContentDAO.
	 */
	private int categoryId = -1;
	
	
	public SearchContents(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);

		sessionHttp = request.getSession();
		this.request = request;
		this.response = response;

		// A missing transaction number in the session becomes "-1".
		transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
		if(transaction_id==null)
			transaction_id="-1";
	}

	public void validateRequest() throws ActionException
	{
		try
		{
			channel = request.getParameter(Constants.CHANNEL);
			query = request.getParameter(Constants.QUERY);
	
			// The query is checked by ValidatorUtils before any other parameter is read, so a
			// failing check stops validation there.
			ValidatorUtils.checkParameter(Constants.QUERY,query,tenantConfigurator);

			type = request.getParameter(Constants.TYPE);
			if(type!=null)
			{
				// Only VOD and CATCHUPTV, in any letter case, set typeQuery; any other type leaves
				// it empty and is passed on as given to the formatter.
				if(type.equalsIgnoreCase("VOD"))
				{
					typeQuery =" 'SVOD','TVOD' ";
				}
				else if(type.equalsIgnoreCase("CATCHUPTV"))
				{
					typeQuery =" 'TVOD_CATCHUP','SVOD_CATCHUP' ";
				}
			}
			if(type == null)
				type = "";
			
			// A missing, empty or "0" category id, or one that is not an integer, all leave
			// categoryId at -1.
			if(request.getParameter(Constants.CATEGORYID)!=null && !request.getParameter(Constants.CATEGORYID).isEmpty() && request.getParameter(Constants.CATEGORYID).compareToIgnoreCase("0")!=0)
			{	
				try 
				{
					categoryId = Integer.parseInt(request.getParameter(Constants.CATEGORYID));
				} 
				catch (Exception e) 
				{
					LogUtil.errorLog(logger, Constants.CATEGORYID, e);
					categoryId = -1;
				}
			}else
				categoryId = -1;
			
		}
		catch(Exception e)
		{
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			
			// ActionExceptions from the validator keep their own message; any other failure is
			// rethrown as error 3020.
			if(e instanceof ActionException)
				throw (ActionException)e;
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}


	public Object executeRequest() throws ActionException 
	{ 
		Object objResult = null;
		
		final String methodName = "executeRequest";
		
		try 
		{
			//test query for spaces
			query = query.replaceAll(" {2,}", " ");
			String[] result = query.split(" ");

			for (int i=0; i<result.length; i++)
			{
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "value: " + result[i]);			 
			}
			
			query = "";
			int x = 0;
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "SIZE RESULT: : " + result.length);

			// Each token but the last gets "~+" and the last gets "~"; for example "Star  Wars"
			// becomes "Star~+Wars~", and after the cleaning below it becomes "star~ wars~".
			if(result.length > 1)
			{				
				for (x = 0; x < result.length-1; x++) 
				{
					// Skips the empty token a leading space leaves at the front.
					if (!result[x].equalsIgnoreCase(""))
						query += result[x] + "~+";
				}

				query += result[result.length-1] + "~";
			} 
			else
				query += result[x] + "~";
			
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "NEXT QUERY: " + query);
			
			if (query != null && query.length() > 0)
			{
				query = query.toLowerCase();
				query = removeSolrQuerySpecialChar(query);
				query = query.trim();
			}
			
			 
			// FUZZY_SEARCH_CODE alone would be a query with no real term, so it is replaced like
			// an empty query.
			if ((query == null) || (query.equals("")) || (query.equals(constantsParameter.FUZZY_SEARCH_CODE)))
				query = impossibleToFound;
			
			//END query for spaces
			
			String resJSon = callSearch(query);
			
			// callSearch returns null when building the URL, the HTTP call or the reading of the
			// reply fails.
			if(resJSon==null)
			{
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, errorMsg.ERR_3135);
				
				throw new ActionException(errorMsg.ERR_3135);
			}
			// A plain text check on the raw reply, done before any JSON parsing.
			if(resJSon.indexOf("\"status\":\"failure\"") != -1)
			{
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, errorMsg.ERR_3136);
				
				throw new ActionException(errorMsg.ERR_3136);
			}
			
			
			Set<CategoryAggregation> catAggregation = null;
			// A category that is not found, or that has no aggregations, stops the search before
			// the database content query.
			if(categoryId != -1)
			{
				Category category = CategoryDAO.executeQueryForCatId(categoryId, isToAdultFilter, adult, tenantConfigurator);
				if(category != null)
					catAggregation = category.getCategoryAggregations1();
				if(catAggregation==null || catAggregation.isEmpty())
				{
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_3022_DAO_QUERY);
					
					throw new ActionException(systemMessages.ERROR_BE_3022_DAO_QUERY);
				}
			}
			
			// For OTTV no parsing or database work is done and objResult stays null.
			if(!channel.equalsIgnoreCase(Constants.OTTV))
			{
			//elaborating exit from search
				JSONObject retObjTot = JSONObject.fromObject(resJSon);
				if(retObjTot==null)
				{
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, errorMsg.ERR_3137);
					
					throw new ActionException(errorMsg.ERR_3137);
				}
				
				JSONObject retObjHeader = retObjTot.getJSONObject(Constants.RESPONSE_HEADER);
				if(retObjHeader==null)
				{
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, errorMsg.ERR_3138);
					
					throw new ActionException(errorMsg.ERR_3138);
				}
				
				// status, QTime and start are taken from the reply and passed through to the
				// formatter unchanged.
				Long statusResp = retObjHeader.getLong("status");
				Long QTimeResp = retObjHeader.getLong("QTime");
				
				JSONObject retObjResp = retObjTot.getJSONObject(Constants.RESPONSE);
				if(retObjResp==null)
				{
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, errorMsg.ERR_3139);
					
					throw new ActionException(errorMsg.ERR_3139);
				}
				
				Long startResp = retObjResp.getLong("start");
				
				JSONArray docsResp = retObjResp.getJSONArray("docs");
			
				// Ids keep the order of docs, which is the search engine's ranking; reorganizeList
				// restores it after the database query.
				String[] contentIds = new String[]{};
				
				if(docsResp!=null && docsResp.size()>0)
				{
					contentIds = new String[docsResp.size()];
					
					for( int i = 0; i < docsResp.size(); i++)
					{
						JSONObject elem = docsResp.getJSONObject( i );
						
						contentIds[i] = String.valueOf(ContentUtil.contentIdToContentId(elem.getString("content_id"), channel, tenantConfigurator));
					}
				}
				
				if (contentIds==null || contentIds.length<0)
				{
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, errorMsg.ERR_3140);
					
					throw new ActionException(errorMsg.ERR_3140);
				}
					
				// The database may return fewer contents than ids, since it applies channel,
				// typeQuery and category conditions of its own.
				List<Content> listaContenuti = ContentDAO.executeQueryForGetValidContents(contentIds, channel, typeQuery, catAggregation, String.valueOf(categoryId),tenantConfigurator);
					
				List<Content> listaContenutiRiorganizzati = reorganizeList(listaContenuti,contentIds);
				
				SearchContentFormatter searchContentFormatter = new SearchContentFormatter(tenantConfigurator);

				objResult = searchContentFormatter.bean2JSON(listaContenutiRiorganizzati,statusResp,QTimeResp,startResp,channel,type);
				
				objResult = objResult.toString();
			}
			 
		}
		catch (Exception e) 
		{
			// Every exception, including the ActionExceptions thrown above with their own codes,
			// leaves this method as error 3021; the specific code only reaches the log.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		} 
		
		return objResult;
	}
	
	/**
	 * Builds the select URL on API_SEARCH_ACTION with the query, fixed filters, start 0, rows from
	 * API_SEARCH_ROWS and JSON output, then returns the reply body, or null on any exception.
	 */
	private String callSearch(String queryIng) throws Exception
	{
		String methodName = "callSearch";
		
		String jsonFE = "";
		String queryIn = "";
		
		try
		{
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "QUERY: " + queryIng);
			queryIn = queryIng;
			
			queryIn = queryIn.trim();
			
			String paramQuery = queryIn;
			
			// The default tenant uses the base path; any other tenant adds its id as a path
			// segment.
			String tenantPath = tenantId.equalsIgnoreCase(HibernateUtil.TENANT_DAFULT) ? "":tenantId+"/";
			
			String encodeSearchCall = constantsParameter.API_SEARCH_ACTION+tenantPath+"select?" + 
					URLEncoder.encode("q", "UTF-8") + 
					"=";
					
			encodeSearchCall +=  URLEncoder.encode(paramQuery, "UTF-8");
					
			encodeSearchCall +=   "&" + 			
					URLEncoder.encode("fq", "UTF-8") + 
					"=" + 
					URLEncoder.encode("channel", "UTF-8") +
					":" + 
					URLEncoder.encode(channel,"UTF-8");
					
			// The adult filter is always "n" here; the isToAdultFilter and adult fields are not
			// used in the search call.
			encodeSearchCall +=  "&" +
					URLEncoder.encode("fq", "UTF-8") + 
					"=" +
					URLEncoder.encode("is_adult", "UTF-8") + 
					":" + 
					URLEncoder.encode("n","UTF-8");
			// Together with the contract_start filter below, this keeps only contents whose
			// contract period includes the current time.
			encodeSearchCall +=   "&" +
					URLEncoder.encode("fq", "UTF-8") + 
					"=" + 
					URLEncoder.encode("contract_end", "UTF-8") + 
					":" + 
					URLEncoder.encode("[NOW TO *]","UTF-8"); 
			encodeSearchCall +=    "&" + 
					URLEncoder.encode("fq", "UTF-8") +
					"=" + 
					URLEncoder.encode("contract_start", "UTF-8") +
					":" +
					URLEncoder.encode("[* TO NOW]","UTF-8");

			encodeSearchCall += "&" +
					URLEncoder.encode("start", "UTF-8") + 
					"=" + 
					URLEncoder.encode("0", "UTF-8");
			encodeSearchCall += "&" +
					URLEncoder.encode("rows", "UTF-8") + 
					"=" + 
					URLEncoder.encode(constantsParameter.API_SEARCH_ROWS, "UTF-8");
			encodeSearchCall += "&" +
					URLEncoder.encode("wt", "UTF-8") + 
					"=" + 
					URLEncoder.encode("json", "UTF-8");
			encodeSearchCall += "&" +
					URLEncoder.encode("indent", "UTF-8") + 
					"=" + 
					URLEncoder.encode("on", "UTF-8");
					
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "SolR Call encodeSearchCall :" + encodeSearchCall);
		
			BasicHttpParams params = new BasicHttpParams();
			// API_SEARCH_TIMEOUT must parse as an integer, or the call fails and returns null;
			// only the connection timeout is set from it.
			int timeOutValue = new Integer (constantsParameter.get("API_SEARCH_TIMEOUT")); // in millisecondi
			params.setIntParameter("http.connection.timeout", timeOutValue);
					
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
			HttpGet httpget = new HttpGet(encodeSearchCall);
			HttpResponse responseClient = httpClient.execute(httpget, new BasicHttpContext());
			HttpEntity entity = responseClient.getEntity();
			BufferedReader rd = new BufferedReader(new InputStreamReader(entity.getContent()));

			String line;
			// Lines are joined without separators, which leaves the JSON text valid while dropping
			// the indentation newlines.
			while ((line = rd.readLine()) != null) 
			{
				jsonFE += line;
			}
			rd.close();
		}
		catch (Exception e) 
		{
			LogUtil.errorLog(logger, "Error in callSearch", e);
			return null;
		}
		return jsonFE;
	}
    
	private String removeSolrQuerySpecialChar(String queryIn) 
	{
		final String methodName = "removeSolrQuerySpecialChar";
		
		String query = queryIn;
		char specialChar;
		
		// A null or empty query is returned unchanged.
		if ((query != null) && (query.length() > 0) && (solrQuerySpecialChar != null) && (solrQuerySpecialChar.length > 0))
		{
			for (int i = 0; i < solrQuerySpecialChar.length; i++)
			{
				specialChar = solrQuerySpecialChar[i];
				query = query.replace(specialChar, ' ');
				
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "REMOVESOLRQUERY CHAR: " + query);
			}
			
			// Removes FUZZY_SEARCH_CODE only where it stands between two spaces as a whole token.
			query = query.replace(" " + constantsParameter.FUZZY_SEARCH_CODE + " ", " ");
			
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "REMOVESOLRQUERY CHAR: " + query);
		}
		
		return query;
	}
	
	/** Riordina i contenuti letti da DB secondo l'ordine dei contentIds restituiti dalla ricerca **/
	
	private List<Content> reorganizeList(List<Content> listaContenuti,String[] contentIds)
	{
		// For each id in search order, the first content whose id matches it, ignoring case, is
		// added; ids with no matching content are dropped, and the cost grows with ids times
		// contents.
		List<Content> listaContenutiReorganized = new ArrayList<Content>();
		for(int i = 0; i<contentIds.length;i++)
		{
			String currentContentId = contentIds[i];
			for(int j = 0;j<listaContenuti.size();j++)
			{
				if(currentContentId.equalsIgnoreCase(listaContenuti.get(j).getContentId().toString()))
				{
					listaContenutiReorganized.add(listaContenuti.get(j));
					break;
				}
			}
		}
		return listaContenutiReorganized;
	}
}
