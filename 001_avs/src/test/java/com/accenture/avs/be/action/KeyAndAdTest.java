/*
 * Checks the key, OTTV DRM and advertising actions of the running AVS server end to end. Each test
 * seeds rows through AvsServer.sql or programs the ad server through StandIns, sends HTTP queries,
 * and checks the JSON, binary or Java-serialized answer. The server is started once before the
 * class. The private helpers wrap the query shapes the tests share, and lastRequest reads back
 * what the server sent to the ad server so tests can check the outgoing parameters. The last test
 * calls AdvManager directly with a hand-built tenant to check the database path for ad units.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.component.adv.AdvManager;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.json.bean.adv.AdvJson;
import com.accenture.avs.be.json.bean.adv.GetAdvJson;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.util.crypto.AESCryptoUtil;
import com.accenture.avs.stubs.AdServerStandIn.Ad;
import com.accenture.avs.stubs.AdServerStandIn.MediaFile;
import com.accenture.avs.stubs.AdServerStandIn.Slot;
import com.accenture.avs.stubs.AdServerStandIn.VideoAction;
import com.accenture.avs.stubs.StandIns;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Keys and advertising over HTTP: GetKey, PrepareKey, GetDmmDcm (OTTV) and GetADV (Origin Digital
 * template and VAST, through the ad server stand-in, on both tenants). Ids 600000-649999, IPs 10.60.0.x.
 */
public class KeyAndAdTest {

	@BeforeClass
	public static void start() throws Exception {
		// The return value of AvsServer.start() is used later as the base URL for a raw
		// connection.
		AvsServer.start();
	}

	/**
	 * Unlike the LiveTest helper, this does not assert OK, so callers can check KO answers too.
	 */
	private static JSONObject json(String query) throws Exception {
		return JSONObject.fromObject(AvsServer.get(query));
	}

	/**
	 * The key is stored MIME Base64 encoded. start and end are spliced into the SQL as raw
	 * expressions, not bound, so callers can pass day arithmetic such as TRUNC(SYSDATE) - 1.
	 * Channel IPAD and type VOD are fixed.
	 */
	private static void key(String contentId, byte[] key, String start, String end) throws Exception {
		AvsServer.sql("INSERT INTO DECRYPT_KEY_REPOSITORY (CHANNEL, CONTENT_ID, TYPE, KEY_VALUE, START_DATE, END_DATE) VALUES ('IPAD', ?, 'VOD', ?, "
				+ start + ", " + end + ")", contentId, Base64.getMimeEncoder().encodeToString(key));
	}

	@Test
	public void getKeySendsTheDecodedKeyAsADownload() throws Exception {
		// Builds 64 bytes of i * 7 - 100 cast to byte. For example, i = 0 gives -100, i = 20 gives
		// 40 and i = 40 gives 180, which wraps to -76. The key therefore holds both negative and
		// positive bytes, and any text decoding of the body would break the comparison.
		byte[] secret = new byte[64];
		for (int i = 0; i < secret.length; i++) {
			secret[i] = (byte) (i * 7 - 100);
		}
		// Start and end are both today, so the server must treat the end day as included for this
		// key to be served.
		key("600001", secret, "TRUNC(SYSDATE)", "TRUNC(SYSDATE)");
		// A raw connection is used instead of json() because the body is binary and the headers
		// are checked.
		HttpURLConnection connection = (HttpURLConnection) new URL(AvsServer.start() + "?action=GetKey&channel=IPAD&type=VOD&contentId=600001").openConnection();
		InputStream in = connection.getInputStream();
		byte[] body = new byte[200];
		// length trims the buffer to the bytes actually read before the comparison.
		int length = in.read(body, 0, body.length);
		in.close();
		assertEquals("application/octet-stream", connection.getContentType());
		assertEquals("attachment; filename=decrypt.key", connection.getHeaderField("Content-Disposition"));
		assertArrayEquals(secret, Arrays.copyOf(body, length));
	}

