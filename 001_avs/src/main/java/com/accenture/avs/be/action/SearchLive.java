/*
 * Runs a live-channel search: validateRequest reads and checks the channel and query parameters,
 * and executeRequest then sends the query to a Solr search endpoint through callSearch and turns
 * the hits into a JSON channel list. callSearch builds each term with the fuzzy search code,
 * strips Solr special characters, adds the channel, adult and end-time filters, and returns the
 * raw response text, or null on any failure. executeRequest takes the live_content_id of each hit
 * document, maps it to a content id, loads the matching Channel rows and passes them to
 * SearchLiveContentFormatter. The channel and query fields carry the request values from
 * validation to execution, so validateRequest must run first.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.dao.ChannelDAO;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.SearchLiveContentFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class SearchLive extends GenericAction 
{
	private static Logger logger = Logger.getLogger(SearchLive.class);

	private static final long serialVersionUID = -6882664276870042192L;
	/**
	 * Whole accepted-channel string handed to the inherited validateChannel; how it is split or
	 * matched is decided there.
	 */
	private static final String CHANNEL_ACCEPTED = "PCTV&&IPAD&&HBTV";
	private String channel = "";
	private String query = "";
	/**
	 * Each of these characters is replaced by a space before the query is put into the Solr q
	 * parameter.
	 */
	private static char[] solrQuerySpecialChar = new char[]{'+','-','&','|','!','(',')','{','}','[',']','^','"','*','?',':','\\'};
	private HttpSession sessionHttp= null;
	private String transaction_id = "";


	/**
	 * The session is created if absent; the transactionNumber attribute falls back to "-1" when
	 * the session does not hold it.
	 */
	public SearchLive(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		this.sessionHttp=request.getSession();
		this.transaction_id = (String)sessionHttp.getAttribute("transactionNumber");
		if(transaction_id==null){
			transaction_id = "-1";		
		}
	}

	@Override
	public void validateRequest() throws ActionException 
	{


		try
		{

			channel = request.getParameter(Constants.CHANNEL);
			if ((!validateChannel(channel,CHANNEL_ACCEPTED)))
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.CHANNEL);

			query = request.getParameter(Constants.QUERY);

			// Only null, "" and a single space are rejected here; other blank strings pass and are
			// reduced by trim in callSearch.
			if (query == null || query.compareToIgnoreCase("") ==0 || query.compareToIgnoreCase(" ") ==0)
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER  + Constants.QUERY);



		}
		catch(Exception e)
		{
			LogUtil.writeErrorLog(SearchLive.class, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// An ActionException keeps its specific message; any other failure becomes the generic
			// 3020 validation error.
			if(e instanceof ActionException)
				throw (ActionException)e; else throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}


    
	@Override
	public Object executeRequest() throws ActionException 
	{

		Object objResult = null;

		try
		{

			long startWs = System.currentTimeMillis();

			String resJSon = callSearch(query);

			long execTime = System.currentTimeMillis() - startWs;

			// callSearch catches all its own errors and returns null, so null means the HTTP call
			// or URL building failed.
			if (resJSon == null)
			{
				LogUtil.writeCommonLog("DEBUG", SearchLive.class, "executeRequest", errorMsg.ERR_3135);
				throw new ActionException(errorMsg.ERR_3135);
			}

			// Plain substring test on the raw text, done before any JSON parsing.
			if (resJSon.indexOf("\"status\":\"failure\"") != -1)
			{
				LogUtil.writeCommonLog("DEBUG", SearchLive.class, "executeRequest", errorMsg.ERR_3136);
				throw new ActionException(errorMsg.ERR_3136);
			}

			// callSearch returns "" when the cleaned query is only the fuzzy code, so the
			// formatter is given a null list and builds an empty result.
			if (resJSon.equals(""))
			{
				SearchLiveContentFormatter searchContentFormatter=new  SearchLiveContentFormatter(tenantConfigurator);
				objResult = searchContentFormatter.bean2JSON(null,channel);
				objResult = objResult.toString();
			}
			else
			{
				JSONObject retObjTot = JSONObject.fromObject(resJSon);
				if (retObjTot == null)
				{
					LogUtil.writeCommonLog("DEBUG", SearchLive.class, "executeRequest", errorMsg.ERR_3137);
					throw new ActionException(errorMsg.ERR_3137);
				}

				JSONObject retObjHeader = retObjTot.getJSONObject(Constants.RESPONSE_HEADER);
				if (retObjHeader == null)
				{
					LogUtil.writeCommonLog("DEBUG", SearchLive.class, "executeRequest", errorMsg.ERR_3138);
					throw new ActionException(errorMsg.ERR_3138);
				}

				JSONObject retObjResp = retObjTot.getJSONObject(Constants.RESPONSE);
				if (retObjResp == null)
				{
					LogUtil.writeCommonLog("DEBUG", SearchLive.class, "executeRequest", errorMsg.ERR_3139);
					throw new ActionException(errorMsg.ERR_3139);
				}

				JSONArray docsResp = retObjResp.getJSONArray("docs");

				// The HashSet removes duplicates, so a channel that matches through several
				// documents is looked up once.
				Set<Long> liveId = new HashSet<Long>();

				if (docsResp != null && docsResp.size()>0)
				{
					for(int i=0; i<docsResp.size(); i++)
					{
						JSONObject elem = docsResp.getJSONObject(i);
						Long ids = ContentUtil.contentIdToContentId(elem.getString("live_content_id"), channel,tenantConfigurator);
						liveId.add(ids);
					}
				}

				List<Channel> contentsList = null;
				// With no ids, contentsList stays null and the formatter gets null, as in the
				// empty-query case.
				if (liveId !=null && !liveId.isEmpty())
				{
					contentsList = ChannelDAO.getChannel(liveId, channel, tenantConfigurator);
				}

				SearchLiveContentFormatter searchContentFormatter=new  SearchLiveContentFormatter(tenantConfigurator);
				objResult = searchContentFormatter.bean2JSON(contentsList,channel);
				objResult = objResult.toString();

			}

		}
		catch(Exception e)
		{
			// Every failure lands here, including the specific ActionExceptions thrown above;
			// their messages are only logged and the caller sees the generic 3021 error.
			LogUtil.writeErrorLog(SearchLive.class, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}

		return objResult;

	}



	private String callSearch(String queryIng) throws Exception
	{

		final String methodName = "callSearch";
		try{

			final String SPACE =" " ;
			final String AND="+";

			String jsonFE="";
			String queryIn="";

			queryIn =queryIng.trim();
			LogUtil.writeCommonLog("INFO", SearchLive.class, "INERNAL", "QUERY: "+queryIn);

			// Splits on a single space, so runs of spaces give empty tokens; trim has already
			// removed spaces at the ends.
			final String result[] = queryIn.split(SPACE);
			for(int i=0; i<result.length; i++)
				LogUtil.writeCommonLog("INFO", SearchLive.class, "INTERNAL", "value: "+result[i]);

			queryIn ="";
			int x=0;
			LogUtil.writeCommonLog("INFO", SearchLive.class, "INERNAL", "SIZE RESULT: : "+ result.length);
			// Example: "rai  news" splits into "rai", "" and "news"; the empty token is skipped,
			// giving "rai" + fuzzy code + "+" + "news" + fuzzy code.
			if(result.length > 1 )
			{
				for(x=0; x<result.length-1; x++)
				{
					if(!result[x].equalsIgnoreCase(""))
						// Each term gets the fuzzy search code and is joined to the next one with AND
						queryIn =  queryIn+ result[x]+ constantsParameter.FUZZY_SEARCH_CODE+ AND;
				}
				// The last token is appended without the empty check; after trim it is empty only
				// when the whole query was blank.
				queryIn =  queryIn+ result[result.length-1]+ constantsParameter.FUZZY_SEARCH_CODE;
			}
			else
			{
				// Single-token case; x is still 0 here.
				queryIn =  queryIn+ result[x]+ constantsParameter.FUZZY_SEARCH_CODE;
			}

			LogUtil.commonInfoLog(logger, methodName, "QUERY : " + queryIn);

			if(queryIn!=null && queryIn.length()>0)
			{
				queryIn = queryIn.toLowerCase();
				// '+' is in the special-character list, so the "+" joins from the loop become
				// spaces at this point.
				queryIn = removeSolrQuerySpecialChar(queryIn).trim();
			}

			if (queryIn.equals("")  || queryIn==null)
			{
				// "*" makes Solr match every document.
				queryIn = "*";
			}

			if(queryIn.equals(constantsParameter.FUZZY_SEARCH_CODE))
			{
				return "";
			}

			String paramQuery = queryIn;

			// Each parameter name and value is URL-encoded on its own and appended to the
			// configured LIVE_SEARCH prefix.
			String encodeSearchCall = constantsParameter.LIVE_SEARCH + URLEncoder.encode("q", "UTF-8") + "=";
			encodeSearchCall += URLEncoder.encode(paramQuery, "UTF-8");
			encodeSearchCall += "&" + URLEncoder.encode("fq", "UTF-8") + "=" + URLEncoder.encode("channel", "UTF-8") + ":" + URLEncoder.encode(channel, "UTF-8"); 

			// Every channel except PCTV also gets the is_adult:n filter.
			if(!channel.equalsIgnoreCase(Constants.PCTV))
			{
				encodeSearchCall += "&" + URLEncoder.encode("fq", "UTF-8") + "=" + URLEncoder.encode("is_adult", "UTF-8") + ":" + URLEncoder.encode("n", "UTF-8");
			}

			// Keeps only documents whose end_time is now or later, using Solr date math.
			encodeSearchCall += "&" + URLEncoder.encode("fq", "UTF-8") + "=" + URLEncoder.encode("end_time", "UTF-8") + ":" + URLEncoder.encode("[NOW TO *]", "UTF-8");

			encodeSearchCall += "&" + URLEncoder.encode("rows", "UTF-8") + "=" + URLEncoder.encode(constantsParameter.API_SEARCH_ROWS, "UTF-8");

			// wt=json makes Solr answer in JSON, which executeRequest parses with JSONObject.
			encodeSearchCall += "&" + URLEncoder.encode("wt","UTF-8") + "=" + URLEncoder.encode("json","UTF-8");
			encodeSearchCall += "&" + URLEncoder.encode("indent","UTF-8") + "=" + URLEncoder.encode("on","UTF-8");

			LogUtil.writeCommonLog("DEBUG", SearchLive.class, "executeRequest", "SolR Call encodeSearchCall :" + encodeSearchCall);

			java.net.URL url = new URL (encodeSearchCall);
			java.net.URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			BufferedReader rd = null;
			try
			{
				rd= new BufferedReader(new InputStreamReader(conn.getInputStream()) );
				String line;
				while ((line = rd.readLine()) != null) 
				{
					// Lines are joined with no separator; JSON parsing does not depend on the line
					// breaks.
					jsonFE = jsonFE + line;
				} 
			}
			finally
			{
				if (rd != null)
					rd.close();
			}


			return jsonFE;


		}
		catch (Exception e)
		{
			LogUtil.writeErrorLog(SearchLive.class, "Error in callSearch", e);
			// Every error becomes null, which executeRequest reports as ERR_3135.
			return null;
		}



	}









	/**
	 * Replaces each special character with a space; a null or empty input is returned unchanged.
	 */
	private String removeSolrQuerySpecialChar(String queryIn)
	{
		String query = queryIn;
		if(query!=null && query.length()>0 && solrQuerySpecialChar!=null && solrQuerySpecialChar.length>0){
			for(int i=0; i<solrQuerySpecialChar.length; i++){
				char specialChar = solrQuerySpecialChar[i];
				query = query.replace(specialChar, ' ');
			}
		}
		return query;
	} 





}
