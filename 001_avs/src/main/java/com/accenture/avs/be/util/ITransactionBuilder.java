/*
 * Contract for objects that assemble and return a Transaction.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.json.bean.Transaction;

public interface ITransactionBuilder {
	public Transaction build();
}
