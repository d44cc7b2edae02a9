/*
 * Fetches a VAST ad for one ad slot from an external ad service and returns its first ad.
 * retrieveData reads the user, slot, category and type from values, derives a position id from the
 * category, picks the endpoint path by type and calls sendADVRequest. It stores the body in the
 * inherited serverResponse field and passes it to parseVastResponse. Errors are logged and give
 * null, or an array whose ad slot is empty.
 */
package com.accenture.avs.be.gateway.adv.origindigital;

import com.accenture.avs.be.component.adv.vast3.VAST;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.GenericController;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.util.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.log4j.Logger;

/**
 * The Class GetAdvVASTGateway.
 */
public class GetAdvVASTGateway extends GenericGateway {

	/** Offset subtracted from the category id to get the OD position id */
	private static long OD_OFFSET = 1000000;
	
	/** The logger. */
	private static Logger logger = Logger.getLogger(GetAdvVASTGateway.class);

	@Override
	protected Object clientToAvsBean(final Object item) {

		// Returns null for any item.
		return null;
	}

	/**
	 * Instantiates a new gateway.
	 *
	 * @param tenantConfigurator
	 *            the tenant configurator
	 */
	public GetAdvVASTGateway(final TenantConfigurator tenantConfigurator) {
		this.setConfiguratorValues(tenantConfigurator);
	}

	@Override
	public Object retrieveData(final Object[] values) {
		Object[] objVast = null;

		try {

			// Layout of values: [0] is the Long user id, [1] the slot id, [2] the content id, [3]
			// the category id as a decimal string, [4] the channel and [5] the ad type. Only [0],
			// [1], [3] and [5] affect the request.
			long userId = (Long) values[0];
			String adUnitId = (String) values[1];
			String contentId = (String) values[2];
			String categoryId = (String) values[3];
			String channel = (String) values[4];
			String type = (String) values[5];

			String ODUrl = constantsParameter.ADV_EXTERNAL_BASE_URL;

			// A null slot id skips the call entirely, and the method returns null.
			if (adUnitId != null) {
				String filter = "UserID=" + userId + "&" + "slotID=" + adUnitId;

				Long catLong = 0L;

				// positionID is the category id minus OD_OFFSET, but only when the id is larger
				// than the offset. So 1000042 gives 42, while 1000000 and 500 both give 0. A
				// non-numeric category throws NumberFormatException, which is caught below.
				if (Long.valueOf(categoryId) > OD_OFFSET) {
					catLong = Long.valueOf(categoryId) - OD_OFFSET;
				}

				filter = filter.concat("&" + "positionID=" + catLong.longValue());

				if (type != null) {
					// The type video_adv, in any letter case, goes to the fixed GetVast endpoint;
					// other types use the configured ad unit path.
					if (type.equalsIgnoreCase("video_adv")) {
						ODUrl = ODUrl.concat("VastService.svc/GetVast");
					} else {
						ODUrl = ODUrl.concat(constantsParameter.ADV_WS_ADUNIT_URL);
					}

					// User 5, slot 7 and category 1000042 give ?UserID=5&slotID=7&positionID=42.
					ODUrl = ODUrl.concat("?" + filter);
			
					
					serverResponse = sendADVRequest(ODUrl);
					
					// The body is parsed as VAST whatever the type. An empty or non-VAST body
					// makes parseVastResponse return an array with a null ad.
					objVast = parseVastResponse(serverResponse);

				} else {
					LogUtil.commonWarnLog(logger, "retrieveData", "Type null");
				}

			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(GetAdvVASTGateway.class, "Error calling Gateway", e);
		}
		return objVast;

	}

	/**
	 * Returns {IMG_VIDEO, first VAST 3 ad or null, null}. It never returns null, and nothing fills
	 * the third slot.
	 */
	public Object[] parseVastResponse(String serverResponse) {

		Object[] result = new Object[3];

		result[0] = Constants.IMG_VIDEO;

		List<com.accenture.avs.be.component.adv.vast3.VAST.Ad> listOfItem = null;

		try {

			// A new JAXB context for the VAST 3 bean package is built on every call.
			JAXBContext context = JAXBContext.newInstance("com.accenture.avs.be.component.adv.vast3");

			Unmarshaller unmarshaller = context.createUnmarshaller();

			// Parse with DTDs and external entities disabled
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

			com.accenture.avs.be.component.adv.vast3.VAST channel = (com.accenture.avs.be.component.adv.vast3.VAST) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(serverResponse)));

			listOfItem = channel.getAd();

		} catch (Exception e) {
			LogUtil.writeErrorLog(GetAdvVASTGateway.class, "GetADV Gateway error", e);
		}

		if (listOfItem != null && !listOfItem.isEmpty()) {
			result[1] = listOfItem.get(0);
		}

		return result;
	}

	/**
	 * Sends a GET to the URL through the tenant's shared HTTP client and joins the body lines with
	 * no separator. An exception or a missing entity gives an empty or partial string, never null.
	 */
	public String sendADVRequest(final String url) {

		String response = "";
		BufferedReader rd = null;

		try {
			LogUtil.writeCommonLog("DEBUG ", GetAdvVASTGateway.class, "EXTERNAL", "Invoking Origin Digital url: " + url);

			String returnString = "";
			String line = "";

			HttpGet httpget = new HttpGet(url);
			HttpResponse responseClient = GenericController.getHttpClient(this.tenantConfigurator).execute(httpget,
					new BasicHttpContext());

			HttpEntity entity = responseClient.getEntity();

			if (entity != null) {
				rd = new BufferedReader(new InputStreamReader(entity.getContent()));

				while ((line = rd.readLine()) != null) {
					response = response + line;
				}

				LogUtil.writeCommonLog("DEBUG", GetAdvVASTGateway.class, "INTERNAL", "OD-Response: " + response);

				rd.close();
			}

		} catch (Exception e) {
			LogUtil.errorLog(logger, "Error calling AdServer", e);
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (Exception e) {
					LogUtil.errorLog(logger, "Error closing AdServer response", e);
				}
			}
		}
		return response;
	}

	

	
}