	@Test
	public void getKeyRefusesAKeyOutOfItsDaysAndAMissingType() throws Exception {
		// 600002 ended yesterday and 600003 starts tomorrow, so neither covers today. The third
		// query leaves out type.
		key("600002", new byte[] { 1, 2, 3 }, "TRUNC(SYSDATE) - 10", "TRUNC(SYSDATE) - 1");
		key("600003", new byte[] { 4, 5, 6 }, "TRUNC(SYSDATE) + 1", "TRUNC(SYSDATE) + 10");
		assertEquals("KO", json("action=GetKey&channel=IPAD&type=VOD&contentId=600002").getString("resultCode"));
		assertEquals("KO", json("action=GetKey&channel=IPAD&type=VOD&contentId=600003").getString("resultCode"));
		assertEquals("KO", json("action=GetKey&channel=IPAD&contentId=600001").getString("resultCode"));
	}

	@Test
	public void prepareKeyGivesTheSignedInIpadItsKeyCookie() throws Exception {
		// Seeds a retailer with a host domain and a user tied to it by an account attribute. The
		// sign-in below sends that domain in the AVSSite header.
		AvsServer.sql("INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (600100, 'keys.test')");
		AvsServer.sql("INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (600101, 'tan600101', 1)");
		AvsServer.sql("INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE) VALUES (600101, 600101, 54, '600100')");
		// The identity service maps the client IP to the user's CRM id, so IpAuthentication from
		// that IP signs in tan600101.
		StandIns.start().identity().assign("10.60.0.1", "tan600101");
		// PrepareKey takes the content id encrypted. The decrypted value 600102 comes back as the
		// second field of the cookie.
		String contentId = AESCryptoUtil.criptaCookie("600102", "AvsContentKey001", null);
		AvsServer.Client ipad = new AvsServer.Client();
		// The client keeps cookies between calls. PrepareKey is refused before sign-in, and after
		// sign-in it is still refused on PCTV; only IPAD gets the cookie.
		assertEquals("KO", JSONObject.fromObject(ipad.get("action=PrepareKey&channel=IPAD&contentId=" + contentId)).getString("resultCode"));
		ipad.get("action=IpAuthentication&channel=IPAD", "ClientIP", "10.60.0.1", "AVSSite", "http://keys.test/");
		assertEquals("KO", JSONObject.fromObject(ipad.get("action=PrepareKey&channel=PCTV&contentId=" + contentId)).getString("resultCode"));
		JSONObject answer = JSONObject.fromObject(ipad.get("action=PrepareKey&channel=IPAD&contentId=" + contentId));
		assertEquals("OK", answer.getString("resultCode"));
		// The cookie decrypts to fields joined by "&&": user, content id and client IP, then a
		// 14-digit value that changes per call, so only its format is checked.
		String[] cookie = AESCryptoUtil.decriptaCookie(ipad.cookies.get("AVS_IPAD_KEY"), "AvsIpadKey000001", null).split("&&");
		assertEquals(Arrays.asList("tan600101", "600102", "10.60.0.1"), Arrays.asList(cookie).subList(0, 3));
		assertTrue(cookie[3].matches("\\d{14}"));
	}

	/**
	 * GetDmmDcm on OTTV answers a Java-serialized object instead of JSON. An empty body is
	 * returned as null. Smart card, nuid and chipset are fixed; callers add the content part.
	 */
	private static Object ottv(String query) throws Exception {
		byte[] body = AvsServer.getBytes("action=GetDmmDcm&channel=OTTV&smartCardId=sc1&nuid=n1&chipsetType=c1&" + query);
		return body.length == 0 ? null : new ObjectInputStream(new ByteArrayInputStream(body)).readObject();
	}

