/*
 * Turns one database content record into either a client JSON content-details document (bean2JSON)
 * or an OTTV category that wraps that single content (bean2OttvResponse). Both paths use helpers
 * and DAOs with the tenantConfigurator, read titles, contract dates and price the same way, and on
 * any failure log the cause and rethrow an exception carrying only the 3104 formatter message. The
 * JSON path also resolves technical packages, the promo extra and categories, and maps audio and
 * subtitle sets through the two private populate helpers. The adult flag fields feed only the OTTV
 * path's category lookup.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.component.ItemPrice;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Audiolang;
import com.accenture.avs.be.db.bean.ContentCategory;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.bean.Subtitles;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.dao.CategoryDAO;
import com.accenture.avs.be.db.dao.ExtrasListDAO;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.AudioLangBean;
import com.accenture.avs.be.json.bean.CategoryObjResult;
import com.accenture.avs.be.json.bean.ContentDetails;
import com.accenture.avs.be.json.bean.SubtitlesBean;
import com.accenture.avs.be.json.bean.TechnicalPackageObjResult;
import com.accenture.avs.be.json.response.Content;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.PaymentGatewayUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * The Class ContentDetailsFormatter.
 */
public class ContentDetailsFormatter extends FormatterOutput {
    /**
     * isToAdultFilter.
     */
    private boolean isToAdultFilter = false;

    /**
     * adult.
     */
    private String adult = "N";

    /**
     * Instantiates a new content details formatter.
     *
     * @param tenantConfigurator .
     */
    public ContentDetailsFormatter(TenantConfigurator tenantConfigurator) {
        // Hands the tenant settings to the inherited setter; both formatting methods then pass
        // tenantConfigurator to every helper and DAO call they make.
        setConfiguratorValues(tenantConfigurator);
    }

