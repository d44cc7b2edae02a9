package com.accenture.avs.be.gateway;

import com.accenture.avs.be.action.GetCDN;
import com.accenture.avs.be.component.CDNReflectorResult;
import com.accenture.avs.be.component.rulesmanager.RulesManager;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PublisherPoint;
import com.accenture.avs.be.db.dao.PublisherPointDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.cdn.TokenUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

public class GetCdnGateway2 extends GenericGateway{

	private static Logger logger=Logger.getLogger(GetCdnGateway.class);

	public GetCdnGateway2(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}

	@SuppressWarnings("unused")
	@Override
	public Object retrieveData(Object[] objs) {
		String methodName="retrieveData";

		// The caller passes ten positional values in this order and with these types. These casts
		// sit outside the try, so a short array or a wrong type reaches the caller instead of
		// becoming a KO result.
		String id = (String) objs[0];
		String videoType = (String) objs[1];
		String contentType = (String) objs[2];
		String channel = (String) objs[3];
		String ipClient = (String) objs[4];
		String urlForToken = (String)objs[5];
		String geoTag = (String)objs[6];
		String ipClientType = (String)objs[7];
		int[] packageIdList = (int[]) objs[8];
		int[] categoryIdList = (int[]) objs[9];

		String parameter = "channel="+channel+"&content_type="+contentType+ "&video_type="+videoType+"&content_id="+id;

		HttpURLConnection conn = null;
		String inputLine = "";
		CDNReflectorResult cdnReflectorResult = new CDNReflectorResult();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader rd = null;

		try{

			inputLine = urlForToken;
			long NumberOfRequest = GetCDN.noOfRequest;

			// The list is loaded before the branches so that the base URL scan after them runs
			// whichever branch is taken.
			List<PublisherPoint> ppList = PublisherPointDAO.getPlublisherPointWithType(channel, contentType,tenantConfigurator);

			// Each check asks whether the configured message contains the trimmed input, not
			// whether the two are equal, and the first match wins. A null urlForToken throws here
			// and ends as the 3151 KO result.
			if(systemMessages.ERROR_WS_3018_ALL_SERVICES.trim().contains(inputLine.trim())){
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger,methodName,systemMessages.ERROR_WS_3018_ALL_SERVICES);

				cdnReflectorResult.setResultCode(Constants.KO);
				cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3007_CODE_GETCDN_SERVICES);
				cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

			}else if(systemMessages.ERROR_BE_ACTION_3013_EXTENTION_ERROR.trim().contains(inputLine.trim())){

				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger,methodName,systemMessages.ERROR_BE_ACTION_3013_EXTENTION_ERROR);

