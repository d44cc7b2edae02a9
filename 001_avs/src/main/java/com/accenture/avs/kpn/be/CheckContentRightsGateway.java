/*
 * Decides whether an account holds a current rental for a content: it fetches the account's rented
 * items once through WSTOPProxyClient.getRentedMovies and compares every extension with every
 * item. The first item whose external id equals an extension's and whose start-to-expire window
 * contains the current time yields an OK CheckRightsResult; no match yields KO with KO_BUY.
 * clientToAvsBean takes no part and returns null.
 */
package com.accenture.avs.kpn.be;

import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ContentExtension;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.kpn.be.ws.client.WSTOPProxyClient;
import com.nsn.top.schemas.RentedItem;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class CheckContentRightsGateway extends GenericGateway {
	private static Logger logger = Logger.getLogger(CheckContentRightsGateway.class);

	public CheckContentRightsGateway(TenantConfigurator tenantConfigurator) {
		this.setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Checks through getRentedMovies whether the account holds a currently valid rental
	 * for one of the given content extensions.
	 */
	@Override
	public Object retrieveData(Object[] input) {
		String methodName = "retrieveData";

		// input: crmAccountId, contentExtentionList, contentId
		CheckRightsResult result = new CheckRightsResult();
		List<RentedItem> rentedMovies = null;
		try {
			// Input is positional: index 0 is the account id, 1 the extension set and 2 the
			// content id; a value of another type throws ClassCastException and ends in the catch
			// below.
			String crmAccountId = ((String) input[0]);
			Long contentId = (Long) input[2];
			Set<ContentExtension> contentExtentionList = (Set<ContentExtension>) input[1];
			if(logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS " +
						"[crmAccountId = "+crmAccountId+" ]," +
						"[ contentId = "+crmAccountId+" ]," +
						"[ type = "+contentId+" ]," +
						"[ contentId = "+contentId+" ]," +
						"[ contentExtentionList = "+contentExtentionList+"]");
			}
			//invoke tm get rented Item
			rentedMovies = WSTOPProxyClient.getRentedMovies(Constants.TM_REGION_ID, crmAccountId, constantsParameter.VIEWER_ID);

			// verifica esistenza periodo di visione valido
			if (contentExtentionList != null) {
				// A null extension set skips the scan and yields KO.
				Iterator<ContentExtension> ceIt = contentExtentionList.iterator();
				while (ceIt.hasNext()) {
					ContentExtension ext = ceIt.next();
					// Both time bounds are inclusive and in milliseconds: an item with start 1000
					// and expire 2000 matches at 1000 and at 2000 but not at 2001.
					for (RentedItem item : rentedMovies) {
						//check date and externalId
						if (item.getExternalItemID().equals(ext.getExternalId())
								&& item.getStartTime() <= System.currentTimeMillis()
								&& item.getExpireTime() >= System.currentTimeMillis()) {
							if(logger.isDebugEnabled()){
								LogUtil.commonDebugLog(logger, methodName, " ExternalItemID: " + item.getExternalItemID() + " StartTime: " + item.getStartTime() + " ExpireTime: " + item.getExpireTime()+" ViewerID: " + item.getViewerID());
							}
							result.setResultCode(Constants.OK);
							result.setErrorDescription(Constants.OK);
							return result;
						}
					}
				}
			}
			if(logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, methodName, "No valid rented movie found from getRentedMovies response. Return KO.");
			}
			result.setResultCode(Constants.KO);
			result.setErrorDescription(Constants.KO_BUY);
			return result;
		} catch (Exception e) {
			// Any exception, such as a failed service call, is only logged; the result returned
			// afterwards then carries no code set by this method.
			LogUtil.errorLog(logger,"Error calling internalpurchasecheck ",e);
		}
		return result;
	}

	@Override
	protected Object clientToAvsBean(Object matchingObject) {
		return null;
	}
}
