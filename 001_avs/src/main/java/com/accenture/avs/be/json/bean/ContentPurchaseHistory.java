package com.accenture.avs.be.json.bean;

/**
 *@brief Class that provides a formatter for content purchase histrory.
 *
 * It is a models that manages the generation of the PurchaseHistory Json
 * Imlements Getter and Setter for availabel attributes 
 *
 */
public class ContentPurchaseHistory {

	/**
	 * Null until set. The setter keeps the caller's array reference, so later changes to that
	 * array show through the getter.
	 */
	private UserPurchaseTransaction[] userPurchasesTransactions = null;
	
	/**
	 * 
	* @brief Returns all user purchase transactions
	*
	* @return UserPurchaseTransaction[] userPurchasesTransactions 
	 */
	public UserPurchaseTransaction[] getUserPurchasesTransactions() {
		return userPurchasesTransactions;
	}
	
	/**
	 * 
	* @brief Set user purchase transaction
	*
	* @param UserPurchaseTransaction[] userPurchasesTransactions
	 */
	public void setUserPurchasesTransactions(
			UserPurchaseTransaction[] userPurchasesTransactions) {
		this.userPurchasesTransactions = userPurchasesTransactions;
	}
	
	
}