	@Test
	public void getDmmDcmAnswersAnOttvResponseForTheContentOrItsParent() throws Exception {
		// Content 600201 in category 600200, with a contract running from yesterday to 30 days
		// ahead.
		AvsServer.sql("INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, CATEGORY_ID, CONTRACT_START, CONTRACT_END) VALUES (600201, 'Film 600201', 'VOD', 'MOVIE', 600200, SYSDATE - 1, SYSDATE + 30)");
		OTTVResponse answer = (OTTVResponse) ottv("contentId=600201&isExtra=N&qualityProfile=0");
		assertEquals("GetDmmDcm", answer.getMethodName());
		assertEquals("KO", answer.getResultCode());
		assertEquals("301", answer.getResultMsgDebug());
		// An extra (lowercase y accepted) whose parent is 600201 gets the same 301 answer. No
		// answer comes for an unknown non-extra content, for 600201 asked as an extra without a
		// parent, or for quality profile "01".
		assertEquals("301", ((OTTVResponse) ottv("contentId=600299&isExtra=y&parentContentId=600201&qualityProfile=1")).getResultMsgDebug());
		assertNull(ottv("contentId=600299&isExtra=N&qualityProfile=0"));
		assertNull(ottv("contentId=600201&isExtra=Y&qualityProfile=0"));
		assertNull(ottv("contentId=600201&isExtra=N&qualityProfile=01"));
		// UpdateParameters reloads the parameters so the panic flag takes effect. The finally
		// block restores N and reloads, so other tests are not left in panic mode.
		AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = 'Y' WHERE PARAM_NAME = 'NAGRA_IN_PANIC'");
		try {
			json("action=UpdateParameters&channel=PCTV");
			assertEquals("ACN_3084#COD#Content currently not visible", ((OTTVResponse) ottv("contentId=600201&isExtra=N&qualityProfile=0")).getResultMsgDisplayable());
		} finally {
			AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = 'N' WHERE PARAM_NAME = 'NAGRA_IN_PANIC'");
			json("action=UpdateParameters&channel=PCTV");
		}
	}

	/**
	 * Scans every recorded request and keeps the last match, so a later request with the same
	 * value wins over earlier ones. Returns null when none matches.
	 */
	private static Map<String, String> lastRequest(String name, String value) throws Exception {
		Map<String, String> found = null;
		for (Map<String, String> request : StandIns.start().ads().requests()) {
			if (value.equals(request.get(name))) {
				found = request;
			}
		}
		return found;
	}

	/** Gives the ad server an ad for the unit: a click-through, one 1280x720 mp4 and start/complete tracking. */
	private static void giveAd(String unit) throws Exception {
		StandIns.start().ads().setAd(unit, new Ad("ad" + unit).clickThrough("c" + unit, "http://127.0.0.1/click/" + unit)
				.mediaFile(new MediaFile("m1", "progressive", "video/mp4", 800, 1280, 720, "http://127.0.0.1/m/" + unit + ".mp4"))
				.tracking("start", "http://127.0.0.1/t/" + unit + "/start").tracking("complete", "http://127.0.0.1/t/" + unit + "/complete"));
	}

	@Test
	public void getAdvWithoutAdUnitAnswersTheTemplateOfTheContent() throws Exception {
		// Template for category 600301 and content 600302. The assertions below expect the PREROLL
		// slot as video_adv with its duration 20, and the BANNER slot as page_adv.
		StandIns.start().ads().setTemplate("600301", "600302", Arrays.asList(new Slot(600311, "PREROLL", 20, 0, 1),
				new Slot(600312, "BANNER", 10, null, 2)), Arrays.asList(new VideoAction("pause", "http://127.0.0.1/tr/pause")));
		JSONObject answer = json("action=GetADV&channel=PCTV&contentId=600302&categoryId=600301").getJSONObject("resultObj");
		// With no one signed in, the request to the ad server carries AVSUserID -1.
		assertEquals("-1", lastRequest("AVSContentID", "600302").get("AVSUserID"));
		JSONObject preroll = answer.getJSONArray("ADVList").getJSONObject(0);
		assertEquals(600311, preroll.getLong("adUnitId"));
		assertEquals("video_adv", preroll.getString("type"));
		assertEquals(20, preroll.getLong("duration"));
		assertEquals("page_adv", answer.getJSONArray("ADVList").getJSONObject(1).getString("type"));
		assertEquals("http://127.0.0.1/tr/pause", answer.getJSONArray("trList").getJSONObject(0).getString("trURL"));
		// Without categoryId, the template path answers KO.
		assertEquals("KO", json("action=GetADV&channel=PCTV&contentId=600302").getString("resultCode"));
	}

