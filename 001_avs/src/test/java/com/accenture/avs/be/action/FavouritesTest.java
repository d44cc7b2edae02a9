/*
 * Seeds a retailer, a category tree and three published films once. Each test then signs in its
 * own new user through AVSLogin and reuses that client for the user's later requests. Results are
 * checked in the JSON answers and also read straight from the FAVOURITE, REC_ACTION and DIC_ALL
 * tables over plain JDBC. A few tests call the click-log and dictionary DAOs directly. Because
 * every test uses a different user id, their rows do not collide. The test that lowers
 * MAX_FAVOURITES_FOR_USER restores it and reloads the parameters in a finally block.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.rec.clickstream.logger.impl.LogUserActionImplDAO;
import com.accenture.avs.rec.commons.mapping.DicAll;
import com.accenture.avs.rec.commons.mapping.DicAllDAO;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Favourites, last viewed content, ratings and the click log (REC_ACTION of 002_rec) over HTTP.
 * Ids 300000-349999: retailer 300000, categories 300000-300001, contents 300001-300003, users
 * 300101-300199 (CRM account fav<id>), IPs 10.30.0.x.
 */
public class FavouritesTest {

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		// The host here must match the AVSSite header sent by signedIn, which is how the login is
		// tied to retailer 300000.
		AvsServer.sql("INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (300000, 'tv.fav.test')");
		AvsServer.sql("INSERT INTO CATEGORY (CATEGORY_ID, PARENT_CATEGORY_ID, NAME, TYPE) VALUES (300000, NULL, 'Fav root', 'NODE')");
		AvsServer.sql("INSERT INTO CATEGORY (CATEGORY_ID, PARENT_CATEGORY_ID, NAME, TYPE) VALUES (300001, 300000, 'Fav films', 'LEAF')");
		// Contents 300001 to 300003 sit in leaf category 300001, are under contract from yesterday
		// to thirty days ahead and are published on PCTV.
		for (long id = 300001; id <= 300003; id++) {
			AvsServer.sql("INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, CATEGORY_ID, CONTRACT_START, CONTRACT_END) VALUES (?, ?, 'VOD', 'MOVIE', 300001, SYSDATE - 1, SYSDATE + 30)", id, "Film" + id);
			AvsServer.sql("INSERT INTO CONTENT_CATEGORY (CATEGORY_ID, CONTENT_ID) VALUES (300001, ?)", id);
			AvsServer.sql("INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED) VALUES (?, 'PCTV', 'Y')", id);
		}
	}

	/** A new user of retailer 300000, signed in with AVSLogin. */
	private static AvsServer.Client signedIn(long id) throws Exception {
		// The CRM account id fav plus the user id is the key under which favourites and actions
		// are later read back.
		AvsServer.sql("INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", id, "fav" + id);
		AvsServer.sql("INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, NAME, SURNAME) VALUES (?, ?, 'Fay', 'Vo')", "fav" + id, id);
		// INSERT ... SELECT looks up the attribute detail id by name. The password is stored as
		// the hash MD5Utils gives for pw. Adding 1000 and 2000 to the user id keeps the two
		// attribute ids distinct for each user, for example 301101 and 302101 for user 300101.
		AvsServer.sql("INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE) SELECT ?, ?, ATTRIBUTE_DETAIL_ID, ?"
				+ " FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = 'PASSWORD'", id + 1000, id, MD5Utils.getHashPassword("pw"));
		AvsServer.sql("INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE) SELECT ?, ?, ATTRIBUTE_DETAIL_ID, '300000'"
				+ " FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = 'RETAILER_ID'", id + 2000, id);
		AvsServer.Client client = new AvsServer.Client();
		assertEquals("OK", json(client, "action=AVSLogin&channel=PCTV&username=fav" + id + "&password=pw",
				"AVSSite", "http://tv.fav.test/", "ClientIP", "10.30.0." + (id - 300100)).getString("resultCode"));
		return client;
	}

	private static JSONObject json(AvsServer.Client client, String query, String... headers) throws Exception {
		return JSONObject.fromObject(client.get(query, headers));
	}

	/** The rows of a query, each row its columns joined by '/'. */
	private static List<String> rows(String sql, Object... parameters) throws Exception {
		// Opens a separate connection to the default database for each call, binds the parameters
		// 1-based and closes the connection in finally, even when the query fails.
		Connection connection = DriverManager.getConnection(AvsServer.DB_URL, "sa", "");
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			for (int i = 0; i < parameters.length; i++) {
				statement.setObject(i + 1, parameters[i]);
			}
			ResultSet result = statement.executeQuery();
			List<String> rows = new ArrayList<String>();
			while (result.next()) {
				// A row of CONTENT_ID 300001 and N_ORDER 1 becomes 300001/1.
				StringBuilder row = new StringBuilder(result.getString(1));
				for (int c = 2; c <= result.getMetaData().getColumnCount(); c++) {
					row.append('/').append(result.getString(c));
				}
				rows.add(row.toString());
			}
			return rows;
		} finally {
			connection.close();
		}
	}

	private static List<String> favourites(long user) throws Exception {
		// Ordered by N_ORDER, so the list also shows the position each favourite holds.
		return rows("SELECT CONTENT_ID, N_ORDER FROM FAVOURITE WHERE ROW_ID = ? ORDER BY N_ORDER", "fav" + user);
	}

	private static List<String> actions(long user) throws Exception {
		// Ordered by ACTION_ID, so the actions appear in the order they were logged.
		return rows("SELECT CONTENT_ID, ACTION_TYPE FROM REC_ACTION WHERE USER_ID = ? ORDER BY ACTION_ID", "fav" + user);
	}

	@Test
	public void setFavouriteAddsAndRemovesAContentAndLogsTheAction() throws Exception {
		AvsServer.Client client = signedIn(300101);
		assertEquals("OK", json(client, "action=SetFavouriteAction&channel=PCTV&contentId=300001&isFavorite=Y").getString("resultCode"));
		assertEquals(Arrays.asList("300001/1"), favourites(300101));
		// Adding a favourite also writes a FAVOURITE row to the click log.
		assertEquals(Arrays.asList("300001/FAVOURITE"), actions(300101));
		assertEquals("OK", json(client, "action=SetFavouriteAction&channel=PCTV&contentId=300001&isFavorite=N").getString("resultCode"));
		assertEquals(Collections.emptyList(), favourites(300101));
	}

	@Test
	public void favouritesRefuseAnonymousUsers() throws Exception {
		AvsServer.Client anonymous = new AvsServer.Client();
		// A client that never signed in gets error ACN_3147 from both the single and the list
		// action.
		assertEquals("ACN_3147", json(anonymous, "action=SetFavouriteAction&channel=PCTV&contentId=300001&isFavorite=Y").getString("errorDescription"));
		assertEquals("ACN_3147", json(anonymous, "action=SetFavouriteListAction&channel=PCTV&reqJSON=[]").getString("errorDescription"));
	}

	@Test
	public void theOldestFavouriteMakesRoomAtTheMaximum() throws Exception {
		AvsServer.Client client = signedIn(300102);
		// Lowers the maximum to two and reloads, so the new limit applies to the requests below.
		AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = '2' WHERE PARAM_NAME = 'MAX_FAVOURITES_FOR_USER'");
		try {
			json(client, "action=UpdateParameters&channel=PCTV");
			for (long content = 300001; content <= 300003; content++) {
				assertEquals("OK", json(client, "action=SetFavouriteAction&channel=PCTV&contentId=" + content + "&isFavorite=Y").getString("resultCode"));
			}
			// Adding a third favourite drops the oldest, 300001. The remaining ones keep orders 2
			// and 3 and are not renumbered.
			assertEquals(Arrays.asList("300002/2", "300003/3"), favourites(300102));
			String three = "[{contentId:300001,order:1},{contentId:300002,order:2},{contentId:300003,order:3}]";
			// A list of three, above the maximum, is refused as a whole and leaves the stored
			// favourites unchanged.
			assertEquals("KO", json(client, "action=SetFavouriteListAction&channel=PCTV&reqJSON=" + three).getString("resultCode"));
			assertEquals(Arrays.asList("300002/2", "300003/3"), favourites(300102));
		} finally {
			// Restores the value of 50 and reloads, so the other tests are not limited to two.
			AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = '50' WHERE PARAM_NAME = 'MAX_FAVOURITES_FOR_USER'");
			json(client, "action=UpdateParameters&channel=PCTV");
		}
	}

	@Test
	public void setFavouriteCategoryAddsThePublishedContentsOfTheCategory() throws Exception {
		AvsServer.Client client = signedIn(300103);
		json(client, "action=SetFavouriteAction&channel=PCTV&contentId=300002&isFavorite=Y");
		assertEquals("OK", json(client, "action=SetFavouriteCategoryAction&channel=PCTV&categoryId=300001&isFavorite=Y").getString("resultCode"));
		// The category adds its other two contents, and 300002, already a favourite, is not added
		// twice and keeps order 1.
		assertEquals(3, favourites(300103).size());
		assertEquals("300002/1", favourites(300103).get(0));
	}

	@Test
	public void setFavouriteListReplacesTheFavouritesOfTheUser() throws Exception {
		AvsServer.Client client = signedIn(300104);
		json(client, "action=SetFavouriteAction&channel=PCTV&contentId=300001&isFavorite=Y");
		// The list replaces the existing favourites: 300001 disappears, and the orders come from
		// the request.
		JSONObject answer = json(client, "action=SetFavouriteListAction&channel=PCTV&reqJSON=[{contentId:300003,order:1},{contentId:300002,order:2}]");
		assertEquals("OK", answer.getString("resultCode"));
		assertEquals(Arrays.asList("300003/1", "300002/2"), favourites(300104));
	}

	@Test
	public void lastViewedContentIsStoredAndReadBackWithItsLinks() throws Exception {
		AvsServer.Client client = signedIn(300105);
		assertEquals("OK", json(client, "action=SetLastViewedContent&channel=PCTV&contentId=300001&contentTitle=Heat").getString("resultCode"));
		assertEquals("OK", json(client, "action=SetLastViewedContent&channel=PCTV&contentId=300002&contentTitle=Ronin").getString("resultCode"));
		JSONObject last = json(client, "action=GetLastViewedContentAction&channel=PCTV").getJSONObject("resultObj");
		// The latest call wins, so the answer holds 300002 and Ronin rather than the first
		// content.
		assertEquals(300002, last.getLong("contentId"));
		assertEquals("Ronin", last.getString("contentTitle"));
		// The link is built from the content title.
		assertEquals("http://en.wikipedia.org/wiki/Ronin", last.getString("wikipediaUrl"));
		// Without contentId the answer carries ACN_3000.
		assertEquals("ACN_3000", json(client, "action=SetLastViewedContent&channel=PCTV&contentTitle=Heat").getString("errorDescription"));
	}

	@Test
	public void setRatingStoresTheVoteAndLogsIt() throws Exception {
		AvsServer.Client client = signedIn(300106);
		JSONObject rated = json(client, "action=SetRating&channel=PCTV&itemId=300001&itemType=VOD&rating=4");
		assertEquals("OK", rated.getString("resultCode"));
		assertEquals(4, rated.getJSONObject("resultObj").getInt("userRating"));
		// A rating of 4 is logged in the click log as RATE_4.
		assertEquals(Arrays.asList("300001/RATE_4"), actions(300106));
		JSONObject read = json(client, "action=GetRating&channel=PCTV&itemId=300001&itemType=VOD").getJSONObject("resultObj");
		assertEquals(4, read.getInt("userRating"));
	}

	@Test
	public void ratingsKeepTheBoundsTheFrequencyAndTheAverage() throws Exception {
		AvsServer.Client first = signedIn(300107);
		AvsServer.Client second = signedIn(300108);
		// Ratings of 0 and 6 are refused, and so is reading a rating for an item id that has no
		// content.
		assertEquals("KO", json(first, "action=SetRating&channel=PCTV&itemId=300003&itemType=VOD&rating=0").getString("resultCode"));
		assertEquals("KO", json(first, "action=SetRating&channel=PCTV&itemId=300003&itemType=VOD&rating=6").getString("resultCode"));
		assertEquals("KO", json(first, "action=GetRating&channel=PCTV&itemId=349999&itemType=VOD").getString("resultCode"));
		json(first, "action=SetRating&channel=PCTV&itemId=300003&itemType=VOD&rating=5");
		json(second, "action=SetRating&channel=PCTV&itemId=300003&itemType=VOD&rating=2");
		// The second user rates again right after a first vote, and this is refused.
		JSONObject again = json(second, "action=SetRating&channel=PCTV&itemId=300003&itemType=VOD&rating=5");
		assertEquals("KO", again.getString("resultCode"));
		JSONObject rating = json(new AvsServer.Client(), "action=GetRating&channel=PCTV&itemId=300003&itemType=VOD").getJSONObject("resultObj");
		// The votes 5 and 2 give an average of (5 + 2) / 2 = 3.5. A client that is not signed in
		// sees a userRating of 0.
		assertEquals(3.5, rating.getDouble("averageRating"), 0.001);
		assertEquals(2, rating.getInt("totalVotes"));
		assertEquals(0, rating.getInt("userRating"));
		// Moving the second user's vote two days into the past lets it be changed once.
		AvsServer.sql("UPDATE USER_RATING SET UPDATE_DATE = DATEADD(DAY, -2, UPDATE_DATE) WHERE USER_ID = 300108");
		JSONObject changed = json(second, "action=SetRating&channel=PCTV&itemId=300003&itemType=VOD&rating=4");
		assertEquals("OK", changed.getString("resultCode"));
		// The changed vote replaces the old one, so the average becomes (5 + 4) / 2 = 4.5 and the
		// vote count stays at 2.
		assertEquals(4.5, changed.getJSONObject("resultObj").getDouble("averageRating"), 0.001);
		assertEquals(2, changed.getJSONObject("resultObj").getInt("totalVotes"));
		// A second change straight after the first is refused again.
		assertEquals("KO", json(second, "action=SetRating&channel=PCTV&itemId=300003&itemType=VOD&rating=1").getString("resultCode"));
	}

	@Test
	public void logUserActionStoresTheActionOfTheUser() throws Exception {
		AvsServer.Client client = signedIn(300109);
		assertEquals("OK", json(client, "action=LogUserAction&channel=PCTV&contentId=300002&actionType=VIEW").getString("resultCode"));
		assertEquals(Arrays.asList("300002/VIEW"), actions(300109));
		// A content id that is not a number gives ACN_3120.
		assertEquals("ACN_3120", json(client, "action=LogUserAction&channel=PCTV&contentId=30000x&actionType=VIEW").getString("errorDescription"));
		// an action type longer than its column is not stored, and the answer says so
		assertEquals("KO", json(client, "action=LogUserAction&channel=PCTV&contentId=300002&actionType=" + String.format("%065d", 0)).getString("resultCode"));
	}

	@Test
	public void theClickLogFindsAnActionByItsIdAndNothingForAnIdWithoutARow() throws Exception {
		json(signedIn(300112), "action=LogUserAction&channel=PCTV&contentId=300003&actionType=VIEW");
		// The user's only action gives the id that the DAO looks up under tenantDefault. The id -1
		// matches no row and returns null.
		long id = Long.parseLong(rows("SELECT ACTION_ID FROM REC_ACTION WHERE USER_ID = 'fav300112'").get(0));
		LogUserActionImplDAO log = new LogUserActionImplDAO();
		assertEquals("fav300112/300003", log.find(id, "tenantDefault").getUserID() + "/" + log.find(id, "tenantDefault").getContentID());
		assertNull(log.find(-1, "tenantDefault"));
	}

	@Test
	public void theDictionaryLeavesOutANameItCouldNotStore() throws Exception {
		// The second name, 256 characters long, is left out, so the set holds only Fav Actor. The
		// set's ID for it equals the ID of its DIC_ALL row.
		Set<DicAll> names = new DicAllDAO().splitString("Fav Actor, " + String.format("%0256d", 0), "ACTOR", "tenantDefault");
		assertEquals(1, names.size());
		assertEquals(rows("SELECT ID FROM DIC_ALL WHERE NAME = 'Fav Actor'").get(0), String.valueOf(names.iterator().next().getID()));
	}

	@Test
	public void theClickLogOfATenantWithoutItsOwnRecDatabaseGoesToTheDefaultOne() throws Exception {
		// A client that is not signed in logs under ROWIDANONIMO. The row for the other tenant
		// ends up in the default database, and content 300099 has no other rows to mix with.
		assertEquals("OK", json(new AvsServer.Client(), "action=LogUserAction&channel=PCTV&contentId=300099&actionType=BUY", "tenantId", "kpn").getString("resultCode"));
		assertEquals(Arrays.asList("ROWIDANONIMO/BUY"), rows("SELECT USER_ID, ACTION_TYPE FROM REC_ACTION WHERE CONTENT_ID = 300099"));
	}

	@Test
	public void getFavouriteListsTheFavouritesInOrder() throws Exception {
		AvsServer.Client client = signedIn(300110);
		json(client, "action=SetFavouriteAction&channel=PCTV&contentId=300002&isFavorite=Y");
		json(client, "action=SetFavouriteAction&channel=PCTV&contentId=300001&isFavorite=Y");
		// The favourites come back in the order they were added, so 300002 is first and
		// contentNumber is the string 2.
		JSONObject list = json(client, "action=GetFavourite&channel=PCTV").getJSONObject("resultObj");
		assertEquals("2", list.getString("contentNumber"));
		assertEquals(300002, list.getJSONArray("contents").getJSONObject(0).getLong("contentId"));
	}

	@Test
	public void getIsFavoriteContentAnswersOkOnlyForAFavourite() throws Exception {
		AvsServer.Client client = signedIn(300111);
		json(client, "action=SetFavouriteAction&channel=PCTV&contentId=300003&isFavorite=Y");
		assertEquals("OK", json(client, "action=GetIsFavoriteContent&channel=PCTV&contentId=300003").getString("resultCode"));
		// A content the user has not marked as a favourite gets KO.
		assertEquals("KO", json(client, "action=GetIsFavoriteContent&channel=PCTV&contentId=300001").getString("resultCode"));
		// OTTV names the account with rowId and gets the JSON text serialized
		String ottv = (String) new ObjectInputStream(new ByteArrayInputStream(client.getBytes("action=GetIsFavoriteContent&channel=OTTV&rowId=fav300111&contentId=300003"))).readObject();
		assertEquals("OK", JSONObject.fromObject(ottv).getString("resultCode"));
	}
}
