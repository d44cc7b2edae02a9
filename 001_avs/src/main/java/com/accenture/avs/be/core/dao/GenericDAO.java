/*
 * Base for the tenant-aware DAOs, keeping the tenant configurator and a list of attribute details
 * in static fields that all subclasses and instances share. It offers lookups from attribute name
 * to id and from id to name over that list.
 */
package com.accenture.avs.be.core.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.core.util.AttributeDetailsBean;

import java.util.ArrayList;
import java.util.Iterator;

public class GenericDAO {
	
	private static ArrayList<AttributeDetailsBean> attributes = null;
	
	private static TenantConfigurator tenantConfigurator=null;
	
	/**
	 * Each construction overwrites the shared static configurator, so every DAO then uses the one
	 * passed in most recently.
	 */
	public GenericDAO(TenantConfigurator _tenantConfigurator){
		tenantConfigurator=_tenantConfigurator;
	}

	
	/**
	 * Linear search, case-insensitive on the name, returning the id of the first match; null when
	 * the list is unset or nothing matches.
	 */
	protected Long getAttributeId(String attrName){

		if(attributes==null){
			return null;
		}
		
		Iterator<AttributeDetailsBean> it = attributes.iterator();
		
		while(it.hasNext()){
			AttributeDetailsBean adb = it.next();
			if(adb.getName().equalsIgnoreCase(attrName)){
				return adb.getId();
			}
						
		}
		
		return null;
	}
	
	
	/**
	 * Same search keyed on the id, compared with compareTo, returning the first matching name.
	 */
	protected String getAttributeName(Long attrId){

		if(attributes==null){
			return null;
		}
		
		Iterator<AttributeDetailsBean> it = attributes.iterator();
		
		while(it.hasNext()){
			AttributeDetailsBean adb = it.next();
			if(adb.getId().compareTo(attrId)==0){
				return adb.getName();
			}
						
		}
		
		return null;
	}
	
	public static TenantConfigurator getTenantConfigurator() {
		return tenantConfigurator;
	}

	public static void setTenantConfigurator(TenantConfigurator tenantConfigurator) {
		GenericDAO.tenantConfigurator = tenantConfigurator;
	}

	protected ArrayList<AttributeDetailsBean> getAttributes() {
		return attributes;
	}

	protected void setAttributes(ArrayList<AttributeDetailsBean> attributes) {
		GenericDAO.attributes = attributes;
	}
	

}
