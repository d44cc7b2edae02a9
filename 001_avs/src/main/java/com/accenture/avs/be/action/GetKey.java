/*
 * Returns a stored decryption key as raw bytes rather than JSON. The constructor reads the
 * transaction number from the session, and validateRequest collects the channel, type and content
 * id parameters. executeRequest fetches the key record for those three values and Base64-decodes
 * the stored key.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.DecryptKeyRepository;
import com.accenture.avs.be.db.dao.DecryptKeyRepositoryDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

import java.util.Base64;

public class GetKey extends GenericAction {

	private static Logger logger = Logger.getLogger(GetKey.class);
	private static final long serialVersionUID = 1L;
	private HttpSession sessionHttp = null;
	private String transaction_id = null;
	private String channel = "";
	private String type = "";
	private String contentId = "";
	

	public GetKey(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
		sessionHttp = request.getSession();
		transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
		// With no transaction number in the session, the default "-1" is used.
		if (transaction_id == null)
			transaction_id = "-1";
	}
	
	@Override
	public void validateRequest() throws ActionException {
		try {
			channel = request.getParameter(Constants.CHANNEL);
			type = request.getParameter(Constants.TYPE);
			// Only the type goes through the parameter validator; channel and content id are
			// passed to the DAO as given.
			ValidatorUtils.checkParameter(Constants.TYPE, type, tenantConfigurator);
			contentId = request.getParameter(Constants.CONTENTID);

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				// Other failures are rethrown with the original exception's message instead of the
				// generic 3020 text.
				throw new ActionException(e.getMessage());
			}
		}
	}

	

	@Override
	public Object executeRequest() throws ActionException {
		try {
			// Get key from the database
			final String methodName = "executeRequest";
			Transaction transaction = new Transaction();
			transaction.setMethodName("GetKey");
			DecryptKeyRepository keyRep;
			// If no record is returned, the following call throws NullPointerException, which is
			// reported as 3021.
			keyRep = DecryptKeyRepositoryDAO.getKey(contentId, type, channel, tenantConfigurator);

			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "Fetched key for content: "
						+ contentId);
			// Decode the Base64 key
			Base64.Decoder decoder = Base64.getMimeDecoder();
			// The MIME decoder ignores characters outside the Base64 alphabet, such as line breaks
			// in the stored value.
			byte[] response=decoder.decode(keyRep.getKey());

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "Length in bytes: "
						+ response.length);
				// The array is concatenated by its default toString, so the log shows its type and
				// hash code, not the key bytes.
				LogUtil.commonDebugLog(logger, methodName,
						"Byte representation: " + response);
			}
			// Return the byte array representation of the key
			return response;

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}

}
