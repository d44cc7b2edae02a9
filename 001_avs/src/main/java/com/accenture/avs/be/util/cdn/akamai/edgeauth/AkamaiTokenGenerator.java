package com.accenture.avs.be.util.cdn.akamai.edgeauth;

import com.akamai.edgeauth.EdgeAuth;
import com.akamai.edgeauth.EdgeAuthBuilder;
import com.akamai.edgeauth.EdgeAuthException;

/**
 * Builds the Akamai edge-authorization token 2.0 for the whole site, through Akamai's edgeauth library.
 */
public final class AkamaiTokenGenerator {

	/** The token covers every path of the host. */
	private static final String ACL_ALL = "/*";

	private AkamaiTokenGenerator() {
	}

	/**
	 * Returns {@code st=<start>~exp=<start+window>~acl=/*~hmac=<HMAC-SHA256 hex>}, signed with the
	 * hex-decoded key. It throws when the key is missing or not hex, or when the window is not
	 * positive.
	 */
	public static String generateToken(AkamaiTokenConfig config) throws EdgeAuthException {
		EdgeAuth edgeAuth = new EdgeAuthBuilder()
				.key(config.getKey())
				.startTime(config.getStartTime())
				.windowSeconds(config.getWindow())
				.build();
		return edgeAuth.generateACLToken(ACL_ALL);
	}
}
