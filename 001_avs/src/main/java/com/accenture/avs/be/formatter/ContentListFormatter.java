/*
 * Formats a list of db Content records either as a JSON content list restricted to a fixed set of
 * properties (bean2JSON) or as a single OTTV category (bean2OttvResponse). Both walk the list in
 * order and place each mapped item at the index that indexOf returns for its source record. On
 * failure both log the cause with systemMessages and rethrow only the 3080 message fetched for
 * tenantId. bean2JSON also picks each item's picture by matching the platform name against the
 * channel.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.ContentForList;
import com.accenture.avs.be.json.bean.ContentsList;
import com.accenture.avs.be.json.response.ContentList;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

import org.apache.log4j.Logger;

/**
 * The Class ContentListFormatter.
 */
public class ContentListFormatter extends FormatterOutput {

    /** The logger. */
    private static Logger logger = Logger.getLogger(ContentListFormatter.class);

    /**
     * Instantiates a new content list formatter.
     *
     * @param tenantConfigurator .
     */
    public ContentListFormatter(TenantConfigurator tenantConfigurator) {
        // Stores the tenant settings through the inherited setter. tenantConfigurator and tenantId
        // are then read by the title helpers and the error path.
        setConfiguratorValues(tenantConfigurator);
    }

    public Object bean2JSON(Object objectInput, String channel) throws Exception {
        String methodName = "bean2JSON";

        JSON returnJSON = null;
        JsonConfig jsonConfig = new JsonConfig();
        // The filter returns true to drop a property, so only the listed names are serialized. For
        // example, any other bean property, such as totalStars, would be left out of the output.
        jsonConfig.setJsonPropertyFilter(new PropertyFilter() {
            public boolean apply(Object source, String name, Object value) {
                if ("contentId".equals(name) || "contentType".equals(name) || "pcLevelVod".equals(name)
                    || "pcExtendedRatings".equals(name) || "contentTitle".equals(name) || "contentSubtitle".equals(name)
                    || "resultCode".equals(name) || "errorDescription".equals(name) || "message".equals(name)
                    || "resultObj".equals(name) || "urlPictures".equals(name) || "contentNumber".equals(name)
                    || "contentList".equals(name) || "totalResult".equals(name)) {
                    return false;
                }
                return true;
            }
        });

        ContentList contents = null;

        try {
            // The cast is unchecked. Non-list input throws here, and a wrong element type throws
            // at the loop cast; both end in the 3080 exception.
            List<Content> listContent = (List<Content>) objectInput;
            contents = new ContentList();

            contents.setResultCode("OK");
            if ((listContent != null) && (listContent.size() > 0)) {
                contents.setTotalResult(listContent.size());

                // The array is sized to the list, so each source position has a slot.
                ContentForList[] listaContents = new ContentForList[listContent.size()];
                Iterator<?> contentList = listContent.listIterator();
                Content content = null;
                ContentForList contentForList = null;

                while (contentList.hasNext()) {
                    content = (Content) contentList.next();
                    contentForList = new ContentForList();
                    contentForList.setContentId(content.getContentId());
                    contentForList.setContentTitle(ContentSubtitles.getLine1(content, tenantConfigurator));
                    contentForList.setContentSubtitle(ContentSubtitles.getLine2(content, tenantConfigurator));

                    // Prendiamo la picture corretta in funzione del channel
                    for (ContentPlatform elem : content.getContentPlatforms()) {
                        // When several platforms match the channel (case ignored), the last one
                        // wins. When none match, urlPictures stays unset. A null platform set
                        // throws.
                        if (elem.getCompId().getPlatform().equalsIgnoreCase(channel)) {
                            contentForList.setUrlPictures(elem.getPictureUrl());
                        }
                    }

                    contentForList.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(content, tenantConfigurator));

                    contentForList.setPcLevelVod(content.getPcLevel());

                    contentForList.setContentType(content.getContentType());

                    // indexOf returns the first equal element. With duplicates such as [A, B, A],
                    // slot 0 is written twice and slot 2 stays null.
                    listaContents[listContent.indexOf(content)] = contentForList;

                }

                ContentsList listaRisultato = new ContentsList();
                listaRisultato.setContentList(listaContents);

                contents.setResultObj(listaRisultato);
            } else {
                // A null or empty list still gives OK with totalResult 0, and resultObj is never
                // set.
                contents.setTotalResult(0);
            }

            /*
             * Json Object
             */
            returnJSON = JSONSerializer.toJSON(contents, jsonConfig);
            if (logger.isDebugEnabled()) {
                LogUtil.commonDebugLog(logger, methodName, "json returned");
            }
        } catch (Exception e) {
            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            // The exception message is fetched through Configurator for tenantId, while the log
            // line uses systemMessages.
            throw new Exception(Configurator.getSystemMessage(tenantId).ERROR_BE_ACTION_3080_FORMATTER_ERROR);
        }

        return returnJSON;
    }

    @Override
    public Object bean2OttvResponse(Object inputFormatter) throws Exception {
        OTTVResponse ottvResponse = new OTTVResponse();

        try {

            // The input must be a Hashtable holding "catName" and "listaDiContenuti". A missing
            // list gives contentNumber 0 and no contents.
            Hashtable valoriDaformattare = (Hashtable) inputFormatter;
            String catName = (String) valoriDaformattare.get("catName");
            List<Content> listaContent = (List<Content>) valoriDaformattare.get("listaDiContenuti");
            ottvResponse.setResultCode("OK");
            Category[] ListOttvCategory = new Category[1];
            Category ottvCategory = new Category();
            ottvCategory.setCategoryName(catName);
            ottvCategory.setCategoryType(Category.TYPE_VOD);
            // contentNumber is the list size, or 0 when the list is null.
            ottvCategory.setContentNumber(listaContent != null ? listaContent.size() : 0);

            if ((listaContent != null) && (listaContent.size() > 0)) {

                com.accenture.avs.be.db.bean.ottv.Content[] listaContents = new com.accenture.avs.be.db.bean.ottv.Content[listaContent
                        .size()];
                Iterator<?> listaContenuti = listaContent.listIterator();
                Content contenuto = null;
                com.accenture.avs.be.db.bean.ottv.Content ottvContent = null;

                while (listaContenuti.hasNext()) {
                    contenuto = (Content) listaContenuti.next();
                    ottvContent = new com.accenture.avs.be.db.bean.ottv.Content();
                    // Only the id and the two title lines are mapped for OTTV. No pictures,
                    // ratings or type are included.
                    ottvContent.setContentId("" + contenuto.getContentId());
                    ottvContent.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
                    ottvContent.setContentSubTitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));

                    // Placement uses the same indexOf scheme as bean2JSON, with the same effect on
                    // duplicate records.
                    listaContents[listaContent.indexOf(contenuto)] = ottvContent;
                }

                ottvCategory.setContents(listaContents);
            }

            ottvResponse.setResultObj(ottvCategory);

        } catch (Exception e) {
            // The cause is logged, and only the tenant's 3080 message text is rethrown.
            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            throw new Exception(Configurator.getSystemMessage(tenantId).ERROR_BE_ACTION_3080_FORMATTER_ERROR);
        }

        return ottvResponse;
    }
}
