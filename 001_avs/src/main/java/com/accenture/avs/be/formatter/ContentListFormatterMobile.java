/*
 * Turns content for mobile list replies into a JSON envelope with result code "OK", a total count
 * and, when there are items, a nested list object. Both methods build the same
 * ContentList/ContentsList shape and serialize it through json-lib with a property filter that
 * keeps a fixed set of names. bean2JSON receives ContentForList items already built. bean2JSONOri
 * builds them from Content beans, picking titles, ratings and the picture of the platform that
 * matches the channel. Any failure is logged and rethrown as a plain Exception carrying the
 * tenant's formatter error message.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.ContentForList;
import com.accenture.avs.be.json.ContentList;
import com.accenture.avs.be.json.ContentsList;

import java.util.Iterator;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

import org.apache.log4j.Logger;

/**
 * 
 * Formatter class for content list.
 *
 */
public class ContentListFormatterMobile extends FormatterOutput {

    private static Logger       logger      = Logger
                                                    .getLogger(ContentListFormatterMobile.class);

    /** Costruttore con parametro di configurazione tenant */
    public ContentListFormatterMobile(TenantConfigurator tenantConfigurator) {
        // Tenant settings go to the base class; the methods below read systemMessages and
        // tenantConfigurator, which are inherited rather than declared here.
        this.setConfiguratorValues(tenantConfigurator);
    }

    /**
     * Expects a ContentForList array; any other type makes the cast fail inside the try, which
     * ends in the formatter error exception.
     */
    public Object bean2JSON(Object objectInput, String channel) throws Exception {

        final String METHODNAME = "bean2JSON";

        JSON returnJSON = null;

        JsonConfig jsonConfig = new JsonConfig();

        // json-lib calls apply for each property and drops it when true is returned, so this
        // filter works as an allow-list: a new bean field stays out of the output until its name
        // is added here. This list also keeps description, which the filter in bean2JSONOri drops.
        PropertyFilter jsonPropertyFilter = new PropertyFilter() {

            public boolean apply(Object source, String name, Object value) {

                // only the listed properties are serialized

                if ("contentId".equals(name) || "contentType".equals(name)
                    || "pcLevelVod".equals(name) || "pcExtendedRatings".equals(name)
                    || "contentTitle".equals(name) || "contentSubtitle".equals(name)
                    || "resultCode".equals(name) || "errorDescription".equals(name)
                    || "message".equals(name) || "resultObj".equals(name)
                    || "urlPictures".equals(name) || "contentNumber".equals(name)
                    || "contentList".equals(name) || "totalResult".equals(name)
                    || "description".equals(name)) {

                    return false;
                }

                return true;

            }

        };
        jsonConfig.setJsonPropertyFilter(jsonPropertyFilter);

        try {

            ContentForList[] listContent = (ContentForList[])objectInput;

            ContentList contents = new ContentList();

            // The result code is OK even for an empty or null input; only totalResult tells the
            // cases apart.
            contents.setResultCode("OK");


            // For a null or empty array no resultObj is set, so the output holds resultCode and
            // totalResult 0 with no content list; three items give totalResult 3 and a contentList
            // of three entries.
            if (listContent != null && listContent.length > 0) {
                contents.setTotalResult(listContent.length);

                ContentsList listResult = new ContentsList();
                listResult.setContentList(listContent);
                contents.setResultObj(listResult);
            } else {
                contents.setTotalResult(0);
            }

            returnJSON = JSONSerializer.toJSON(contents, jsonConfig);

            if (logger.isDebugEnabled())
                LogUtil.commonDebugLog(logger, METHODNAME, "json returned");

            return returnJSON;

        } catch (Exception e) {

            e.printStackTrace();

            // The cause is logged here only; callers receive just the message text in the new
            // Exception.
            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);

        }

    }



    /**
     * Builds the ContentForList entries itself from a List of Content beans, then serializes them
     * in the same envelope as bean2JSON.
     */
    public Object bean2JSONOri(Object objectInput, String channel) throws Exception {

        final String METHODNAME = "bean2JSONOri";

        JSON returnJSON = null;

        JsonConfig jsonConfig = new JsonConfig();

        PropertyFilter jsonPropertyFilter = new PropertyFilter() {

            public boolean apply(Object source, String name, Object value) {

                // only the listed properties are serialized

                if ("contentId".equals(name) || "contentType".equals(name)
                    || "pcLevelVod".equals(name) || "pcExtendedRatings".equals(name)
                    || "contentTitle".equals(name) || "contentSubtitle".equals(name)
                    || "resultCode".equals(name) || "errorDescription".equals(name)
                    || "message".equals(name) || "resultObj".equals(name)
                    || "urlPictures".equals(name) || "contentNumber".equals(name)
                    || "contentList".equals(name) || "totalResult".equals(name)) {

                    return false;
                }

                return true;

            }

        };
        jsonConfig.setJsonPropertyFilter(jsonPropertyFilter);

        try {

            // Unchecked cast: a list holding other element types fails only at the cast inside the
            // loop, still within the try.
            List<Content> contentList = (List<Content>)objectInput;

            ContentList contents = new ContentList();

            contents.setResultCode("OK");


            if (contentList != null && contentList.size() > 0) {
                contents.setTotalResult(contentList.size());
                ContentForList[] contentsList = new ContentForList[contentList.size()];

                Iterator<?> list = contentList.listIterator();

                Content content = null;
                ContentForList contentForList = null;
                while (list.hasNext()) {

                    content = (Content)list.next();

                    contentForList = new ContentForList();

                    contentForList.setContentId(content.getContentId());

                    contentForList.setContentTitle(ContentSubtitles.getLine1(content, tenantConfigurator));

                    contentForList.setContentSubtitle(ContentSubtitles.getLine2(content, tenantConfigurator));

                    // Platform names are compared ignoring case, so channel "mobile" matches
                    // "MOBILE". When several platforms match, the last one visited wins, and with
                    // none urlPictures is left unset.
                    for (ContentPlatform elem : content.getContentPlatforms()) {
                        if (elem.getCompId().getPlatform().equalsIgnoreCase(channel)) {
                            contentForList.setUrlPictures(elem.getPictureUrl());
                        }
                    }

                	contentForList.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(content, tenantConfigurator));

                    contentForList.setPcLevelVod(content.getPcLevel());

                    contentForList.setContentType(content.getContentType());

                    // The slot is found with indexOf, which returns the first position holding an
                    // equal element, so with distinct elements the output keeps the input order.
                    contentsList[contentList.indexOf(content)] = contentForList;
                }

                ContentsList resultList = new ContentsList();
                resultList.setContentList(contentsList);
                contents.setResultObj(resultList);
            } else {
                contents.setTotalResult(0);
            }

            returnJSON = JSONSerializer.toJSON(contents, jsonConfig);

            if (logger.isDebugEnabled())
                LogUtil.commonDebugLog(logger, METHODNAME, "json returned");

            return returnJSON;

        } catch (Exception e) {

            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);

        }

    }

}
