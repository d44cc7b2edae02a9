/*
 * Exercises the recording actions over HTTP for two tenants that sit on separate databases and
 * reach different recording back ends, the NPVR and TOP objects. Each User row set is created on
 * its tenant's database and signed in there, and every later call carries that tenant, site and
 * client IP. Tests act through SetRecording, SetSeriesRecording, the list actions and the delete
 * actions, then check what the back end received or answered. The back ends also let tests change
 * a recording's state or a quota. All programme times derive from one instant T, so orders and
 * lists can be compared exactly.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.stubs.NpvrStandIn;
import com.accenture.avs.stubs.StandIns;
import com.accenture.avs.stubs.TopStandIn;
import com.nsn.top.schemas.Recording;
import com.nsn.top.schemas.RecordingStatus;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The recording jobs over HTTP on both paths: tenantDefault (no CLIENT) reaches the nPVR service
 * (edgeware gateways, NpvrStandIn), tenant kpn reaches TOP (kpn gateways, TopStandIn). Ids
 * 400000-449999: retailer 400000, recordable channel 400001 (nPVR channel npvr400001), users
 * 400101-400199 on tenantDefault and 400201-400299 on kpn (CRM account rec<id>), nPVR package 400001,
 * recording orders 400001-400099, programme refs 400501-400599, programme 400001 (kpn).
 */
public class RecordingTest {

	/**
	 * One fixed instant, a day ahead of class load, shared by every test, so the order times
	 * asserted against T match what was sent.
	 */
	private static final long T = System.currentTimeMillis() + 86400000L;

