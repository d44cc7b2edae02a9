// Replacement for com.akamai.authentication.URLToken.URLTokenFactory of Akamai's legacy URL-token SDK
// (not on Maven Central), with the one member 001_avs calls (be/util/cdn/akamai/TokenUtilAKAMAI, for
// stream URLs that are neither .m3u8 nor .f4m). Written from its caller, not from the SDK: it signs
// the URL so that an edge server holding the same salt can check it, but its token is its own and
// is not the format Akamai's edge servers check.
// The token is <expiry>_<hmac>: expiry = time + window (epoch seconds) and hmac = lower-case hex
// HMAC-SHA256, keyed with the salt's UTF-8 bytes (an empty or null salt is the empty key), of
// path + "\n" + expiry + "\n" + extract, where path is the URL up to any '?' and extract is the
// client IP ("" when null).
package com.akamai.authentication.URLToken;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class URLTokenFactory {

	private static final String ALGORITHM = "HmacSHA256";

	public URLTokenFactory() {
	}

	/**
	 * Returns url with the parameter tokenName=<expiry>_<hmac> appended ('?' or '&' before it).
	 *
	 * @param url the URL path to sign, e.g. "/vod/movie.mp4", with or without a query
	 * @param tokenName name of the query parameter that carries the token
	 * @param window seconds the URL stays valid after time
	 * @param salt shared secret of the edge servers
	 * @param extract the client IP the URL is bound to
	 * @param time start of validity, epoch seconds
	 */
	public String generateURL(String url, String tokenName, long window, String salt, String extract, long time) {
		String target = url == null ? "" : url;
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		long expiry = time + window;
		String message = path + "\n" + expiry + "\n" + (extract == null ? "" : extract);
		String token = expiry + "_" + hmacHex(salt, message);
		return target + (q < 0 ? "?" : "&") + tokenName + "=" + token;
	}

	private static String hmacHex(String salt, String message) {
		byte[] key = salt == null ? new byte[0] : salt.getBytes(StandardCharsets.UTF_8);
		if (key.length == 0) {
			// HMAC pads the key with zero bytes, so one zero byte is the empty key; SecretKeySpec refuses an empty one
			key = new byte[1];
		}
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(key, ALGORITHM));
			byte[] digest = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(ALGORITHM + " is not available", e);
		}
	}
}