	@Test
	public void getAdvWithAdUnitAnswersTheAdOfTheVastDocument() throws Exception {
		giveAd("600401");
		// With an adUnitId and type video_adv, the server asks the VAST service. With categoryId
		// 1000025, the request carries positionID 25.
		JSONObject answer = json("action=GetADV&channel=PCTV&contentId=600402&categoryId=1000025&adUnitId=600401&type=video_adv");
		assertEquals("OK", answer.getString("resultCode"));
		Map<String, String> request = lastRequest("slotID", "600401");
		assertEquals("VastService.svc/GetVast", request.get("path"));
		assertEquals("25", request.get("positionID"));
		JSONObject ad = answer.getJSONObject("resultObj").getJSONArray("ADVList").getJSONObject(0);
		// clickThrought is the key name the answer uses.
		assertEquals("http://127.0.0.1/click/600401", ad.getString("clickThrought"));
		JSONObject media = ad.getJSONArray("mediaFiles").getJSONObject(0);
		assertEquals("http://127.0.0.1/m/600401.mp4", media.getString("mediaURI"));
		assertEquals(1280, media.getInt("width"));
		// Only the first tracking entry is checked; with this ad it is start.
		JSONObject tracking = answer.getJSONObject("resultObj").getJSONArray("trList").getJSONObject(0);
		assertEquals("start", tracking.getString("trType"));
		assertEquals("http://127.0.0.1/t/600401/start", tracking.getString("trURL"));
	}

	@Test
	public void getAdvAnswersAVastAdOfOnlyAMediaFile() throws Exception {
		// An ad with only a media file, with no click-through and no tracking, is still answered
		// OK.
		StandIns.start().ads().setAd("600451", new Ad("ad600451")
				.mediaFile(new MediaFile("m1", "progressive", "video/mp4", 800, 1280, 720, "http://127.0.0.1/m/600451.mp4")));
		JSONObject answer = json("action=GetADV&channel=PCTV&contentId=600452&categoryId=900&adUnitId=600451&type=video_adv");
		assertEquals(answer.toString(), "OK", answer.getString("resultCode"));
		JSONObject ad = answer.getJSONObject("resultObj").getJSONArray("ADVList").getJSONObject(0);
		assertEquals("http://127.0.0.1/m/600451.mp4", ad.getJSONArray("mediaFiles").getJSONObject(0).getString("mediaURI"));
	}

	@Test
	public void getAdvVastPathChoosesItsServiceByTypeAndRefusesNoAd() throws Exception {
		giveAd("600501");
		// Type banner sends the request to path adunit, with positionID 0 for categoryId 900.
		assertEquals("OK", json("action=GetADV&channel=PCTV&contentId=600502&categoryId=900&adUnitId=600501&type=banner").getString("resultCode"));
		assertEquals("adunit", lastRequest("slotID", "600501").get("path"));
		assertEquals("0", lastRequest("slotID", "600501").get("positionID"));
		// KO with no type given, and KO for a unit the ad server has no ad for.
		assertEquals("KO", json("action=GetADV&channel=PCTV&contentId=600502&categoryId=900&adUnitId=600503").getString("resultCode"));
		assertEquals("KO", json("action=GetADV&channel=PCTV&contentId=600502&categoryId=900&adUnitId=600504&type=video_adv").getString("resultCode"));
	}

