package com.accenture.avs.be.gateway;

import com.accenture.avs.be.component.CDNReflectorResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PublisherPoint;
import com.accenture.avs.be.db.dao.PublisherPointDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.cdn.TokenUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;

import java.util.Base64;

public class GetCdnGateway extends GenericGateway {

    private static Logger logger = Logger.getLogger(GetCdnGateway.class);

    public GetCdnGateway(TenantConfigurator tenantConfigurator) {
        setConfiguratorValues(tenantConfigurator);
    }

    @Override
    public Object retrieveData(Object[] obj) {

        final String methodName = "retrieveData";

        // The input array must hold at least six strings: content id, video type, content type,
        // channel, client IP (later the token's extract value) and the URL passed to token
        // generation.
        String id = (String) obj[0];
        String videoType = (String) obj[1];
        String contentType = (String) obj[2];
        String channel = (String) obj[3];
        String ipClient = (String) obj[4];
        String urlForToken = (String) obj[5];

        // Values are appended as given. For channel "web", contentType "VOD", videoType "HLS" and
        // id "123", this yields "channel=web&content_type=VOD&video_type=HLS&content_id=123", so
        // URL_REFLECTOR must already end with the separator the query needs.
        String parameter = "channel=" + channel + "&content_type=" + contentType + "&video_type=" + videoType + "&content_id=" + id;
        String urlStr = constantsParameter.URL_REFLECTOR + parameter;
        HttpURLConnection conn = null;
        String inputLine = "";
        CDNReflectorResult cdnReflectorResult = new CDNReflectorResult();
        // The streams are declared outside the try so that the finally block can close whichever
        // ones were opened.
        InputStream iS = null;
        InputStreamReader iR = null;
        BufferedReader bR = null;
        try {
            // REST endpoint
            URL url = new URL(urlStr);

            // BASIC Authentication
            String userPassword = constantsParameter.USER_REFLECTOR + ":" + constantsParameter.PASW_REFLECTOR;

            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "URL: " + urlStr);
            }

            // Basic authentication sends Base64 of "user:password", encoded from the platform
            // default charset bytes.
            String encoding = Base64.getEncoder().encodeToString(userPassword.getBytes());

            // Reflector service invocation
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Authorization", "Basic " + encoding);
            // The body is opened before the status is checked. For status codes of 400 and above
            // getInputStream throws, so those calls end in the catch block. The else branch below
            // only sees other non-200 codes.
            iS = conn.getInputStream();
            iR = new InputStreamReader(iS);
            bR = new BufferedReader(iR);