	/**
	 * Set once in start(). Tests read back the orders and recordings these objects received, keyed
	 * by account.
	 */
	private static NpvrStandIn NPVR;
	private static TopStandIn TOP;

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		NPVR = StandIns.start().npvr();
		TOP = StandIns.start().top();
		// Both tenants' databases get the retailer domain and the recordable channel, since each
		// tenant looks them up in its own database.
		for (String db : new String[] { AvsServer.DB_URL, AvsServer.KPN_DB_URL }) {
			AvsServer.sqlOn(db, "INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (400000, 'tv.rec.test')");
			// Channel 400001 is recordable. A SetRecording on any other external channel id, such
			// as 400999 below, finds no row here.
			AvsServer.sqlOn(db, "INSERT INTO NPVR_CHANNEL (NPVR_CHANNEL, CHANNEL_ID, EXTERNAL_ID, FLAG_REC) VALUES ('npvr400001', 400001, 400001, 'Y')");
		}
	}

	/** A signed-in user of the tenant (tenantDefault or kpn), on that tenant's database. */
	private static class User {
		/**
		 * The numeric id doubles as USERNAME and as the base of the account name.
		 */
		final long id;
		final String tenant;
		/**
		 * Each user has its own client, so sessions of different users never mix.
		 */
		final AvsServer.Client client = new AvsServer.Client();

		/**
		 * The constructor signs in at once, so a User is always ready for authenticated calls.
		 */
		User(String tenant, long id) throws Exception {
			this.id = id;
			this.tenant = tenant;
			// Chosen from the tenant: the other tenant's database for "kpn", the default database
			// otherwise.
			String db = db();
			// One parameterised INSERT ... SELECT serves both attributes. It finds the detail id
			// by the name passed last.
			String attribute = "INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE)"
					+ " SELECT ?, ?, ATTRIBUTE_DETAIL_ID, ? FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = ?";
			// Rows are written before the login call, which checks against them.
			AvsServer.sqlOn(db, "INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", id, account());
			AvsServer.sqlOn(db, "INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, NAME, SURNAME) VALUES (?, ?, 'Rec', 'Order')", account(), id);
			AvsServer.sqlOn(db, attribute, id + 1000, id, MD5Utils.getHashPassword("pw"), "PASSWORD");
			AvsServer.sqlOn(db, attribute, id + 2000, id, "400000", "RETAILER_ID");
			// Signs in with the account name, for example rec400101 for id 400101.
			assertEquals("OK", call("action=AVSLogin&channel=PCTV&username=" + account() + "&password=pw").getString("resultCode"));
		}

		String db() {
			return "kpn".equals(tenant) ? AvsServer.KPN_DB_URL : AvsServer.DB_URL;
		}

		String account() {
			return "rec" + id;
		}

		JSONObject call(String query) throws Exception {
			return JSONObject.fromObject(client.get(query, "tenantId", tenant, "AVSSite", "http://tv.rec.test/", "ClientIP", "10.40.0." + (id % 400000)));
		}

		JSONObject setRecording(long ref, String more) throws Exception {
			// "more" must begin with "&". It carries the type and times, such as EVENT.
			return call("action=SetRecording&channel=PCTV&externalChannelId=400001&programRefNr=" + ref + more);
		}

		JSONObject setSeries(long ref) throws Exception {
			// Starts the first episode at T with a limit of five episodes, bound to channel
			// 400001.
			return call("action=SetSeriesRecording&channel=PCTV&externalChannelId=400001&episodeRefNumber=" + ref
					+ "&episodeStartTime=" + T + "&episodeLimit=5&episodeScope=all&isChannelBound=true");
		}

		/** The series ids of the user's recording rules, as GetRecRulesListAction lists them. */
		String rules() throws Exception {
			JSONArray rules = call("action=GetRecRulesListAction&channel=PCTV").getJSONObject("resultObj").getJSONArray("listOfRecRules");
			String ids = "";
			for (int i = 0; i < rules.size(); i++) {
				// Each series id is joined with a space. The leading space is trimmed, and an
				// empty list gives "".
				ids += " " + rules.getJSONObject(i).getString("seriesId");
			}
			return ids.trim();
		}

		/** The recordings of a list answer, by programme ref. */
		Map<String, JSONObject> list(String query) throws Exception {
			JSONObject answer = call(query);
			// The raw answer is the failure message, so a KO shows its details.
			assertEquals(answer.toString(), "OK", answer.getString("resultCode"));
			Map<String, JSONObject> recordings = new HashMap<String, JSONObject>();
			JSONArray list = answer.getJSONObject("resultObj").getJSONArray("listOfRecordings");
			for (int i = 0; i < list.size(); i++) {
				// Keys are programme refs. A later recording with the same ref would replace an
				// earlier one in the map.
				recordings.put(list.getJSONObject(i).getString("programRefNo"), list.getJSONObject(i));
			}
			return recordings;
		}
	}

	/**
	 * A one-hour event from T to T + 3600000 ms. The nPVR duration test relies on this hour.
	 */
	private static final String EVENT = "&type=EVENT&programStartTime=" + T + "&programEndTime=" + (T + 3600000L);

	// ---------------------------------------------------------------- tenantDefault: nPVR service

	@Test
	public void setRecordingSendsSingleAndPeriodicOrdersToTheNpvrService() throws Exception {
		// Each test uses its own user id, so the orders read back by account belong to that test
		// alone.
		User user = new User("tenantDefault", 400101);
		JSONObject single = user.setRecording(400501, EVENT);
		assertEquals("OK", single.getString("resultCode"));
		JSONObject periodic = user.setRecording(400502, "&type=PERIODIC&dayOfWeek=MON&periodStart=" + T + "&periodEnd=" + (T + 604800000L));
		assertEquals("OK", periodic.getString("resultCode"));
		List<NpvrStandIn.Order> orders = NPVR.orders("400101");
		assertEquals(2, orders.size());
		// SetRecording returns the new order's recId in "message", the same id the back end
		// stored.
		assertEquals(single.getString("message"), String.valueOf(orders.get(0).getRecId()));
		assertEquals(Long.valueOf(400501), orders.get(0).getEventId());
		// The single order ends at T + 1 h, the EVENT end.
		assertEquals(T + 3600000L, orders.get(0).getEndTime());
		assertEquals("PERIODIC", orders.get(1).getType());
		assertEquals("MON", orders.get(1).getRequest().get("dayOfWeek"));
		// The periodic order ends at periodEnd, T + 604800000 ms, which is seven days.
		assertEquals(T + 604800000L, orders.get(1).getEndTime());
	}

	@Test
	public void recordingListsMapTheNpvrStatesAndFilterByState() throws Exception {
		User user = new User("tenantDefault", 400102);
		// Five orders get these back-end states. States below pairs them by position with the
		// expected public statuses.
		String[] npvrStates = { "READY", "PUBLISHED", "ERROR", "WORKING", "NEW" };
		for (int i = 0; i < npvrStates.length; i++) {
			// Programme refs 400511..400515 follow the state index i.
			long recId = Long.parseLong(user.setRecording(400511 + i, EVENT).getString("message"));
			NPVR.setStatus(recId, npvrStates[i]);
		}
		Map<String, JSONObject> all = user.list("action=GetRecordingListAction&channel=PCTV&typeOfRecording=all&stateOfRecording=all");
		String[] states = { "PUBLISHING", "FINISHED", "FAILED", "ONGOING", "SCHEDULED" };
		for (int i = 0; i < states.length; i++) {
			// For example, READY on ref 400511 is listed as PUBLISHING, and NEW on 400515 as
			// SCHEDULED.
			assertEquals(states[i], all.get(String.valueOf(400511 + i)).getString("recordingStatus"));
		}
		// The duration is in milliseconds, the one-hour EVENT.
		assertEquals(3600000L, all.get("400511").getLong("recordingDuration"));
		// The status filter takes the back end's own state name, READY, and keeps one recording,
		// which is still listed under the mapped name.
		Map<String, JSONObject> ready = user.list("action=GetRecordingsList&channel=PCTV&typeOfRecording=all&stateOfRecording=all&status=READY");
		assertEquals(1, ready.size());
		assertEquals("PUBLISHING", ready.get("400511").getString("recordingStatus"));
		// Without stateOfRecording, GetRecordingsList answers KO.
		assertEquals("KO", user.call("action=GetRecordingsList&channel=PCTV&typeOfRecording=all").getString("resultCode"));
	}

	@Test
	public void deleteRecordingsMarksTheUsersRecordingOrder() throws Exception {
		User user = new User("tenantDefault", 400103);
		// The order row is inserted directly, so the delete acts on a recording the server did not
		// create.
		AvsServer.sql("INSERT INTO RECORDING_ORDER (REC_ID, USER_ID, NPVR_CHANNEL, REC_STATUS, EVENT_ID, TYPE) VALUES (400001, 400103, 'npvr400001', 'SCHEDULED', 400521, 'NPVR')");
		assertEquals("OK", user.call("action=DeleteRecordings&channel=PCTV&recordIDList=400001").getString("resultCode"));
		// Opens its own JDBC connection to read the row the server changed.
		Connection connection = DriverManager.getConnection(AvsServer.DB_URL, "sa", "");
		try {
			ResultSet row = connection.createStatement().executeQuery("SELECT REC_STATUS FROM RECORDING_ORDER WHERE REC_ID = 400001");
			assertTrue(row.next());
			// The delete keeps the row and sets its status to TO_DELETE.
			assertEquals("TO_DELETE", row.getString(1));
		} finally {
			connection.close();
		}
	}

	@Test
	public void seriesRecordingsAreListedAsTheUsersRecordingRules() throws Exception {
		User user = new User("tenantDefault", 400104);
		assertEquals("OK", user.setSeries(400531).getString("resultCode"));
		assertEquals("OK", user.setSeries(400532).getString("resultCode"));
		// The rules come back in creation order, joined by spaces.
		assertEquals("400531 400532", user.rules());
	}

	@Test
	public void deleteSeriesRecordingsRemovesTheRuleAndRefusesOneNotHeld() throws Exception {
		User user = new User("tenantDefault", 400106);
		user.setSeries(400533);
		user.setSeries(400534);
		String delete = "action=DeleteSeriesRecordings&channel=PCTV&extChannelIDList=400001&seriesIDList=400533&typeOfRemovalList=all";
		// The same request succeeds once and leaves only the other series.
		assertEquals("OK", user.call(delete).getString("resultCode"));
		assertEquals("400534", user.rules());
		// Repeating the delete for a series the user no longer holds answers KO.
		assertEquals("KO", user.call(delete).getString("resultCode"));
	}

	// ---------------------------------------------------------------- kpn: TOP

	@Test
	public void setRecordingAndSetSeriesRecordingReachTop() throws Exception {
		User user = new User("kpn", 400201);
		JSONObject single = user.setRecording(400541, EVENT);
		assertEquals("OK", single.getString("resultCode"));
		// On this tenant, SetRecording answers with the created recording in listOfRecordings
		// rather than an id in message.
		assertEquals(1, single.getJSONObject("resultObj").getJSONArray("listOfRecordings").size());
		assertEquals("OK", user.setSeries(400542).getString("resultCode"));
		List<Recording> recordings = TOP.recordings("rec400201");
		assertEquals(2, recordings.size());
		// TOP receives the single recording first, with its start in milliseconds equal to T.
		assertEquals("400541", recordings.get(0).getProgramRefNo());
		assertEquals(T, recordings.get(0).getProgramStartTime());
		assertEquals("400542", TOP.seriesRecordings("rec400201").get(0).getSeriesRefNo());
	}

	@Test
	public void recordingListsOfTopFilterByTypeAndState() throws Exception {
		User user = new User("kpn", 400202);
		// The record id that TOP assigned is taken from the SetRecording answer. It is used to
		// change that recording's state.
		String recordId = user.setRecording(400551, EVENT).getJSONObject("resultObj").getJSONArray("listOfRecordings").getJSONObject(0).getString("recordID");
		user.setSeries(400552);
		TOP.setRecordingStatus(recordId, RecordingStatus.FAILED);
		Map<String, JSONObject> all = user.list("action=GetRecordingListAction&channel=PCTV&typeOfRecording=all&stateOfRecording=all");
		assertEquals(2, all.size());
		assertEquals("FAILED", all.get("400551").getString("recordingStatus"));
		assertEquals("SCHEDULED", all.get("400552").getString("recordingStatus"));
		// Lists give programme times in seconds, so T in milliseconds is expected as T / 1000.
		assertEquals(T / 1000, all.get("400552").getLong("programStartTime"));
		// Both list actions return the same programme refs for all types and states.
		assertEquals(all.keySet(), user.list("action=GetRecordingsList&channel=PCTV&typeOfRecording=all&stateOfRecording=all").keySet());
		// Filters narrow by type and by state: the failed single recording, the series, and no
		// finished series.
		assertEquals("[400551]", user.list("action=GetRecordingsList&channel=PCTV&typeOfRecording=single&stateOfRecording=failed").keySet().toString());
		assertEquals("[400552]", user.list("action=GetRecordingsList&channel=PCTV&typeOfRecording=series&stateOfRecording=all").keySet().toString());
		assertEquals(0, user.list("action=GetRecordingsList&channel=PCTV&typeOfRecording=series&stateOfRecording=finished").size());
	}

	@Test
	public void recordingListsOfTopTakeTheParentalLevelOfTheProgramme() throws Exception {
		User user = new User("kpn", 400206);
		// The programme row's external content id 400591 matches the programme ref recorded below,
		// so both lists can take its parental level 12.
		AvsServer.sqlOn(AvsServer.KPN_DB_URL, "INSERT INTO CHANNEL (CHANNEL_ID, NAME, TYPE, ORDER_ID) VALUES (400001, 'Rec channel', 'LIVE', 1)");
		AvsServer.sqlOn(AvsServer.KPN_DB_URL, "INSERT INTO LIVE_CONTENT (LIVE_CONTENT_ID, CHANNEL_ID, TITLE, START_TIME, END_TIME, EXTERNAL_CONTENT_ID, PC_LEVEL)"
				+ " VALUES (400001, 400001, 'Rec programme', ?, ?, '400591', '12')", new Timestamp(T), new Timestamp(T + 3600000L));
		user.setRecording(400591, EVENT);
		assertEquals("12", user.list("action=GetRecordingListAction&channel=PCTV&typeOfRecording=all&stateOfRecording=all").get("400591").getString("pcLevelEpg"));
		assertEquals("12", user.list("action=GetRecordingsList&channel=PCTV&typeOfRecording=all&stateOfRecording=all").get("400591").getString("pcLevelEpg"));
	}

	@Test
	public void deleteRecordingsAndDeleteSeriesRecordingsReachTop() throws Exception {
		User user = new User("kpn", 400203);
		String recordId = user.setRecording(400561, EVENT).getJSONObject("resultObj").getJSONArray("listOfRecordings").getJSONObject(0).getString("recordID");
		user.setSeries(400562);
		// A series recording is deleted by the series id that TOP assigned, not by the episode ref
		// sent.
		String seriesId = TOP.seriesRecordings("rec400203").get(0).getSeriesID();
		assertEquals("OK", user.call("action=DeleteRecordings&channel=PCTV&recordIDList=" + recordId).getString("resultCode"));
		assertEquals("OK", user.call("action=DeleteSeriesRecordings&channel=PCTV&extChannelIDList=400001&seriesIDList=" + seriesId + "&typeOfRemovalList=all").getString("resultCode"));
		// After both deletes the account has nothing left at TOP.
		assertEquals(0, TOP.recordings("rec400203").size());
		assertEquals(0, TOP.seriesRecordings("rec400203").size());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void failedSetAndDeleteAnswerKoWithTheErrorCodeFoundInTheMessage() throws Exception {
		User npvrUser = new User("tenantDefault", 400105);
		// Channel 400999 has no NPVR_CHANNEL row, so the order is refused with this error
		// description.
		assertEquals("KO_NO_RECORDABLE", npvrUser.call("action=SetRecording&channel=PCTV&externalChannelId=400999&programRefNr=400571" + EVENT).getString("errorDescription"));
		String recId = npvrUser.setRecording(400572, EVENT).getString("message");
		JSONObject twice = npvrUser.setRecording(400572, EVENT);
		assertEquals("KO", twice.getString("resultCode"));
		// The second order for the same programme is refused, and the message names the recId of
		// the first.
		assertEquals("Recording order already set (recId " + recId + ")", twice.getString("errorDescription"));
		// 400099 is in the order range but was never created for this user.
		assertEquals("KO", npvrUser.call("action=DeleteRecordings&channel=PCTV&recordIDList=400099").getString("resultCode"));
		// Each missing required parameter is named in the message.
		assertEquals("Missing parameter seriesIDList", npvrUser.call("action=DeleteSeriesRecordings&channel=PCTV&extChannelIDList=400001&typeOfRemovalList=all").getString("message"));
		assertEquals("Missing parameter typeOfRemovalList", npvrUser.call("action=DeleteSeriesRecordings&channel=PCTV&extChannelIDList=400001&seriesIDList=400533").getString("message"));

		User topUser = new User("kpn", 400204);
		// The error descriptions below are expected to hold the number sent in the request.
		topUser.setRecording(10208, EVENT);
		JSONObject recordedTwice = topUser.setRecording(10208, EVENT);
		assertEquals("KO", recordedTwice.getString("resultCode"));
		assertEquals("10208", recordedTwice.getString("errorDescription"));
		topUser.setSeries(10005);
		assertEquals("10005", topUser.setSeries(10005).getString("errorDescription"));
		JSONObject unknown = topUser.call("action=DeleteRecordings&channel=PCTV&recordIDList=10002");
		assertEquals("10002", unknown.getString("errorDescription"));
		// The message adds the action name and the unknown id to the description.
		assertEquals("Error during Delete Recordings: Unknown recordID 10002", unknown.getString("message"));
		JSONObject unknownSeries = topUser.call("action=DeleteSeriesRecordings&channel=PCTV&extChannelIDList=400001&seriesIDList=S0&typeOfRemovalList=rule");
		assertEquals("Unknown seriesID S0", unknownSeries.getString("errorDescription"));
	}

	@Test
	public void freeNpvrStorageIsThePercentageOfTheQuotaLeft() throws Exception {
		User user = new User("kpn", 400205);
		// Before any nPVR package exists, the free storage is 0.
		assertEquals(0, user.call("action=GetFreeNPVRStorage&channel=PCTV").getInt("resultObj"));
		AvsServer.sqlOn(AvsServer.KPN_DB_URL, "INSERT INTO TECHNICAL_PACKAGE (PACKAGE_ID, PACKAGE_NAME, PACKAGE_TYPE, IS_ENABLED) VALUES (400001, 'nPVR 3h', 'NPVR', 'Y')");
		// The package attribute 10800 matches the quota set at TOP below: three hours in seconds.
		AvsServer.sqlOn(AvsServer.KPN_DB_URL, "INSERT INTO TECHNICAL_PACKAGE_ATTRIBUTE (PACKAGE_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE) VALUES (400001, 400001, '10800')");
		AvsServer.sqlOn(AvsServer.KPN_DB_URL, "INSERT INTO ACCOUNT_TECHNICAL_PKG (USER_ID, TECH_PACKAGE_ID, CRM_ACCOUNT_ID) VALUES (400205, 400001, 'rec400205')");
		TOP.setQuota("rec400205", 10800);
		user.setRecording(400581, EVENT);
		// One one-hour recording uses 3600 of 10800 seconds, so (10800 - 3600) / 10800 * 100 ≈
		// 66.67 is left. The tolerance 0.00001 absorbs float rounding.
		assertEquals(66.666664, user.call("action=GetFreeNPVRStorage&channel=PCTV").getDouble("resultObj"), 0.00001);
	}
}
