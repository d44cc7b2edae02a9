/*
 * Seeds channels, live programmes, catch-up contents and VLC playlists once before the class, then
 * checks the live, catch-up, VLC and live-info actions over HTTP. The channel and content helpers
 * insert the rows, at() computes local-midnight times, json() asserts OK, and channelIds and
 * catchUp reduce answers to comparable id lists or strings. Timestamps are in milliseconds in the
 * database and in seconds in the queries, hence the divisions by 1000.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The live jobs over HTTP: live and angle channels, catch-up contents and channels, VLC channels and
 * their programme data. Rows use ids 250000-299999; the time windows (2021 for catch-up, 2031 for
 * live and VLC) keep other tests' rows out of the answers.
 */
public class LiveTest {

	private static final long HOUR = 3600000L;
	/**
	 * D1 is local midnight of its day, from at(). LIVE is 10:00 local time on its day.
	 */
	private static final long D1 = at(2021, 2, 3);
	private static final long LIVE = at(2031, 1, 10) + 10 * HOUR;

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		channel(250001, "LT Live", "LIVE", "PCTV", "Y");
		channel(250002, "LT Live Hidden", "LIVE", "PCTV", "N");
		channel(250003, "LT Angle", "ANGLE", "PCTV", "Y");
		channel(250004, "LT Live Adult", "LIVE", "PCTV", "Y");
		// A null name adds only an IPAD platform row to the existing channel. The adult flag is
		// set by a separate update because channel() does not take it.
		channel(250004, null, null, "IPAD", "Y");
		AvsServer.sql("UPDATE CHANNEL SET IS_ADULT = 'Y' WHERE CHANNEL_ID = 250004");
		// Event 250301 is the live programme of channel 250001 (channel id + 300). It gets one
		// angle on channel 250003, so GetLiveInfoAvs lists one angle for it.
		AvsServer.sql("INSERT INTO MULTI_ANGLE_EVENT (ID, EVENT_ID, CHANNEL_ANGLE_ID, ANGLE_LABEL) VALUES (250001, 250301, 250003, 'LT')");
		for (int id : new int[] {250001, 250002, 250004}) {
			// Live programmes 250301, 250302 and 250304, each running one hour from LIVE.
			AvsServer.sql("INSERT INTO LIVE_CONTENT (LIVE_CONTENT_ID, CHANNEL_ID, TITLE, START_TIME, END_TIME) VALUES (?, ?, 'LT', ?, ?)",
					id + 300, id, new Timestamp(LIVE), new Timestamp(LIVE + HOUR));
		}
		channel(250010, "LT Catch One", "CATCHUP", "PCTV", "Y");
		channel(250010, null, null, "IPAD", "Y");
		channel(250011, "LT Catch Adult", "CATCHUP", "PCTV", "Y");
		channel(250011, null, null, "IPAD", "Y");
		channel(250012, "LT Catch Hidden", "CATCHUP", "PCTV", "N");
		// 250101 and 250102 are at 10:00 and 11:00 on D1. 250103, at D1 + 34 hours, falls at 10:00
		// the next day. 250104 is adult, and 250105 is on the hidden channel.
		content(250101, "LT Catch One", "N", D1 + 10 * HOUR);
		content(250102, "LT Catch One", "N", D1 + 11 * HOUR);
		content(250103, "LT Catch One", "N", D1 + 34 * HOUR);
		content(250104, "LT Catch Adult", "Y", D1 + 12 * HOUR);
		content(250105, "LT Catch Hidden", "N", D1 + 13 * HOUR);
		channel(250020, "LT Vlc", "VLC", "PCTV", "Y");
		channel(250021, "LT Vlc Hidden", "VLC", "PCTV", "N");
		// Three VOD contents fill consecutive one-hour slots of channel 250020 starting at LIVE.
		for (int i = 0; i < 3; i++) {
			content(250201 + i, null, "N", 0);
			AvsServer.sql("INSERT INTO VLC_CONTENT (CHANNEL_ID, CONTENT_ID, PLAYLIST_PUBLISHED_DATE, START_TIME, END_TIME) VALUES (250020, ?, ?, ?, ?)",
					250201 + i, new java.sql.Date(LIVE), new Timestamp(LIVE + i * HOUR), new Timestamp(LIVE + (i + 1) * HOUR));
		}
		// the second programme is not published on PCTV
		AvsServer.sql("UPDATE CONTENT_PLATFORM SET IS_PUBLISHED = 'N' WHERE CONTENT_ID = 250202 AND PLATFORM = 'PCTV'");
	}

	private static long at(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, including the time, so the result is local midnight. month
		// is 1-based here and converted to Calendar's 0-based month.
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTimeInMillis();
	}

	/**
	 * The platform row's ORDER_ID is the channel id, so channels are ordered by id on each
	 * platform.
	 */
	private static void channel(long id, String name, String type, String platform, String published) throws Exception {
		if (name != null) {
			AvsServer.sql("INSERT INTO CHANNEL (CHANNEL_ID, NAME, TYPE, ORDER_ID) VALUES (?, ?, ?, 1)", id, name, type);
		}
		AvsServer.sql("INSERT INTO CHANNEL_PLATFORM (CHANNEL_ID, PLATFORM_NAME, IS_PUBLISHED, ORDER_ID) VALUES (?, ?, ?, ?)", id, platform, published, id);
	}

	/** A catch-up content of broadcastChannel (a VOD one when null), published on PCTV and IPAD. */
	private static void content(long id, String broadcastChannel, String adult, long broadcast) throws Exception {
		// The type is CATCHUP when a broadcast channel is given and VOD otherwise. The contract
		// window covers every time used in the tests, and VOD contents get a broadcast date of 0.
		AvsServer.sql("INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, IS_ADULT, CONTRACT_START, CONTRACT_END, LAST_BROADCAST_DATE, "
				+ "BROADCAST_CHANNEL_NAME, PC_LEVEL) VALUES (?, ?, ?, 'MOVIE', ?, ?, ?, ?, ?, '0')", id, "LT " + id,
				broadcastChannel == null ? "VOD" : "CATCHUP", adult, new Timestamp(at(2000, 1, 1)), new Timestamp(at(2099, 1, 1)),
				new Timestamp(broadcast), broadcastChannel);
		for (String platform : new String[] {"PCTV", "IPAD"}) {
			AvsServer.sql("INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED) VALUES (?, ?, 'Y')", id, platform);
		}
	}

	private static JSONObject json(String query) throws Exception {
		JSONObject answer = JSONObject.fromObject(AvsServer.get(query));
		// The query is the assertion message, so a failure shows which request was refused.
		assertEquals(query, "OK", answer.getString("resultCode"));
		return answer;
	}

	/** The channel ids of a channel list answer. */
	private static List<Long> channelIds(String query) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		for (Object channel : json(query).getJSONObject("resultObj").getJSONArray("channelList")) {
			ids.add(((JSONObject) channel).getLong("channelId"));
		}
		return ids;
	}

	/** The content ids of a GetCatchUpTV answer, day by day from D1 to D1 + 2: "20210203:[250101, 250102] 20210204:[] 20210205:[] ". */
	private static String catchUp(String parameters) throws Exception {
		String days = "";
		// The query asks for the two days from D1, in seconds. categoryName labels each day, and
		// the ids are sorted so the comparison ignores answer order; each day ends with a trailing
		// space.
		for (Object day : json("action=GetCatchUpTV&startDate=" + D1 / 1000 + "&endDate=" + (D1 / 1000 + 2 * 86400) + parameters)
				.getJSONObject("resultObj").getJSONArray("categoryList")) {
			List<String> ids = new ArrayList<String>();
			for (Object content : (JSONArray) ((JSONObject) day).get("contents")) {
				ids.add(((JSONObject) content).getString("contentId"));
			}
			Collections.sort(ids);
			days += ((JSONObject) day).getString("categoryName") + ":" + ids + " ";
		}
		return days;
	}

	@Test
	public void getLiveChannelsListsThePublishedChannelsOnAirOrTheAngles() throws Exception {
		String window = "&startTimeStamp=" + LIVE / 1000 + "&endTimeStamp=" + (LIVE / 1000 + 60);
		List<Long> live = channelIds("action=GetLiveChannels&channel=PCTV" + window);
		assertTrue(live.contains(250001L));
		assertFalse(live.contains(250002L) || live.contains(250003L));
		List<Long> angles = channelIds("action=GetLiveChannels&channel=PCTV&onlyAngle=Y");
		assertTrue(angles.contains(250003L));
		assertFalse(angles.contains(250001L));
	}

	@Test
	public void getCatchUpTVGroupsTheContentsByDay() throws Exception {
		// PCTV lists the adult content and the hidden channel's content too. The content at D1 +
		// 34 hours goes to the second day, and the third day is empty. Filtering on 250010 keeps
		// only that channel's three contents.
		assertEquals("20210203:[250101, 250102, 250104, 250105] 20210204:[250103] 20210205:[] ", catchUp("&channel=PCTV"));
		assertEquals("20210203:[250101, 250102] 20210204:[250103] 20210205:[] ", catchUp("&channel=PCTV&channelId=250010"));
	}

	@Test
	public void getCatchUpTVLimitsPerChannelPagesAndSpansAtMost30Days() throws Exception {
		// per broadcast channel the contents with the highest ids (the native SQL branch)
		assertEquals("20210203:[250104, 250105] 20210204:[250103] 20210205:[] ", catchUp("&channel=PCTV&maxChannelResults=1"));
		// With two per channel, 250102 joins as the second highest id of channel One.
		assertEquals("20210203:[250102, 250104, 250105] 20210204:[250103] 20210205:[] ", catchUp("&channel=PCTV&maxChannelResults=2"));
		// Counts the ids by splitting on "2501", which gives one more piece than there are ids.
		// The page from index 1 to 3 holds two contents.
		assertEquals(2, catchUp("&channel=PCTV&maxChannelResults=2&maxResults=3&startIndex=1&endIndex=3").split("2501").length - 1);
		// newest first, the second and third of them; no adult content on IPAD
		assertEquals("20210203:[250102, 250105] 20210204:[] 20210205:[] ", catchUp("&channel=IPAD&maxResults=10&startIndex=2&endIndex=4"));
		String start = "action=GetCatchUpTV&channel=PCTV&startDate=" + D1 / 1000 + "&endDate=";
		// A span of exactly 30 days is accepted, while 31 days is refused with ACN_3019.
		json(start + (D1 / 1000 + 30 * 86400));
		assertEquals("ACN_3019", JSONObject.fromObject(AvsServer.get(start + (D1 / 1000 + 31 * 86400))).getString("errorDescription"));
	}

	@Test
	public void getCatchUpTVRefusesASpanJustOver30Days() throws Exception {
		String start = "action=GetCatchUpTV&channel=PCTV&startDate=" + D1 / 1000 + "&endDate=";
		// 30 days plus one hour is refused, so the limit is checked on elapsed seconds, not whole
		// days.
		assertEquals("ACN_3019", JSONObject.fromObject(AvsServer.get(start + (D1 / 1000 + 30 * 86400 + 3600))).getString("errorDescription"));
	}

	@Test
	public void getCatchUpTVChannelsListListsThePublishedChannelsWithContents() throws Exception {
		String window = "&startTimeStamp=" + D1 / 1000 + "&endTimeStamp=" + (D1 / 1000 + 2 * 86400);
		// The hidden channel 250012 is left out on PCTV. IPAD also leaves out the adult channel
		// 250011.
		assertEquals("[250010, 250011]", channelIds("action=GetCatchUpTVChannelsList&channel=PCTV" + window).toString());
		assertEquals("[250010]", channelIds("action=GetCatchUpTVChannelsList&channel=IPAD" + window).toString());
		// the channels of the maxResults broadcast channels with the newest contents (One, then Hidden)
		assertEquals("[250010]", channelIds("action=GetCatchUpTVChannelsList&channel=PCTV&maxResults=2" + window).toString());
	}

	@Test
	public void getVlcListActionListsThePublishedVlcChannels() throws Exception {
		// Only published VLC channels are listed; the live channel 250001 is not.
		List<Long> vlc = channelIds("action=GetVLCListAction&channel=PCTV&startTimeStamp=" + LIVE / 1000);
		assertTrue(vlc.contains(250020L));
		assertFalse(vlc.contains(250021L) || vlc.contains(250001L));
	}

	@Test
	public void getVlcProgramDataListsTheProgrammesOfTheWindow() throws Exception {
		// The window runs from half an hour to two and a half hours after LIVE and overlaps all
		// three programmes. 250202 is unpublished on PCTV, so two remain.
		JSONArray channels = json("action=GetVLCProgramData&channel=PCTV&startTimeStamp=" + (LIVE + HOUR / 2) / 1000 + "&endTimeStamp="
				+ (LIVE + 5 * HOUR / 2) / 1000).getJSONObject("resultObj").getJSONArray("channelList");
		assertEquals(1, channels.size());
		JSONObject vlc = channels.getJSONObject(0);
		assertEquals("LT Vlc", vlc.getString("channelName"));
		JSONArray programmes = vlc.getJSONArray("programList");
		assertEquals(2, programmes.size());
		assertEquals(250201, programmes.getJSONObject(0).getLong("contentId"));
		assertEquals("LT 250203", programmes.getJSONObject(1).getString("contentTitle"));
		// The second programme ends at LIVE plus three hours, answered in seconds.
		assertEquals((LIVE + 3 * HOUR) / 1000, programmes.getJSONObject(1).getLong("endTime"));
	}

	@Test
	public void getVlcProgramDataKeepsToTheChannelsAndProgrammesAskedFor() throws Exception {
		String window = "action=GetVLCProgramData&channel=PCTV&startTimeStamp=" + (LIVE + HOUR / 2) / 1000 + "&endTimeStamp=" + (LIVE + 5 * HOUR / 2) / 1000;
		// Asking for the live channel 250001 gives no VLC channel, and the channel page from 2 to
		// 3 is empty.
		assertEquals(0, json(window + "&channelId=250001").getJSONObject("resultObj").getJSONArray("channelList").size());
		assertEquals(0, json(window + "&startChannel=2&endChannel=3").getJSONObject("resultObj").getJSONArray("channelList").size());
		// With channelId 250020 the same page is not empty, and maxResultsPerChannel = 1 caps its
		// programmes to one.
		JSONArray capped = json(window + "&channelId=250020&startChannel=2&endChannel=3&maxResultsPerChannel=1").getJSONObject("resultObj").getJSONArray("channelList");
		assertEquals(1, capped.getJSONObject(0).getJSONArray("programList").size());
	}

	@Test
	public void getLiveInfoAvsAnswersAProgrammeOfAChannelPublishedOnThePlatform() throws Exception {
		JSONObject programme = json("action=GetLiveInfoAvs&channel=PCTV&contentId=250301").getJSONObject("resultObj");
		assertEquals("250001", programme.getString("channelId"));
		assertEquals("LT", programme.getString("title"));
		// starttime is answered in seconds; status NOT_PURCHASEABLE is expected for this
		// programme.
		assertEquals(LIVE / 1000, programme.getLong("starttime"));
		assertEquals("NOT_PURCHASEABLE", programme.getString("status"));
		assertEquals(1, programme.getJSONArray("channelAngleList").size());
		// 250304, on the adult channel 250004, is answered on PCTV.
		json("action=GetLiveInfoAvs&channel=PCTV&contentId=250304");
		// Refused with ACN_3125: 250302 on the unpublished channel 250002, and 250304 on IPAD.
		for (String refused : new String[] {"PCTV&contentId=250302", "IPAD&contentId=250304"}) {
			assertEquals("ACN_3125", JSONObject.fromObject(AvsServer.get("action=GetLiveInfoAvs&channel=" + refused)).getString("errorDescription"));
		}
	}
}