            // Check if the response is OK
            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "RESPONSE CODE: " + conn.getResponseMessage());
            }

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Every non-blank branch ends in break, so only the first non-empty line is used.
                // A body with only empty lines sets no result code here.
                while ((inputLine = bR.readLine()) != null) {
                    if (logger.isDebugEnabled()) {
                        LogUtil.commonDebugLog(logger, methodName, "Reflector Response: " + inputLine);

                    }

                    // If the response is empty
                    if (inputLine.equalsIgnoreCase("")) {
                        continue;
                    } else if (systemMessages.ERROR_WS_3018_ALL_SERVICES.trim().contains(inputLine.trim())) {
                        if (logger.isDebugEnabled()) {
                            LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_WS_3018_ALL_SERVICES);
                        }
                        cdnReflectorResult.setResultCode(Constants.KO);
                        // The reflector's error text is mapped to a different configured
                        // description for the client.
                        cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3007_CODE_GETCDN_SERVICES);
                        cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

                        break;
                    } else if (systemMessages.ERROR_BE_ACTION_3013_EXTENTION_ERROR.trim().contains(inputLine.trim())) {
                        if (logger.isDebugEnabled()) {
                            LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3013_EXTENTION_ERROR);
                        }
                        cdnReflectorResult.setResultCode(Constants.KO);
                        cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
                        cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

                        break;
                    } else if (systemMessages.ERROR_BE_ACTION_3002_UNKNOWN_IP.trim().contains(inputLine.trim())) {
                        if (logger.isDebugEnabled()) {
                            LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3002_UNKNOWN_IP);
                        }
                        cdnReflectorResult.setResultCode(Constants.KO);
                        // An unknown-IP reply is reported to the client as an IP validation
                        // failure.
                        cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3011_CODE_GETCDN_VALIDATE_IP);
                        cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

                        break;
                    } else if (systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING.trim().contains(inputLine.trim())) {
                        if (logger.isDebugEnabled()) {
                            LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING);
                        }
                        cdnReflectorResult.setResultCode(Constants.KO);
                        cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING);
                        cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);

                        break;
                    } else if (!inputLine.startsWith("http://")) {
                        if (logger.isDebugEnabled()) {
                            LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR);
                        }
                        cdnReflectorResult.setResultCode(Constants.KO);
                        cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
                        cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);
                        break;
                    } else {
                        /* Success. */
                        cdnReflectorResult.setResultCode(Constants.OK);
                        if (logger.isDebugEnabled()) {
                            LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3006_CODE_GETCDN_OK + " -->");
                        }
                        cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3006_CODE_GETCDN_OK);
                        // The trimmed line is the video URL unless a token rewrite below replaces
                        // it.
                        cdnReflectorResult.setVideo(inputLine.trim());
                        String urlWithoutPp = "";
                        String cdnType = "";
                        // Token generation
                        List<PublisherPoint> pp = PublisherPointDAO.getPlublisherPoint(channel, tenantConfigurator);
                        PublisherPoint publisherPointSelected = null;
                        for (int i = 0; i < pp.size(); i++) {
                            publisherPointSelected = pp.get(i);
                            if (cdnReflectorResult.getVideo().contains(publisherPointSelected.getBaseUrl())) {
                                cdnType = publisherPointSelected.getCdnType();
                                int lengthPP = publisherPointSelected.getBaseUrl().length();
                                urlWithoutPp = cdnReflectorResult.getVideo().substring(lengthPP);
                                if (logger.isDebugEnabled()) {
                                    LogUtil.commonDebugLog(logger, methodName, "AKAMAI TEST: " + cdnType + " - " + lengthPP + " - "
                                            + urlWithoutPp);
                                }
                                break;
                            }
                        }
                        // check if the cdn type is present,
                        // if it will be found the proper token will be
                        // generated
                        if (cdnType != null) {
                            cdnType = cdnType.toLowerCase();
                            if (!cdnType.equalsIgnoreCase("")) {
                                // The class name comes from the CDN type: for "Abc" it loads
                                // com.accenture.avs.be.util.cdn.abc.TokenUtilABC. That class must
                                // extend TokenUtil and expose a public constructor taking
                                // TenantConfigurator; otherwise the exception turns the whole
                                // result into service-not-available.
                                Class<?> gateway = Class.forName("com.accenture.avs.be.util.cdn." + cdnType + ".TokenUtil" + cdnType.toUpperCase());
                                // fill all the values coming from the tenant
                                // configuration
                                Constructor<?> gatewayConstructor = gateway.getConstructor(new Class[] { TenantConfigurator.class });
                                TokenUtil token = (TokenUtil) gatewayConstructor.newInstance(new Object[] { tenantConfigurator });

                                // set the parameter related to the input
                                // request
                                token.extract = ipClient;
                                if (logger.isDebugEnabled()) {
                                    LogUtil.commonDebugLog(logger, methodName, cdnType + " Input parameters for generate token | URL: "
                                            + urlWithoutPp + " | WINDOW: " + token.window + " | EXTRACT: "
                                            + token.extract + " | TIME: " + token.time);
                                }
                                // The stripped path is given a leading slash before token
                                // generation.
                                String urlToken = token.generateToken("/" + urlWithoutPp, token.window, token.salt, token.extract, token.time,
                                        urlForToken);
                                cdnReflectorResult.setVideo(publisherPointSelected.getBaseUrl().substring(0, publisherPointSelected.getBaseUrl().length() - 1) + urlToken);
                                if (logger.isDebugEnabled()) {
                                    LogUtil.commonDebugLog(logger, methodName, cdnType + " URL GENERATED | AKAMAI COMPLETE URL: "
                                            + cdnReflectorResult.getVideo());
                                }
                            }
                        }

                        break;
                    }
                }
            } else {
                /* The call was not successful. */
                cdnReflectorResult.setResultCode(Constants.KO);
                cdnReflectorResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
                cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);
                if (logger.isDebugEnabled()) {
                    LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
                }
            }
        } catch (Exception e) {
            // Any exception from the network, the DAO or the reflection replaces any partial
            // result with service-not-available and the error URL.
            LogUtil.errorLog(logger, systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE, e);
            cdnReflectorResult.setResultCode(Constants.KO);
            cdnReflectorResult.setErrorDescription(systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE);
            cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not stop the
            // others from closing or the connection from being disconnected.
            try {
                if (bR != null) {
                    bR.close();
                }
            } catch (IOException e) {
                LogUtil.errorLog(logger, systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE, e);
            }

            try {
                if (iR != null) {
                    iR.close();
                }
            } catch (IOException e) {
                LogUtil.errorLog(logger, systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE, e);
            }

            try {
                if (iS != null) {
                    iS.close();
                }
            } catch (IOException e) {
                LogUtil.errorLog(logger, systemMessages.ERROR_3151_CODE_GETCDN_SERVICE_NOT_AVAILABLE, e);
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return cdnReflectorResult;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.accenture.avs.be.gateway.GenericGateway#clientToAvsBean(java.lang.Object)
     */
    @Override
    protected Object clientToAvsBean(Object obj) {
        // This gateway does no conversion here and returns null; the result is built directly in
        // retrieveData.
        return null;
    }

}
