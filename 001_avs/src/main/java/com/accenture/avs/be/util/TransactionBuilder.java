package com.accenture.avs.be.util;

import com.accenture.avs.be.json.bean.Transaction;

/**
 * Implementazione del builder del pattern. Costruisce l'oggetto transaction.
 * Riceve la lista di attributi necessaria.
 *
 */
public class TransactionBuilder implements ITransactionBuilder {

	/**
	 * The constructor always overwrites these defaults, even with null.
	 */
	private String resultCode = "N/A";					// Codice di errore ritornato dal servizio 
	private String errorDescription = "";				// Descrizione estesa dell'errore. E' costruito in modo da permettere all'utente di capire ed eventualmente correggere l'errore commesso.
	private String methodName = "";						// Nome del metodo in cui si e' verificato l'errore. Utile per sviluppatori e supporto
	private String msgDebug = "";						// In caso di errore e' una descrizione dell'errore avvenuto. Utile x periodo di test e messa a regime
	private String message = "";						// Descrizione del codice di errore
	private Object resultObj = null;					// Oggetto che incapsula i risultati estratti dal db
	private long systemTime = 0;						// Data Corrente
	
	public TransactionBuilder(	String resultCode, 
								String message, 
								String methodName,
								String msgDebug,
								String errorDescription, 
								Object resultObj
								) {
		
		this.resultCode =  resultCode;
		this.errorDescription = errorDescription;
		this.methodName =  methodName;
		this.msgDebug =  msgDebug;
		this.message =  message;
		this.resultObj = resultObj;
		// Seconds since the epoch, fixed when the builder is created. Every build from this
		// builder carries the same time.
		this.systemTime = System.currentTimeMillis() / 1000;
	}

	@Override
	public Transaction build() {
		// Each call makes a new Transaction, but resultObj is the same reference in all of them.
		Transaction transaction = new Transaction();
        transaction.setResultCode(resultCode);
        transaction.setMessage(message);
        transaction.setErrorDescription(errorDescription);
        transaction.setResultObj(resultObj);
        transaction.setMsgDebug(msgDebug);
        transaction.setMethodName(methodName);
        transaction.setSystemTime(systemTime);
        
        return transaction;
	}
}
