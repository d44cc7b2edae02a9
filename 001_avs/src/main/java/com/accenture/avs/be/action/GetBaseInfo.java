/*
 * Tells an IPAD client which backend to use for its backend version. validateRequest requires
 * channel and beVersion and stores them, and executeRequest looks the pair up with
 * AppBeVersionDAO. With no matching row it builds a KO transaction with NEED_UPDATE; with a row it
 * builds an OK transaction carrying a BaseInfoJson with the row's base URL and a lastVersion flag.
 * Either way the transaction is returned as a JSON string.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.AppBeVersion;
import com.accenture.avs.be.db.dao.AppBeVersionDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.BaseInfoJson;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.TransactionBuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetBaseInfo extends GenericAction  {

	private static final long serialVersionUID = 1L;

	private String channel = "";

	private String beVersion = "";

	private static Logger logger = Logger.getLogger(GetBaseInfo.class);

	/**
	 * Constructor
	 * 
	 * @param request
	 * @param response
	 */
	public GetBaseInfo(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	/**
	 * Throws its ActionExceptions directly, without the logging wrapper used by executeRequest.
	 */
	@Override
	public void validateRequest() throws ActionException {

		// A missing or empty channel gives error 3000; any value other than exactly IPAD, compared
		// case-sensitively, gives error 3019.
		if (request.getParameter(Constants.CHANNEL) == null) {
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.CHANNEL);
		}
		else if (request.getParameter(Constants.CHANNEL).equalsIgnoreCase("")) {
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.CHANNEL);
		}
		else if (((request.getParameter(Constants.CHANNEL)).compareTo(Constants.IPAD)) != 0) {
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.CHANNEL);
		}
		this.channel = request.getParameter(Constants.CHANNEL);

		// A missing beVersion is reported as invalid (3019), not as missing; an empty string
		// passes this check and goes on to ValidatorUtils.checkParameter.
		if (request.getParameter(Constants.BEVERSION) == null) {
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.BEVERSION);
		}
		this.beVersion = request.getParameter(Constants.BEVERSION);
		ValidatorUtils.checkParameter(Constants.BEVERSION, this.beVersion, tenantConfigurator);
	}

	@Override
	public Object executeRequest() throws ActionException {


		try{

			// query al database passando la versione di be corrente
			Transaction transaction = new Transaction();
			AppBeVersion appBeVersion = AppBeVersionDAO.selectAppBeVersion(beVersion, channel, tenantConfigurator);

			// No row for this beVersion and channel means the client must update, so no result
			// object is attached.
			if (appBeVersion == null) {
				TransactionBuilder builder = new TransactionBuilder(
						Constants.KO,
						Constants.NEED_UPDATE,
						"GetBaseInfo",
						Constants.KO, Constants.NEED_UPDATE, ""); 
				transaction = builder.build();
			}
			else {
				TransactionBuilder builder = new TransactionBuilder (
						Constants.OK, 
						"",
						"GetBaseInfo",
						Constants.OK, Constants.OK, ""); 
				transaction = builder.build();
				
				BaseInfoJson baseInfo = new BaseInfoJson();
				baseInfo.setBaseUrl(appBeVersion.getBaseUrl());

				// lastVersion is N only when the base URL equals AVSBE_OLD ignoring case, e.g.
				// "avsbe_old" gives N and any other URL gives Y; a null base URL throws here and
				// ends as error 3021.
				if (appBeVersion.getBaseUrl().equalsIgnoreCase("AVSBE_OLD")) {
					baseInfo.setLastVersion("N");
				}
				else {
					baseInfo.setLastVersion("Y");
				}
	
				transaction.setResultObj(baseInfo);
			}
			return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator).toString();
		}
		catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
