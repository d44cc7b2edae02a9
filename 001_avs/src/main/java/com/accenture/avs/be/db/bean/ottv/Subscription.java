package com.accenture.avs.be.db.bean.ottv;

/**
 * Subscription entry of an OTTV Profile (Profile.subscriptionList).
 */
public class Subscription {
}
