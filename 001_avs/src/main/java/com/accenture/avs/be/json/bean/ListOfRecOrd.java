/*
 * Serializable wrapper around a list of recording-order objects; the list starts null and is read
 * or replaced through its accessors.
 */
package com.accenture.avs.be.json.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *@brief Recording Order list wrapper
 *   
 * 
 */
public class ListOfRecOrd implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, so classes in this package can also read or replace the list directly.
	 */
	List<RecordingOrderJson> listOfRecOrd = null;

	public List<RecordingOrderJson> getListOfRecOrd() {
		return listOfRecOrd;
	}
	
	public void setListOfRecOrd(List<RecordingOrderJson> listOfRecOrd) {
		this.listOfRecOrd = listOfRecOrd;
	}  
}
