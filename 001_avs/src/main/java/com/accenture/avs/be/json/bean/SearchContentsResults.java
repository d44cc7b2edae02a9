/*
 * Adds only a serialVersionUID; every other member comes from Transaction.
 */
package com.accenture.avs.be.json.bean;

public class SearchContentsResults extends Transaction{

	private static final long serialVersionUID = 1L;

}