    /**
     * Builds the content-details JSON. contContPlat carries the db Content at index 0 and its
     * ContentPlatform at index 1, absent for a QA user (no picture url then). A null array or a
     * null first slot gives a KO response with totalResult 0 and an empty resultObj. Any failure
     * is logged and rethrown carrying only the 3104 message, so the cause is kept in the log
     * alone.
     */
    public Object bean2JSON(Object[] contContPlat, String channel, List<String> packageListAccount) throws Exception {

        JSON returnJSON = null;

        try {

            JsonConfig jsonConfig;
            // The result list exists from the start, but it is attached to newContent only when
            // the content has at least one technical package.
            List<TechnicalPackageObjResult> technicalPackageObjResultList = new ArrayList<TechnicalPackageObjResult>();
            TechnicalPackageObjResult techPackObjResult = null;
            List<TechnicalPackage> technicalPackageList = null;
            List<String> packageListCommon = null;
            jsonConfig = new JsonConfig();

            Content resultContent = new Content();

            resultContent.setResultCode("OK");

            // The pattern gives day/month/year with 24-hour time, formatted in the JVM default
            // time zone. A new formatter is made on each call.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String data = dateFormat.format(Long.valueOf(System.currentTimeMillis()));
            resultContent.setSystemTime(data);
            com.accenture.avs.be.db.bean.Content content = null;
            // Slot 0 is read without a length check, so an empty array throws here and ends in the
            // 3104 exception, not in the KO response.
            if (contContPlat != null && contContPlat[0] != null) {
                content = (com.accenture.avs.be.db.bean.Content) contContPlat[0];
            }
            ContentPlatform contPla = null;
            // The length check lets a one-slot array through, with the platform left null.
            if (contContPlat != null && contContPlat.length > 1 && contContPlat[1] != null) {
                contPla = (ContentPlatform) contContPlat[1];
            }

            // Because content is already typed, only the null test decides between the details
            // branch and the KO branch.
            if ((content != null) && (content instanceof com.accenture.avs.be.db.bean.Content)) {
                resultContent.setTotalResult(1);
                com.accenture.avs.be.db.bean.Content srcContent = content;

                ContentDetails newContent = new ContentDetails();

                newContent.setTotalStars(srcContent.getTotalStars());

                newContent.setContentId(String.valueOf(srcContent.getContentId()));
                newContent.setContentTitle(ContentSubtitles.getLine1(srcContent, tenantConfigurator));
                newContent.setContentSubTitle(ContentSubtitles.getLine2(srcContent, tenantConfigurator));
                newContent.setPcLevelVod(srcContent.getPcLevel());
                newContent.setDuration((int) srcContent.getDuration());
                // The HD flag is fixed to "N" here, while the OTTV path copies getIsHd from the
                // record.
                newContent.setIsHD("N");

                newContent.setBroadcastChannelName(srcContent.getBroadcastChannelName());

                // calcIsNew takes start then end, and calcIsLastDays takes end then start. A null
                // contract date throws and ends in the 3104 exception.
                newContent.setIsNew(ContentUtil.calcIsNew(srcContent.getContractStart().getTime(),
                    srcContent.getContractEnd().getTime(), tenantConfigurator));
                newContent.setIsLastDays(ContentUtil.calcIsLastDays(srcContent.getContractEnd().getTime(),
                    srcContent.getContractStart().getTime(), tenantConfigurator));
                // Contract end date in seconds
                newContent.setExpirationDate(srcContent.getContractEnd().getTime() / 1000L);
                newContent.setDescription(srcContent.getLongDescription());

                // Valorizzo PackageList/Technical package
                technicalPackageList = ContentUtil.getTechnicalPackage(srcContent, tenantConfigurator);
                // A null or empty package list leaves packageList unset on the details bean.
                if ((technicalPackageList != null) && !technicalPackageList.isEmpty()) {
                    packageListCommon = new ArrayList<String>();
                    for (int i = 0; i < technicalPackageList.size(); i++) {
                        techPackObjResult = new TechnicalPackageObjResult();
                        techPackObjResult.setPackageId(technicalPackageList.get(i).getPackageId().toString());
                        techPackObjResult.setPackageName(technicalPackageList.get(i).getPackageName());
                        techPackObjResult.setPackageType(technicalPackageList.get(i).getTeckPkgType().getPackageType());
                        // packageListAccount must be non-null whenever the content has packages,
                        // otherwise this throws. Ids are compared as strings from
                        // getPackageId().toString().
                        if ((packageListAccount.contains(technicalPackageList.get(i).getPackageId().toString()))) {
                            packageListCommon.add(technicalPackageList.get(i).getPackageId().toString());
                        }
                        technicalPackageObjResultList.add(techPackObjResult);
                    }
                    newContent.setPackageList(technicalPackageObjResultList);
                }

                // Retrieve the Content Price
                Double price = null;
                Double discountedPrice = null;
                ItemPrice itemPrice = (ItemPrice) PaymentGatewayUtil.getContentPrice(String.valueOf(srcContent.getContentId()),
                    null, tenantConfigurator);
                // Both prices are set only when the item price and the discounted price are both
                // present. For example, a price of 2.5 with a null discount leaves both fields
                // null. Unlike the OTTV path, values stay unscaled.
                if ((itemPrice != null) && (itemPrice.getPrice() != null) && (itemPrice.getPriceDiscounted() != null)) {
                    price = itemPrice.getPrice();
                    discountedPrice = itemPrice.getPriceDiscounted();
                }

                // Each helper returns null for a null set, so the list field can be null rather
                // than empty.
                newContent.setAudioLangList(populateLanguagesObject(srcContent.getAudioLanguages()));
                newContent.setSubtitlesLangList(populateSubtitlesObject(srcContent.getSubtitles()));
                newContent.setPrice(price);
                newContent.setDiscountedPrice(discountedPrice);
                newContent.setPcExtendedRatings(ContentUtil.getVODPcExtendedRatings(srcContent, tenantConfigurator));

                newContent.setCountry(srcContent.getCountry());
                newContent.setYear(srcContent.getContentYear());
                newContent.setGenre(srcContent.getGenre());
                newContent.setDirectors(srcContent.getDirectors());
                newContent.setActors(srcContent.getActors());
                newContent.setEncrypted(srcContent.getIsEncrypted());
                newContent.setContentType(srcContent.getType());
                // The picture URL is set only when a ContentPlatform was supplied in slot 1.
                if (contPla != null) {
                    newContent.setUrlPictures(contPla.getPictureUrl());
                }

                // The comparison ignores case, so "y" or "Y" gives filter "1" and any other value
                // gives "0". A null adult flag throws here.
                if (srcContent.getIsAdult().equalsIgnoreCase("Y")) {
                    newContent.setFilter("1");
                } else {
                    newContent.setFilter("0");
                }

                // The promo extra is looked up by the content id as a string. When none is found,
                // promoId falls back to the PROMOID_DEFAULT constant parsed as an integer.
                RelContentExtra extra = ExtrasListDAO.getExtraPromo(String.valueOf(srcContent.getContentId()), tenantConfigurator);
                if (extra == null) {
                    newContent.setPromoId(Integer.valueOf(Constants.PROMOID_DEFAULT));
                } else {
                    // mettiamo l'effettivo Id del contenuto Extra corrispondente
                    newContent.setPromoId(extra.getCompId().getExtraId());
                }

                Set<ContentCategory> contCategories = srcContent.getContentCategories();
                // A link is skipped when it is null, has no category or has a null category id. If
                // every link is skipped, an empty categoryList is still set.
                if (contCategories != null && contCategories.size() > 0) {
                    Iterator<ContentCategory> itContCategories = contCategories.iterator();
                    List<CategoryObjResult> categoryList = new ArrayList<CategoryObjResult>();
                    while (itContCategories.hasNext()) {
                        ContentCategory conCat = itContCategories.next();
                        if (conCat != null && conCat.getCategory() != null && conCat.getCategory().getCategoryId() != null) {
                            CategoryObjResult catRes = new CategoryObjResult();
                            catRes.setCategoryId(String.valueOf(conCat.getCategory().getCategoryId()));
                            catRes.setCategoryName(conCat.getCategory().getName());
                            categoryList.add(catRes);
                        }
                    }
                    newContent.setCategoryList(categoryList);
                }

                // The details bean is wrapped in a json Content holder, which becomes resultObj.
                com.accenture.avs.be.json.bean.Content contenuto = new com.accenture.avs.be.json.bean.Content();
                contenuto.setContent(newContent);
                resultContent.setResultObj(contenuto);

            } else {
                // Not-found responses report totalResult 0 and result code KO, with message and
                // description built from the 3042 content-not-found entry.
                resultContent.setTotalResult(0);
                resultContent.setResultCode(Constants.KO);
                resultContent.setMessage(ErrorMessageFormatterUtil
                    .setErrorMessage(systemMessages.ERROR_BE_ACTION_3042_CONTENT_NOT_FOUND_IN_DB));
                resultContent.setErrorDescription(ErrorMessageFormatterUtil
                    .setErrorDescription(systemMessages.ERROR_BE_ACTION_3042_CONTENT_NOT_FOUND_IN_DB));
                // An empty string instead of an object makes resultObj serialize as "".
                resultContent.setResultObj("");
            }

            // jsonConfig carries no property filter, so every bean property is serialized.
            returnJSON = JSONSerializer.toJSON(resultContent, jsonConfig);

        } catch (Exception e) {

            // The cause is written to the log, and the rethrown exception carries only the 3104
            // message text.
            LogUtil.writeErrorLog(ContentDetailsFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
            throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);

        }

        return returnJSON;
    }

