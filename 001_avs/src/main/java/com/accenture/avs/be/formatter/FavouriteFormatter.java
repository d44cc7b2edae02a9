/*
 * Builds favourites replies from rows a query returned as Object arrays, where element 1 is a
 * Content and, for the JSON path, element 2 is its ContentPlatform. One bean2JSON overload returns
 * a bare envelope with a caller-supplied result code and messages. The other returns the full
 * favourites list as a JSON string, with prices from the payment gateway. bean2OttvResponse
 * returns an OTTVResponse category priced from the content's price category. The constructor's
 * tenant configurator supplies titles, promo ids, the new and last-days flags, and the error
 * message used whenever formatting fails.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.component.ItemPrice;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.ContentForFavoriteList;
import com.accenture.avs.be.json.bean.Contents;
import com.accenture.avs.be.json.bean.Favourite;
import com.accenture.avs.be.json.bean.FavouriteJson;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.PaymentGatewayUtil;

import java.util.Iterator;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

/**
 * 
 * Formatter class for user favourite list.
 *
 */
public class FavouriteFormatter {

    private static Logger       logger      = Logger
                                                    .getLogger(FavouriteFormatter.class);

    private ConstantsParameter  constantsParameter = null;

    private SystemMessages      systemMessages = null;

    /**
     * Kept so that the ContentSubtitles, ContentUtil and PaymentGatewayUtil calls resolve values
     * for this tenant.
     */
    private TenantConfigurator  tenantConfigurator = null;

    public FavouriteFormatter(TenantConfigurator tenantConfigurator) {

        this.constantsParameter = tenantConfigurator.getConstantsParameter();
        this.systemMessages = tenantConfigurator.getSystemMessages();
        this.tenantConfigurator = tenantConfigurator;
    }

