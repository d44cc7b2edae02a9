/*
 * Turns a VLC program bean into one of two outputs: an OTTVResponse tree of categories and
 * contents, or plain JSON. bean2OttvResponse builds one root category named rootChannels whose
 * subcategories are the channels, each holding one Content per program, and copies the result code
 * and message from the bean. bean2JSON serializes the bean directly with Json-lib, leaving out the
 * methodName and msgDebug properties. Both methods log failures with the tenant's formatter error
 * message and return null.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.Content;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.VlcProgram;
import com.accenture.avs.be.json.bean.VlcProgramChList;
import com.accenture.avs.be.json.bean.VlcProgramList;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class GetVlcProgramDataOutputFormatter extends FormatterOutput {

	public static OTTVResponse bean2OttvResponse(VlcProgram vlcProgramBean, TenantConfigurator tenantConfigurator) {

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		OTTVResponse ottvr = new OTTVResponse();
		try {

			ottvr.setMethodName("GetVLCProgramData");
			ottvr.setResultCode(vlcProgramBean.getResultCode());
			// The same bean message fills both the debug and the displayable message fields.
			ottvr.setResultMsgDebug(vlcProgramBean.getMessage());
			ottvr.setResultMsgDisplayable(vlcProgramBean.getMessage());

			// resultObj, its channel list and each program list must be non-null; a null throws
			// NullPointerException, which the catch turns into a null return.
			VlcProgramChList[] channelListBean = vlcProgramBean.getResultObj().getChannelList();
			Category mainObj = new Category();
			mainObj.setCategoryType(Category.TYPE_CHANNEL);
			mainObj.setCategoryName("rootChannels");

			// The channel and content arrays are sized from the bean, so the output keeps the same
			// order and count of channels and programs.
			Category[] channelList = new Category[channelListBean.length];

			Content[] arrayContents = null;
			for (int i = 0; i < channelListBean.length; i++) {

				channelList[i] = new Category();
				channelList[i].setCategoryType(Category.TYPE_CHANNEL);
				channelList[i].setCategoryName(channelListBean[i].getChannelName());
				channelList[i].setCategoryId(channelListBean[i].getChannelId());
				channelList[i].setSubscriptionId(String.valueOf(channelListBean[i].getSubscriptionId()));

				// A new content array is made for each channel, so channels never share their
				// contents.
				arrayContents = new Content[channelListBean[i].getProgramList().length];
				VlcProgramList[] listaProgrammi = channelListBean[i].getProgramList();

				for (int x = 0; x < channelListBean[i].getProgramList().length; x++) {

					arrayContents[x] = new Content();
					arrayContents[x].setContentId(String.valueOf(listaProgrammi[x].getContentId()));
					arrayContents[x].setContentTitle(listaProgrammi[x].getContentTitle());
					arrayContents[x].setContentType(Content.TYPE_PROGRAM);
					arrayContents[x].setPclLevel(String.valueOf(listaProgrammi[x].getPcLevel()));
					arrayContents[x].setPackageId(listaProgrammi[x].getSubscriptionId());
					arrayContents[x].setDuration(listaProgrammi[x].getDuration());
					arrayContents[x].setIsHD(listaProgrammi[x].getIsHD());
					arrayContents[x].setStartTime(listaProgrammi[x].getStartTime());
					arrayContents[x].setEndTime(listaProgrammi[x].getEndTime());
					arrayContents[x].setEncrypted(listaProgrammi[x].getIsEncrypted());

					// The unique title is the title upper-cased with the default locale; a null
					// title stays null.
					String titoloUnique = listaProgrammi[x].getContentTitle();
					if (titoloUnique != null)
						titoloUnique = titoloUnique.toUpperCase();

					arrayContents[x].setUniqueTitle(titoloUnique);
				}

				channelList[i].setContents(arrayContents);
			}

			mainObj.setSubcategories(channelList);

			ottvr.setResultObj(mainObj);

		} catch (Exception e) {

			LogUtil.writeErrorLog(GetVlcProgramDataOutputFormatter.class, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			return null;
		}
		return ottvr;

	}

	public static String bean2JSON(VlcProgram vlcProgramBean, TenantConfigurator tenantConfigurator) {

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();

		try {

			JsonConfig jsonConfig = new JsonConfig();
			// Json-lib leaves out properties with these two names when it walks the bean.
			jsonConfig.setExcludes(new String[] { "methodName", "msgDebug" });
			JSON returnJSON = JSONSerializer.toJSON(vlcProgramBean, jsonConfig);

			return returnJSON.toString();

		} catch (Exception e) {

			LogUtil.writeErrorLog(GetVlcProgramDataOutputFormatter.class, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			return null;
		}

	}

}