	@Test
	public void getAdvOnKpnAnswersAsOnTheDefaultTenant() throws Exception {
		// The same content is served on both the template path and the VAST path. The kpn tenant
		// is chosen through the tenantId header, and its resultObj must match the default tenant's
		// exactly.
		StandIns.start().ads().setTemplate("600801", "600802", Arrays.asList(new Slot(600811, "PREROLL", 10, 0, 1)),
				Arrays.asList(new VideoAction("stop", "http://127.0.0.1/tr/stop")));
		giveAd("600811");
		for (String query : new String[] { "contentId=600802&categoryId=600801", "contentId=600802&categoryId=600801&adUnitId=600811&type=video_adv" }) {
			JSONObject kpn = JSONObject.fromObject(AvsServer.get("action=GetADV&channel=PCTV&" + query, "tenantId", "kpn"));
			assertEquals(kpn.toString(), "OK", kpn.getString("resultCode"));
			assertEquals(1, kpn.getJSONObject("resultObj").getJSONArray("ADVList").size());
			assertEquals(json("action=GetADV&channel=PCTV&" + query).getJSONObject("resultObj").toString(), kpn.getJSONObject("resultObj").toString());
		}
	}

	@Test
	public void adUnitsOfTheDatabaseComeFromTemplatesLinkedNowToTheContentOrCategory() throws Exception {
		// Both templates belong to PCTV. Units 600711 (start 30) and 600712 (start 0) sit in
		// 600701, and 600713 sits in 600702.
		for (long template : new long[] { 600701, 600702 }) {
			AvsServer.sql("INSERT INTO ADV_TEMPLATE SELECT ?, PLATFORM_ID, ? FROM PLATFORM WHERE PLATFORM_NAME = 'PCTV'", template, "Template " + template);
		}
		AvsServer.sql("INSERT INTO AD_UNIT_TYPE (TYPE_ID, ADV_TYPE, TYPE_VALUE) VALUES (600721, 'VIDEO_ADV', 'B')");
		String unit = "INSERT INTO AD_UNIT (AD_UNIT_ID, TEMPLATE_ID, AD_UNIT_NAME, UNIT_TYPE_ID, START_TIME, DURATION) VALUES (?, ?, 'Unit', 600721, ?, 15)";
		AvsServer.sql(unit, 600711, 600701, 30);
		AvsServer.sql(unit, 600712, 600701, 0);
		AvsServer.sql(unit, 600713, 600702, 0);
		// Template 600701 is linked now to both category 600703 and content 600702. Template
		// 600702's link to the content ended yesterday, so 600713 must not appear.
		AvsServer.sql("INSERT INTO CATEGORY_ADV_TEMPLATE VALUES (600701, 600703, SYSDATE - 1, SYSDATE + 1)");
		AvsServer.sql("INSERT INTO CONTENT_ADV_TEMPLATE VALUES (600701, 600702, SYSDATE - 1, SYSDATE + 1)");
		AvsServer.sql("INSERT INTO CONTENT_ADV_TEMPLATE VALUES (600702, 600702, SYSDATE - 2, SYSDATE - 1)");
		// The tenant is built by hand so AdvManager can be called without HTTP.
		TenantConfigurator tenant = new TenantConfigurator();
		tenant.setTenantId("tenantDefault");
		tenant.setConstantsParameter(Configurator.getConstantsParameters("tenantDefault"));
		tenant.setSystemMessages(Configurator.getSystemMessage("tenantDefault"));
		AdvJson[] units = ((GetAdvJson) new AdvManager(tenant).manageAdvRequest("600702", "600703", "PCTV").getResultObj()).getADVList();
		// Two units, not four, although 600701 is reached through both the category and the
		// content. They are listed 600712 then 600711, matching start times 0 and 30.
		assertEquals(2, units.length);
		assertEquals(Long.valueOf(600712), units[0].getAdUnitId());
		assertEquals(Long.valueOf(600711), units[1].getAdUnitId());
		assertEquals("video_adv", units[1].getType());
		assertEquals("Template 600701", units[1].getTitleAdv());
		// On IPAD with an unlinked category, no unit is answered, since both templates are PCTV
		// ones.
		assertEquals(0, ((GetAdvJson) new AdvManager(tenant).manageAdvRequest("600702", "600709", "IPAD").getResultObj()).getADVList().length);
	}
}
