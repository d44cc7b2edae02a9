/*
 * Manages a user's favourite contents on a channel through FavouriteContentsDAO. It can add or
 * remove one content, add every published content of a category, replace the whole list, or build
 * Favourite beans from a JSON array. When adding, setFavoriteContent and
 * setFavoriteContentFromCategory read the stored list first. If the list has reached
 * MAX_FAVOURITES_FOR_USER, they delete its first element before inserting. The new entry gets the
 * last element's order plus one. JSON2beanList produces the array that setFavoriteContentList
 * stores. The writing methods log any failure with a configurator message and rethrow it, and
 * return "OK" otherwise.
 */
package com.accenture.avs.be.component;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.Favourite;
import com.accenture.avs.be.db.bean.FavouritePK;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.FavouriteContentsDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.rec.clickstream.logger.impl.LogUserActionImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * This class represents the handler of Favorite Contents
 *
 */

public class FavoriteContentsHandler {

    /**
     * Tenant settings read once in the constructor; the favourites cap and the error message texts
     * come from these.
     */
    private ConstantsParameter constantsParameter = null;
    private SystemMessages systemMessages = null;
    private TenantConfigurator tenantConfigurator = null;

    /**
     * The configurator must be non-null. Its constants and messages are cached here, and it is
     * kept and passed to every DAO call.
     */
    public FavoriteContentsHandler(TenantConfigurator tenantConfigurator) {
        this.tenantConfigurator = tenantConfigurator;
        this.constantsParameter = tenantConfigurator.getConstantsParameter();
        this.systemMessages = tenantConfigurator.getSystemMessages();
    }

    /**
     * With isFavorite true, adds contentId unless it is already stored; with false, removes it if
     * stored; any other combination changes nothing. Returns "OK" whenever no exception escapes,
     * and contentId must parse as a long.
     */
    public String setFavoriteContent(String channel, String rowId, String contentId, boolean isFavorite) throws Exception {
        String retString = "KO";
        try {
            LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "START | PARAM: " + channel + "/" + rowId + "/" + contentId + "/" + isFavorite);

            LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "Retrieving user favorites list " + rowId);
            // The result's length is read below with no null check, so the DAO must return an
            // array, possibly empty.
            Favourite favourites[] = FavouriteContentsDAO.executeQuery(rowId, channel, tenantConfigurator);

            LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "Checking if your favorite is already present in this list");
            Favourite favPres = null;
            if (favourites.length > 0) {
                // The loop stops at the first match, since a non-null favPres ends the condition.
                // A match needs both the same rowId and the same numeric content id.
                for (int i = 0; i < favourites.length && favPres == null; i++) {
                    if (favourites[i].getCompId().getRowId().equals(rowId)
                            && favourites[i].getCompId().getContentId().longValue() == Long.parseLong(contentId)) {
                        favPres = favourites[i];
                    }
                }
            }

            // Asking to add a content that is already a favourite falls through both branches, so
            // nothing is written and no action is logged.
            if (isFavorite && favPres == null) {
                // Inserimento
                boolean res = true;

                Favourite insFav = new Favourite();
                FavouritePK insFavPK = new FavouritePK();
                insFavPK.setContentId(Long.parseLong(contentId));
                insFavPK.setRowId(rowId);
                insFav.setCompId(insFavPK);
                // Order value is the last element's order plus one. For stored orders 3, 5, 7 the
                // new entry gets 8; an empty list starts at 1.
                long newNorder = ((favourites.length > 0) ? (favourites[favourites.length - 1].getNOrder() + 1) : 1);
                insFav.setNOrder(newNorder);

                // Below the cap the row is just inserted. At or above it the first element is
                // deleted, and the insert runs only if that delete succeeded, so the stored count
                // does not grow here.
                if (favourites.length < constantsParameter.MAX_FAVOURITES_FOR_USER) {
                    res = FavouriteContentsDAO.insert(insFav, tenantConfigurator);
                } else {
                    // Elimino Primo favorito (ordine piu' vecchio = NORDER + piccolo)
                    res = FavouriteContentsDAO.delete(favourites[0], tenantConfigurator);
                    if (res) {
                        // Inserisco nuovo fav
                        res = FavouriteContentsDAO.insert(insFav, tenantConfigurator);
                    }
                }
                // action log services call
                long startWs = System.currentTimeMillis();
                // Runs after the insert attempt whatever res holds. The helper catches its own
                // exceptions, so this call cannot fail the request.
                callLogLocalRecommendationEngine(channel, rowId, contentId);
                long execTime = System.currentTimeMillis() - startWs;
                // Elapsed time covers only the recommendation logging call, not the database
                // writes.
                LogUtil.writeCommonLog("INFO", FavoriteContentsHandler.class, "INTERNAL", "CHANNEL: " + channel + " | TN: % | ROWID: " + rowId + " | CALL TYPE: EXTERNAL | SYSTEM: callLogBeeTvAction | Execution Time: " + (execTime) + " ms");

            } else if (isFavorite == false && favPres != null) {
                // The DAO's return value is not checked here.
                FavouriteContentsDAO.delete(favPres, tenantConfigurator);
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric contentId, is logged with the class error
            // message and rethrown unchanged.
            LogUtil.writeErrorLog(FavoriteContentsHandler.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + FavoriteContentsHandler.class, e);
            throw e;
        }

        retString = "OK";
        LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "END | PARAM: " + channel + "/" + rowId + "/" + contentId + "/" + isFavorite);
        return retString;
    }

    /**
     * Adds every published content of category catId that the user does not already have. Each
     * content goes through the same cap and eviction rule in turn. catId must parse as an integer.
     */
    public String setFavoriteContentFromCategory(String channel, String rowId, String catId, boolean isFavourite) throws Exception {
        String retString = "KO";
        try {
            LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "START | PARAM: " + channel + "/" + rowId + "/" + catId);

            // Recupero lista contenuti per la categoria richiesta
            LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "Retrieving published contents for category " + catId);
            List<Content> listaContenuti = ContentDAO.executeQueryForCategory(new Integer(catId), channel, tenantConfigurator);

            // Recupero la lista di favoriti dell'utente
            LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "Retrieving user favorites list " + rowId);
            // The list form is kept in memory and updated with each insert and eviction, so order
            // values and the cap stay correct across iterations.
            List<Favourite> favourites = FavouriteContentsDAO.executeQueryForList(rowId, channel, tenantConfigurator);

            LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "Checking if favorites are already presents in the contents list");
            List<Content> listaContenutiToAdd = new ArrayList<Content>();
            // With existing favourites, only category contents whose id matches no stored
            // favourite are kept. The comparison uses the content id alone.
            if (favourites != null && favourites.size() >= 1) {
                // Verifico i contenuti della lista di favoriti appartenenti alla
                // categoria
                if (listaContenuti != null && listaContenuti.size() > 0) {
                    LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "Filtering contents with user favourites");
                    for (Iterator itCont = listaContenuti.iterator(); itCont.hasNext();) {
                        Content contToAdd = (Content) itCont.next();

                        boolean present = false;
                        // Scanning stops on the first matching favourite.
                        for (Iterator itFav = favourites.iterator(); itFav.hasNext() && present == false;) {
                            Favourite fav = (Favourite) itFav.next();
                            present = contToAdd.getContentId().longValue() == fav.getCompId().getContentId().longValue();
                        }
                        if (!present) {
                            listaContenutiToAdd.add(contToAdd);
                        }
                    }
                } else {
                    LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "No published contents in category");

                }
            } else {
                LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "No favourites for user");
                // An empty list replaces a null one so the size and get calls below work. Every
                // category content becomes a candidate, and a null content list is caught by the
                // check that follows.
                favourites = new ArrayList<Favourite>();
                listaContenutiToAdd = listaContenuti;
            }
            if (listaContenutiToAdd != null && listaContenutiToAdd.size() > 0) {
                for (Iterator itContToAdd = listaContenutiToAdd.iterator(); itContToAdd.hasNext();) {
                    Content contToAdd = (Content) itContToAdd.next();
                    Long contentIdToAdd = contToAdd.getContentId();

                    // Inserimento
                    Favourite insFav = new Favourite();
                    FavouritePK insFavPK = new FavouritePK();
                    insFavPK.setContentId(contentIdToAdd);
                    insFavPK.setRowId(rowId);
                    insFav.setCompId(insFavPK);
                    // Uses the in-memory list, which includes entries added in earlier iterations.
                    // With last order 4, three candidates get 5, 6 and 7.
                    long newNorder = ((favourites.size() > 0) ? (favourites.get(favourites.size() - 1).getNOrder() + 1) : 1);
                    insFav.setNOrder(newNorder);
                    // With a cap of 3 and stored orders [1,2,3], two candidates run as follows.
                    // The first deletes order 1 and inserts 4, giving [2,3,4]. The second deletes
                    // 2 and inserts 5.
                    if (favourites.size() < constantsParameter.MAX_FAVOURITES_FOR_USER) {
                        FavouriteContentsDAO.insert(insFav, tenantConfigurator);
                        favourites.add(insFav);
                    } else {
                        // Elimino Primo favorito (ordine piu' vecchio =
                        // NORDER + piccolo)
                        boolean res = FavouriteContentsDAO.delete(favourites.get(0), tenantConfigurator);
                        // The head leaves the in-memory list even when the delete reports failure.
                        // In that case the new favourite is not inserted.
                        favourites.remove(0);
                        if (res) {
                            // Inserisco nuovo fav
                            FavouriteContentsDAO.insert(insFav, tenantConfigurator);
                            favourites.add(insFav);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.writeErrorLog(FavoriteContentsHandler.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + FavoriteContentsHandler.class, e);
            throw e;
        }
        retString = "OK";
        LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "END | PARAM: " + channel + "/" + rowId + "/" + catId);
        return retString;
    }

    // Logs the favourite action to the local recommendation engine
    private void callLogLocalRecommendationEngine(String channel, String userId, String contentId) throws ActionException {
        String parameterAction = Constants.LOG_FAVOURITE;
        LogUserActionImpl logUserActionImpl = new LogUserActionImpl();
        try {
            // Any exception, including a contentId that is not a long, only produces a WARN log,
            // so callers never receive it despite the throws clause.
            logUserActionImpl.logUserAction(userId, Long.valueOf(contentId), parameterAction, Calendar.getInstance().getTime(), tenantConfigurator.getTenantId());
        } catch (Exception e) {
            LogUtil.writeCommonLog("WARN", FavoriteContentsHandler.class, "EXTERNAL", "Error Log User Action : " + e.getMessage());
        }
    }

    /**
     * Replaces the user's whole list with favListToInsert, keeping the order values the caller
     * set. Invalid input throws before anything is deleted. An empty array leaves the user with no
     * favourites.
     */
    public String setFavoriteContentList(Favourite[] favListToInsert, String rowId, String channel) throws Exception {
        String retString = "KO";
        try {

            // A null array or one longer than the cap is rejected. The exception is thrown inside
            // the try, so it is also logged and rethrown.
            if (favListToInsert == null || favListToInsert.length > constantsParameter.MAX_FAVOURITES_FOR_USER) {
                throw new Exception("Lista dei favoriti da inserire non valida");
            }

            Favourite favourites[] = FavouriteContentsDAO.executeQuery(rowId, channel, tenantConfigurator);
            if (favourites != null && favourites.length > 0) {
                for (int i = 0; i < favourites.length; i++) {
                    // Stored favourites are deleted one at a time, and each delete's result is
                    // ignored.
                    FavouriteContentsDAO.delete(favourites[i], tenantConfigurator);
                }
            }

            if (favListToInsert.length > 0) {
                for (int i = 0; i < favListToInsert.length; i++) {
                    FavouriteContentsDAO.insert(favListToInsert[i], tenantConfigurator);
                }
            } else {
                LogUtil.writeCommonLog("DEBUG", FavoriteContentsHandler.class, "INTERNAL", "The user has no favorite");

            }
        } catch (Exception e) {
            LogUtil.writeErrorLog(FavoriteContentsHandler.class, systemMessages.ERROR_BE_CONFIGURATOR_3068_ERRONCLASS + " " + FavoriteContentsHandler.class, e);
            throw e;
        }

        retString = "OK";
        return retString;
    }

    /**
     * Builds one bean per JSON object, in array order, taking the content id and order from the
     * keys in Constants and setting rowId on each. Returns null for an empty array, which
     * setFavoriteContentList then rejects. Parse or key errors are logged and rethrown.
     */
    public Favourite[] JSON2beanList(String JSONString, String rowId) throws Exception {
        try {
            JSONArray favToConvArray = JSONArray.fromObject(JSONString);

            if (favToConvArray == null || favToConvArray.size() <= 0) {
                return null;
            }

            int nFav = favToConvArray.size();
            Favourite[] favToRet = new Favourite[nFav];
            for (int i = 0; i < nFav; i++) {
                JSONObject favJSON = favToConvArray.getJSONObject(i);
                Favourite fav = new Favourite();
                FavouritePK favPK = new FavouritePK();
                favPK.setContentId(favJSON.getLong(Constants.CONTENTID));
                favPK.setRowId(rowId);
                fav.setNOrder(favJSON.getLong(Constants.ORDER));
                fav.setCompId(favPK);
                favToRet[i] = fav;
            }
            return favToRet;
        } catch (Exception e) {
            LogUtil.writeErrorLog(FavoriteContentsHandler.class, systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON + " " + FavoriteContentsHandler.class, e);
            throw e;
        }
    }
}
