/*
 * Builds tokenized media URLs from tenant configuration. The tenant constructor sets the token
 * name and window from tenant constants and sets time in seconds, replacing the base class's
 * milliseconds. The no-argument generateToken passes these fields to URLTokenFactory. The
 * six-argument variant picks by URL: playlist URLs (.m3u8 or .f4m) get an hdnea query token from
 * AkamaiTokenGenerator, and other URLs are returned unchanged when AKAMAI_2_TOKEN_ONLY is "Y", or
 * tokenized by URLTokenFactory otherwise.
 */
package com.accenture.avs.be.util.cdn.akamai;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.cdn.TokenUtil;
import com.accenture.avs.be.util.cdn.akamai.edgeauth.AkamaiTokenConfig;
import com.accenture.avs.be.util.cdn.akamai.edgeauth.AkamaiTokenGenerator;
import com.akamai.authentication.URLToken.URLTokenFactory;

public class TokenUtilAKAMAI extends TokenUtil {
	
	public String tokenName = "";

	public TokenUtilAKAMAI(TenantConfigurator tenantConfigurator) {
		super(tenantConfigurator);
		this.url = "";
		this.tokenName = constantsParameter.AKAMAI_TOKEN_NAME;
		// Long.valueOf throws NumberFormatException if the configured duration is not numeric.
		this.window = Long.valueOf(constantsParameter.AKAMAI_TOKEN_MAX_DURATION);
		// Seconds since the epoch, e.g. 1005000 ms becomes 1005.
		this.time = (System.currentTimeMillis() / 1000);
	}
	
	@Override
	public String generateToken() {
		URLTokenFactory fact = new URLTokenFactory();
		return fact.generateURL(this.url, this.tokenName, this.window, this.salt, this.extract, this.time);
	}
	
	public String generateToken(String url, long window, String salt, String extract, long time, String additionalInfo) {
		URLTokenFactory fact = new URLTokenFactory();
		// Upper-casing lets ".m3u8" and ".M3U8" both match; contains looks anywhere in the URL,
		// query string included.
		String urlUPPER = url.toUpperCase();
		String token = "";
		if(urlUPPER.contains(".M3U8") || urlUPPER.contains(".F4M") ){
			LogUtil.writeCommonLog("DEBUG", TokenUtilAKAMAI.class, "INTERNAL", "Asked AKAMAI token for HLS video");
			token = generateHLSTokenAkamai(url, time, window);
		}else {
			String akamaiToken = constantsParameter.AKAMAI_2_TOKEN_ONLY;
			// The comparison ignores case, so "y" also returns the URL untouched.
			if("Y".equalsIgnoreCase(akamaiToken)){
				token = url;
			}else{
				token = fact.generateURL(url, this.tokenName, window, salt, extract, time);
			}	
		}

		return token;
	}
	
	private String generateHLSTokenAkamai(String url, long startTime, long window){
		AkamaiTokenConfig tokenConf = null;
		try {
			LogUtil.writeCommonLog("DEBUG", TokenUtilAKAMAI.class, "INTERNAL", "Start generate akamai HLS token");
			tokenConf = new AkamaiTokenConfig();
			tokenConf.setStartTime(startTime);
			// The window is always the configured maximum duration; the window argument only
			// appears in the log line below.
			tokenConf.setWindow(Long.valueOf(constantsParameter.AKAMAI_TOKEN_MAX_DURATION));
			tokenConf.setKey(constantsParameter.AKAMAI_TOKEN_KEY);
			LogUtil.writeCommonLog("INFO", TokenUtilAKAMAI.class, "INTERNAL", "Input parameters AKAMAI HLS TOKEN: " + startTime + "|" + window);
			return url + "?hdnea=" + AkamaiTokenGenerator.generateToken(tokenConf);
		} catch (Exception e) {
			LogUtil.writeErrorLog(TokenUtilAKAMAI.class, "AKAMAI TOKEN GENERATION ERROR", e);	
		}
		
		// Callers get this literal text in place of a URL, so they must check for it.
		return "TOKEN_GENERATION_ERROR";
	}


}
