package com.accenture.avs.be.component;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * Classe che permette di settare le informazioni su BeeTv 
 *
 */
public class logUserActionHandler {

	private SystemMessages systemMessages = null;
	private ConstantsParameter constantsParameter = null;
	
	public logUserActionHandler(TenantConfigurator tenantConfigurator){
		this.constantsParameter = tenantConfigurator.getConstantsParameter();
		this.systemMessages = tenantConfigurator.getSystemMessages();
	}

	/**
	 * Posts one user action as form data to Configurator.API_LOG_USER_ACTION and returns the
	 * response body with its line breaks dropped. It returns "" when the panic flag is set or the
	 * user is anonymous. It returns "KO" on any exception, including a null channel, contentId,
	 * parentContentId, weight or value, or an empty weight or value.
	 */
	public String logBeeTvAction(String channel, String userId, String contentId,String parentContentId,String weight,String value,boolean isLive) {
		String risposta = "";
		try {
			//CHECK IF BEEIN PANIC
			if(checkBeeTvInPanic())
				return risposta;
			//CHECK IF USERID IS ANONYMOUS
			if (checkUserIdAnonymous(userId))
				return risposta;
			LogUtil.writeCommonLog("DEBUG", logUserActionHandler.class, "INTERNAL", "logBeeTvAction | START | PARAM:" + channel+ "/" + userId + "/" + contentId + "/" + parentContentId + "/"+ weight + "/" + value + "/" + isLive);
			if (userId != null && userId.length() != 0) {
				LogUtil.writeCommonLog("DEBUG", logUserActionHandler.class, "INTERNAL",
						"Call logUserAction by contentId: " + contentId + " and parent: " + parentContentId);
				String showId = contentId;
				String parentShowId = parentContentId;
				// Left-pads with zeros to 14 characters. The bound uses the unchanged contentId
				// length, so "123" gets 11 zeros. Ids of 14 or more characters pass unchanged.
				if (contentId.length() < 14) {
					for (int i = 0; i < 14 - contentId.length(); i++) {
						showId = "0" + showId;
					}
				}
				if (parentContentId.length() < 14) {
					for (int x = 0; x < 14 - parentContentId.length(); x++) {
						parentShowId = "0" + parentShowId;
					}
				}
				
				// The prefix depends on channel and isLive. Any channel other than PCTV or IPAD
				// gets the OTTV VOD prefix, even when isLive is true.
				if (channel.equalsIgnoreCase(Constants.PCTV)) {
					if (isLive) {
						showId = Constants.PREFIX_LIVE_PCTV + showId;
						parentShowId = Constants.PREFIX_LIVE_PCTV + parentShowId;
					} else {
						showId = Constants.PREFIX_VOD_PCTV + showId;

						parentShowId = Constants.PREFIX_VOD_PCTV + parentShowId;
					}
				} else {
					if (channel.equalsIgnoreCase(Constants.IPAD)) {
						if (isLive) {
							showId = Constants.PREFIX_LIVE_IPAD + showId;
							parentShowId = Constants.PREFIX_LIVE_IPAD
									+ parentShowId;
						} else {
							showId = Constants.PREFIX_VOD_IPAD + showId;
							parentShowId = Constants.PREFIX_VOD_IPAD
									+ parentShowId;
						}
					} else { // caso OTTV
						showId = Constants.PREFIX_VOD_OTTV + showId;
						parentShowId = Constants.PREFIX_VOD_OTTV + parentShowId;
					}
				}
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-dd-MM-HH:mm:ss");
				Calendar now = Calendar.getInstance();
				String dateAction = dateFormat.format(now.getTime());

				// Costruzione parametri Post URL BeeTv
				weight = weight.trim();
				// A leading plus sign is removed after trimming. charAt throws on an empty string,
				// which ends in "KO".
				if (weight.charAt(0) == '+') {
					weight = weight.substring(1);
				}
				value = value.trim();
				if (value.charAt(0) == '+') {
					value = value.substring(1);
				}
				// 0 for PCTV and IPAD, 1 for every other channel.
				int clientType = 0;
				if (channel.equalsIgnoreCase(Constants.PCTV)
						|| channel.equalsIgnoreCase(Constants.IPAD)) {
					clientType = 0;
				} else {
					clientType = 1;
				}

				String data = URLEncoder.encode("operation", "UTF-8") + "="
						+ URLEncoder.encode(String.valueOf(Constants.OPERATION),
								"UTF-8");
				data += "&" + URLEncoder.encode("userId", "UTF-8") + "="
						+ URLEncoder.encode(userId, "UTF-8");
				data += "&" + URLEncoder.encode("dateAction", "UTF-8") + "="
						+ URLEncoder.encode(dateAction, "UTF-8");
				data += "&" + URLEncoder.encode("showId", "UTF-8") + "="
						+ URLEncoder.encode(showId, "UTF-8");
				data += "&" + URLEncoder.encode("parentShowId", "UTF-8") + "="
						+ URLEncoder.encode(parentShowId, "UTF-8");
				data += "&" + URLEncoder.encode("weigth", "UTF-8") + "="
						+ URLEncoder.encode(weight, "UTF-8");
				data += "&" + URLEncoder.encode("clientType", "UTF-8") + "="
						+ URLEncoder.encode(String.valueOf(clientType), "UTF-8");
				data += "&"
						+ URLEncoder.encode("recEngineType", "UTF-8")
						+ "="
						+ URLEncoder.encode(
								String.valueOf(Constants.REC_ENGINE_TYPE),
								"UTF-8");
				data += "&" + URLEncoder.encode("value", "UTF-8") + "="
						+ URLEncoder.encode(value, "UTF-8");

				LogUtil.writeCommonLog("DEBUG", logUserActionHandler.class, "INTERNAL",
						"logBeeTvAction | URL: " + Configurator.API_LOG_USER_ACTION + data);
				URL url = new URL(Configurator.API_LOG_USER_ACTION);
				URLConnection conn = url.openConnection();
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(conn
						.getOutputStream());
				wr.write(data);
				wr.flush();
				wr.close();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String line;
				while ((line = rd.readLine()) != null) {
					risposta += line;
				}
				rd.close();
				
				LogUtil.writeCommonLog("DEBUG", logUserActionHandler.class, "INTERNAL", "LOGUSERACTIONHANDLER | logBeeTvAction | BeeTV Response: " + risposta);
			}else{
				LogUtil.writeCommonLog("WARN", logUserActionHandler.class, "INTERNAL", "if userId null or empty - logUserAction not made to Bee");
			}
			LogUtil.writeCommonLog("DEBUG", logUserActionHandler.class, "INTERNAL", "LOGUSERACTIONHANDLER | logBeeTvAction | STOP");
		} catch (Exception e) {
			risposta = "KO";
			LogUtil.writeErrorLog(logUserActionHandler.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + logUserActionHandler.class, e);
		}
		return risposta;
	}
	
	/**
	 * Check if BEEIN PANIC Y
	 * @return boolean
	 */
	private boolean checkBeeTvInPanic(){
		// Only "Y", in any case, turns panic on. Null or any other value leaves it off.
		if(constantsParameter.BEETV_IN_PANIC!=null && constantsParameter.BEETV_IN_PANIC.equalsIgnoreCase("Y")){
			return true;
		}
		return false;
	}
	
	/**
	 * Check if user is anonymous
	 * @param userId
	 * @return
	 */
	private boolean checkUserIdAnonymous(String userId){
		// Null, empty, "-1" and the two default ids count as anonymous, compared
		// case-insensitively.
		if(userId==null || userId.equalsIgnoreCase(String.valueOf(Constants.BEE_DEFAULT_USERID_PCTV)) 
						|| userId.equalsIgnoreCase(String.valueOf(Constants.BEE_DEFAULT_USERID_OTTV)) 
						|| userId.equalsIgnoreCase("-1") || userId.equalsIgnoreCase("")){
			
			return true;
		}
		return false;
	}

}
