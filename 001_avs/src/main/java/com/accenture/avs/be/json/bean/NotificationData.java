/*
 * Holds three notification settings as plain strings, each with a getter and setter. Nothing
 * converts or checks the values, and there are no initializers, so every getter returns null until
 * its setter runs.
 */
package com.accenture.avs.be.json.bean;

public class NotificationData {
	private String newSubscriptions;
	private String subscriptionRenew;
	private String newsletters;
	
	public String getNewSubscriptions() {
		return newSubscriptions;
	}
	public void setNewSubscriptions(String newSubscriptions) {
		this.newSubscriptions = newSubscriptions;
	}
	
	public String getSubscriptionRenew() {
		return subscriptionRenew;
	}
	public void setSubscriptionRenew(String subscriptionRenew) {
		this.subscriptionRenew = subscriptionRenew;
	}
	
	public String getNewsletters() {
		return newsletters;
	}
	public void setNewsletters(String newsletters) {
		this.newsletters = newsletters;
	}
	
	
}