    /**
     * Wraps only the given code and messages; resultObj is set to null, so no favourites are
     * listed.
     */
    public Object bean2JSON(Object input , String resultCode, String errorMessage, String errorDescr) throws Exception {

        JSON returnJSON = null;

        JsonConfig jsonConfig = new JsonConfig();

        try {
 
            Favourite favo = new Favourite();

            FavouriteJson pref = null;

            favo.setResultCode(resultCode);
            favo.setErrorDescription(errorDescr);
            favo.setMessage(errorMessage);
            favo.setResultObj(pref);
            returnJSON = JSONSerializer.toJSON(favo, jsonConfig);

            return returnJSON;

        } catch (Exception e) {

            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);

        }

    }
    /**
     * Expects a List of Object[] rows; a list holding anything else fails at a cast and is
     * reported as the formatter error. Returns a String, not a JSON object.
     */
    public Object bean2JSON(Object objInput) throws Exception {

        Contents cont = null;
        JSON returnJSON = null;

        JsonConfig jsonConfig = new JsonConfig();

        try {

            List vettore = (List)objInput;
            Favourite favo = new Favourite();
            FavouriteJson pref = new FavouriteJson();
            favo.setResultCode(Constants.OK);
            List listaFavoriti = (List)objInput;
 
            Iterator listaContenutiFavoriti = listaFavoriti.listIterator();
            Content contenuto = null;
            ContentPlatform contentPlatform = null;
            ContentForFavoriteList contenutoFavorito = null;
            // The array has one slot per row, so the array length and contentNumber both equal the
            // list size; an empty list yields an empty contents array rather than null.
            ContentForFavoriteList[] contentsPref = new ContentForFavoriteList[vettore.size()];
            while (listaContenutiFavoriti.hasNext()) {
                Object[] oggetto = (Object[])listaContenutiFavoriti.next();
                contenuto = (Content)oggetto[1];
                contentPlatform = (ContentPlatform)oggetto[2];
                contenutoFavorito = new ContentForFavoriteList();
                contenutoFavorito.setContentId(contenuto.getContentId());
                // Both order and the array slot come from indexOf, which finds the first row equal
                // to this one; for distinct rows this is the row's position counted from 0.
                contenutoFavorito.setOrder(listaFavoriti.indexOf(oggetto));
                contenutoFavorito.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator));
                contenutoFavorito.setContentSubtitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
                contenutoFavorito.setPcLevel(contenuto.getPcLevel());
                // Promo ids are looked up for the PCTV channel here, whereas bean2OttvResponse
                // asks for OTTV.
                contenutoFavorito.setPromoId(ContentUtil.getPromoId(String.valueOf(contenuto
                    .getContentId()), Constants.PCTV, tenantConfigurator));
                contenutoFavorito.setContentType(contenuto.getContentType());
                // Price is sent in hundredths, rounded to the nearest, so a gateway price of 4.5 becomes
                // 450. No price from the gateway gives 0.
                long price = 0;
                // The gateway is queried once per content, with a null second argument.
                ItemPrice itemPrice = (ItemPrice)PaymentGatewayUtil.getContentPrice(String
                    .valueOf(contenuto.getContentId()), null, tenantConfigurator);
                if (itemPrice != null && itemPrice.getPrice() != null) {
                    price = Math.round(itemPrice.getPrice() * 100.0);
                }
                contenutoFavorito.setPrice(price);
                contenutoFavorito.setDuration((int)contenuto.getDuration());
                contenutoFavorito.setIsHD(contenuto.getIsHd());
                // Both contract dates must be set, since getTime is called on each; calcIsNew
                // takes start then end, and calcIsLastDays takes end then start.
                contenutoFavorito.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart()
                    .getTime(), contenuto.getContractEnd().getTime(), tenantConfigurator));
                contenutoFavorito.setIsLastDays(ContentUtil.calcIsLastDays(
                    contenuto.getContractEnd().getTime(), contenuto.getContractStart().getTime(),
                    tenantConfigurator));
                // The picture comes from the platform row joined with the content, not from a
                // channel match.
                contenutoFavorito.setUrlPictures(contentPlatform.getPictureUrl());
                contentsPref[listaFavoriti.indexOf(oggetto)] = contenutoFavorito;
            }

            pref.setCategoryName("Preferiti");
            pref.setContentNumber("" + listaFavoriti.size());
            pref.setContents(contentsPref);

            favo.setResultObj(pref);

            returnJSON = JSONSerializer.toJSON(favo, jsonConfig);

        } catch (Exception e) {

            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);

        }
        // Reached only when serialization succeeded, because the catch always throws, so
        // returnJSON is set here.
        return returnJSON.toString();
    }

    /**
     * Reads the same rows as the JSON path but only element 1; the price is the content's price
     * category value, not a gateway lookup.
     */
    public Object bean2OttvResponse(Object favouriteContents) throws Exception {

        OTTVResponse ottvResponse = new OTTVResponse();

        try {

            ottvResponse.setResultCode("OK");

            Category ottvCategory = new Category();
            ottvCategory.setCategoryName("PREFERITI"); 
            ottvCategory.setCategoryType(Category.TYPE_VOD);

            List listaFavoriti = (List)favouriteContents;
            Iterator listaContenutiFavoriti = listaFavoriti.listIterator();

            Content contenuto = null;
            com.accenture.avs.be.db.bean.ottv.Content newContent = null;
            com.accenture.avs.be.db.bean.ottv.Content[] listaContents = null;

            // For an empty list listaContents stays null, so the category is sent with null
            // contents rather than an empty array.
            if (listaFavoriti.size() > 0) {

                listaContents = new com.accenture.avs.be.db.bean.ottv.Content[listaFavoriti.size()];

                while (listaContenutiFavoriti.hasNext()) {

                    Object[] oggetto = (Object[])listaContenutiFavoriti.next();

                    contenuto = (Content)oggetto[1];
                    newContent = new com.accenture.avs.be.db.bean.ottv.Content();
                    newContent.setContentId(String.valueOf(contenuto.getContentId()));
                    newContent.setContentTitle(ContentSubtitles.getLine1(contenuto, tenantConfigurator)
                        .toUpperCase());
                    newContent.setContentSubTitle(ContentSubtitles.getLine2(contenuto, tenantConfigurator));
                    newContent.setPromoId(ContentUtil.getPromoId(String.valueOf(contenuto
                        .getContentId()), Constants.OTTV, tenantConfigurator));
                    newContent.setContentType(contenuto.getContentType());
                    newContent.setPclLevel(contenuto.getPcLevel());
                    newContent.setPrice(contenuto.getPriceCategoryId().getPrice());
                    newContent.setIsHD(contenuto.getIsHd());
                    newContent.setIsNew(ContentUtil.calcIsNew(contenuto.getContractStart()
                        .getTime(), contenuto.getContractEnd().getTime(), tenantConfigurator));
                    newContent.setIsLastDays(ContentUtil.calcIsLastDays(contenuto.getContractEnd()
                        .getTime(), contenuto.getContractStart().getTime(), tenantConfigurator));
                    newContent.setDuration((int)contenuto.getDuration());

                    // Placed by indexOf as in bean2JSON, so distinct rows keep their list order.
                    listaContents[listaFavoriti.indexOf(oggetto)] = newContent;

                }
            }
            ottvCategory.setContents(listaContents);

            ottvResponse.setResultObj(ottvCategory);

            return ottvResponse;

        } catch (Exception e) {

            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            throw new Exception(systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR);

        }

    }

}