    @Override
    public Object bean2OttvResponse(Object content) throws Exception {
        // Here the input is a bare db Content rather than the array that bean2JSON takes.
        OTTVResponse ottvResponse = new OTTVResponse();

        try {
            ottvResponse.setResultCode("OK");

            Category ottvCategory = new Category();
            // The category name is always "rootFavorites", whatever the content.
            ottvCategory.setCategoryName("rootFavorites");
            ottvCategory.setCategoryType(Category.TYPE_VOD);

            // Any other input gives contentNumber 0 with no contents, and the result code stays
            // OK, unlike the KO of bean2JSON.
            if ((content != null) && (content instanceof com.accenture.avs.be.db.bean.Content)) {
                ottvCategory.setContentNumber(1);

                com.accenture.avs.be.db.bean.Content srcContent = (com.accenture.avs.be.db.bean.Content) content;
                com.accenture.avs.be.db.bean.ottv.Content newContent = new com.accenture.avs.be.db.bean.ottv.Content();
                newContent.setContentId(String.valueOf(srcContent.getContentId()));
                newContent.setContentTitle(ContentSubtitles.getLine1(srcContent, tenantConfigurator));
                newContent.setContentSubTitle(ContentSubtitles.getLine2(srcContent, tenantConfigurator));
                newContent.setPclLevel(srcContent.getPcLevel());

                // Retrieve the Content Price
                Double price = null;
                Double discountedPrice = null;
                ItemPrice itemPrice = (ItemPrice) PaymentGatewayUtil.getContentPrice(String.valueOf(srcContent.getContentId()),
                    null, tenantConfigurator);
                if ((itemPrice != null) && (itemPrice.getPrice() != null) && (itemPrice.getPriceDiscounted() != null)) {
                    // Both prices are scaled by 100 for OTTV. For example, 2.5 becomes 250.0. They
                    // stay null unless both source values are present.
                    price = itemPrice.getPrice() * 100;
                    discountedPrice = itemPrice.getPriceDiscounted() * 100;
                }
                newContent.setPrice(price);
                newContent.setDiscountedPrice(discountedPrice);

                newContent.setDuration((int) srcContent.getDuration());
                newContent.setIsHD(srcContent.getIsHd());
                newContent.setIsNew(ContentUtil.calcIsNew(srcContent.getContractStart().getTime(),
                    srcContent.getContractEnd().getTime(), tenantConfigurator));
                newContent.setIsLastDays(ContentUtil.calcIsLastDays(srcContent.getContractEnd().getTime(),
                    srcContent.getContractStart().getTime(), tenantConfigurator));
                // The expiration stays in milliseconds here, while bean2JSON divides by 1000 to
                // give seconds.
                newContent.setExpirationDate(srcContent.getContractEnd().getTime());
                newContent.setDescription(srcContent.getLongDescription());
                newContent.setCategoryId(String.valueOf(srcContent.getCategoryId()));
                newContent.setActors(srcContent.getActors());
                newContent.setDirector(srcContent.getDirectors());
                newContent.setGenre(srcContent.getGenre());
                newContent.setYear(srcContent.getContentYear());
                newContent.setCountry(srcContent.getCountry());
                newContent.setAnchors(srcContent.getAnchors());

                // A non-null unique title is upper-cased with the default locale. A null title
                // stays null.
                String titoloUnique = ContentUtil.getTitoloUnico(srcContent, tenantConfigurator);
                if (titoloUnique != null) {
                    titoloUnique = titoloUnique.toUpperCase();
                }
                newContent.setUniqueTitle(titoloUnique);

                // The category id is narrowed to int through Long.valueOf(...).intValue(). The
                // lookup passes isToAdultFilter false and adult "N", which nothing in this class
                // changes. A null result makes getName throw, which ends in the 3104 exception.
                com.accenture.avs.be.db.bean.Category cate = CategoryDAO.executeQueryForCatId(
                        Long.valueOf(srcContent.getCategoryId()).intValue(), isToAdultFilter, adult, tenantConfigurator);
                newContent.setCategoryName(cate.getName());

                newContent.setEncrypted(srcContent.getIsEncrypted());
                // The type comes from getContentType here, whereas bean2JSON uses getType.
                newContent.setType(srcContent.getContentType());
                // The category always holds a one-element contents array on this branch.
                com.accenture.avs.be.db.bean.ottv.Content[] aContent = {newContent};
                ottvCategory.setContents(aContent);
            } else {
                ottvCategory.setContentNumber(0);
            }

            ottvResponse.setResultObj(ottvCategory);
        } catch (Exception e) {
            // This logs the cause and rethrows only the 3104 message, as bean2JSON does.
            LogUtil.writeErrorLog(ContentDetailsFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
            throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
        }
        return ottvResponse;
    }

    /**
     * Populate languages object.
     *
     * @param audioLanguagesList the audio languages list
     * @return the list
     */
    private static List<AudioLangBean> populateLanguagesObject(Set<Audiolang> audioLanguagesList) {

        // A null set yields null and an empty set yields an empty list. Output order follows the
        // set's iterator.
        List<AudioLangBean> audioLanguagesListResult = null;
        if (audioLanguagesList != null) {
            audioLanguagesListResult = new ArrayList<AudioLangBean>();
            for (Iterator<Audiolang> audioLanguagesListIter = audioLanguagesList.iterator(); audioLanguagesListIter.hasNext();) {
                Audiolang audLanObj = audioLanguagesListIter.next();
                AudioLangBean audioLangBean = new AudioLangBean();
                // The audio id is the langId part of the composite primary key.
                audioLangBean.setAudioId(audLanObj.getAudiolangPK().getLangId());
                audioLangBean.setAudioLangName(audLanObj.getLabel());
                audioLangBean.setIsPreferred(audLanObj.getIsPreferred());
                audioLanguagesListResult.add(audioLangBean);
            }
        }
        return audioLanguagesListResult;
    }

    /**
     * Populate subtitles object.
     *
     * @param subtitlesList the subtitles list
     * @return the list
     */
    private List<SubtitlesBean> populateSubtitlesObject(Set<Subtitles> subtitlesList) {
        // The mapping mirrors populateLanguagesObject: null in gives null out, and order follows
        // the set's iterator.
        List<SubtitlesBean> subtitlesListResult = null;
        if (subtitlesList != null) {
            subtitlesListResult = new ArrayList<SubtitlesBean>();
            for (Iterator<Subtitles> subtitlesListIter = subtitlesList.iterator(); subtitlesListIter.hasNext();) {
                Subtitles sub = subtitlesListIter.next();
                SubtitlesBean subBean = new SubtitlesBean();
                // The subtitle id is the subId part of the composite key. No preferred flag is
                // copied here.
                subBean.setSubtitleId(sub.getSubtitlesPK().getSubId());
                subBean.setSubtitleLangName(sub.getLabel());
                subtitlesListResult.add(subBean);
            }
        }
        return subtitlesListResult;
    }

}