				cdnReflectorResult.setResultCode(Constants.KO);
				cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
				cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

			}else if(systemMessages.ERROR_BE_ACTION_3002_UNKNOWN_IP.trim().contains(inputLine.trim())){

				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger,methodName,systemMessages.ERROR_BE_ACTION_3002_UNKNOWN_IP);

				cdnReflectorResult.setResultCode(Constants.KO);
				cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3011_CODE_GETCDN_VALIDATE_IP);
				cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

			}else if(systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING.trim().contains(inputLine.trim())){//geo blocking

				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger,methodName,systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING);

				cdnReflectorResult.setResultCode(Constants.KO);
				cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING);
				cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

			}else if(inputLine.startsWith("http://")){
				cdnReflectorResult.setResultCode(Constants.OK);
				GetCDN.incrementNoOfRequest();

				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger,methodName,systemMessages.ERROR_BE_ACTION_3006_CODE_GETCDN_OK + " -->");

				cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3006_CODE_GETCDN_OK);
				cdnReflectorResult.setVideo(inputLine.trim());

			}else if(!inputLine.startsWith("http://")){
				//Execute the rules on the publisher points
				RulesManager rulesManager = new RulesManager(id,contentType,videoType,ipClient,channel,geoTag,ipClientType,packageIdList,categoryIdList);
				// ppList is refilled with the rule output, so the weighted pick and the base URL
				// scan below see only the points the rules returned.
				List<PublisherPoint> ppListUpdated = rulesManager.executeRulesManager(ppList,tenantConfigurator);

				ppList.clear();
				ppList.addAll(ppListUpdated);

				//This method will return the baseUrl/endpoint of the selected PublisherPoint
				String urlPP = balancingPublisherPoint(channel, contentType,ppList,NumberOfRequest);

				//Prefix the input line with the URL of the selected PublisherPoint
				String urlWithPP = urlPP+inputLine.trim();
				cdnReflectorResult.setResultCode(Constants.OK);
				cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3006_CODE_GETCDN_OK);
				cdnReflectorResult.setVideo(urlWithPP);

				GetCDN.incrementNoOfRequest();
			}
			String urlWithoutPp = "";
			String cdnType = "";
			PublisherPoint publisherPointSelected = null;

			for(int i=0;i<ppList.size();i++){

				publisherPointSelected = ppList.get(i);

				if(publisherPointSelected.getType().equals(contentType) && cdnReflectorResult.getVideo().contains(publisherPointSelected.getBaseUrl()) && !publisherPointSelected.getBaseUrl().isEmpty()){

					cdnType = publisherPointSelected.getCdnType();
					int lengthPP = publisherPointSelected.getBaseUrl().length();
					urlWithoutPp = cdnReflectorResult.getVideo().substring(lengthPP);

					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger,methodName,"AKAMAI TEST: "+cdnType +" - "+lengthPP+ " - "+urlWithoutPp);

					break;
				}
			}

			//Invoke the TokenUtil Class based on the value of cdnType
			if(cdnType!=null){
				cdnType = cdnType.toLowerCase();
				if(!cdnType.equalsIgnoreCase("")){

					// The class is chosen by name: a cdnType of "Xyz" loads
					// com.accenture.avs.be.util.cdn.xyz.TokenUtilXYZ through its
					// TenantConfigurator constructor. A type with no such class throws and ends in
					// the 3151 KO result.
					@SuppressWarnings("rawtypes")
					Constructor gatewayConstructor = (Class.forName("com.accenture.avs.be.util.cdn."+cdnType+".TokenUtil"+cdnType.toUpperCase())).getConstructor(new Class[]{TenantConfigurator.class});;
					TokenUtil instance = (TokenUtil) gatewayConstructor.newInstance(new Object[]{tenantConfigurator});

					TokenUtil token = instance;
					// The client IP is set into extract before generation, so it is one of the
					// token inputs. window, salt and time come from the instance itself.
					token.extract = ipClient;

					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger,methodName,cdnType+" Input parameters for generate token | URL: "+urlWithoutPp+" | WINDOW: "+token.window+" | EXTRACT: "+token.extract+" | TIME: "+token.time);

					String urlToken = token.generateToken("/"+urlWithoutPp,token.window,token.salt, token.extract,token.time,urlForToken);

					if(publisherPointSelected.getBaseUrl().isEmpty()){
						cdnReflectorResult.setVideo(urlToken);
					}else{
						cdnReflectorResult.setVideo(publisherPointSelected.getBaseUrl().substring(0, publisherPointSelected.getBaseUrl().length() - 1)+urlToken);
					}

					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger,methodName,cdnType +" URL GENERATED | AKAMAI COMPLETE URL: "+cdnReflectorResult.getVideo());

					return cdnReflectorResult;
				}
			}

			return cdnReflectorResult;

		}catch(Exception e){

			// Both catches give the same KO result: the 3151 description and the error reflector
			// URL. The Throwable catch also turns Errors into this result instead of letting them
			// reach the caller.
			LogUtil.errorLog(logger,systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE,e);
			cdnReflectorResult.setResultCode(Constants.KO);
			cdnReflectorResult.setErrorDescription(systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE);
			cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

			return cdnReflectorResult;
		}
		catch(Throwable t){
			LogUtil.errorLog(logger,systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE,t);
			cdnReflectorResult.setResultCode(Constants.KO);
			cdnReflectorResult.setErrorDescription(systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE);
			cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);
			return cdnReflectorResult;
		}
	}

	@Override
	protected Object clientToAvsBean(Object obj) {
		// retrieveData builds its result itself and does not call this.
		return null;
	}


	// Weighted random choice of a publisher point, using the selector as weight
	public String balancingPublisherPoint(String channel, String type,List<PublisherPoint> pp, long numberOfRequest){
		// Selectors act as weights. With selectors 30 and 70 the seed is drawn from 0 to 99: seeds
		// 0 to 29 pick the first point and 30 to 99 pick the second.
		LogUtil.commonInfoLog(logger, "balancingPublisherPoint", "Balancing CDN | " + channel + " | " + type + " | "+ numberOfRequest + "| "+ pp.size());
		PublisherPoint ppInd = null;
		int sumWeight = 0;

		for (int i = 0; i < pp.size(); i++) {
			ppInd = pp.get(i);
			sumWeight += ppInd.getSelector();
		}

		Random r = new Random();
		// A total of zero or less is replaced by 100; then no point may reach the seed, and the
		// loop ends on the last point. An empty list leaves p null and the log below throws, which
		// retrieveData turns into a KO result.
		if(sumWeight<=0) sumWeight = 100;
		int seed = r.nextInt(sumWeight);

		PublisherPoint p = null;
		int sum = 0;
		for (int i = 0; i < pp.size(); i++) {
			p = pp.get(i);
			sum += p.getSelector();
			if (seed < sum) {
				break;
			}
		}

		LogUtil.commonInfoLog(logger, "balancingPublisherPoint" , "Balancing CDN | " + channel + " | " + type + " | " + numberOfRequest +" | Selected: " +p.getName());
		return p.getBaseUrl();
	}


}
