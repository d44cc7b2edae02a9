/*
 * Caches the attribute detail profiles read through a Hibernate session as two lookups:
 * upper-cased name to id, and id to upper-cased name. The first getInstance(Session) call runs the
 * query and fills the shared static maps, and later calls ignore their session. The no-argument
 * getInstance returns null and isInitialized returns false until that first call.
 */
package com.accenture.avs.be.db.util;

import com.accenture.avs.be.db.bean.AttributeDetailProfile;

import java.util.HashMap;
import java.util.List;

import org.hibernate.Session;

public class AttributesMap {
	private static volatile HashMap<String, Long> map = null;
	private static volatile HashMap<Long, String> inverseMap = null;
	private static AttributesMap instance = null;

	private AttributesMap(Session session) {
		synchronized(this) {
			List<AttributeDetailProfile> list = session.createCriteria(AttributeDetailProfile.class).list();
			HashMap<String, Long> freshMap = new HashMap<String, Long>();
			HashMap<Long, String> inverseFreshMap = new HashMap<Long, String>();
			for(AttributeDetailProfile item : list) {
				// Names are upper-cased on both sides, so getLong needs an upper-case key, and
				// names that differ only in case keep only the last row read.
				freshMap.put(item.getAttributeDetailName().toUpperCase(), item.getAttributeDetailId());
				inverseFreshMap.put(item.getAttributeDetailId(), item.getAttributeDetailName().toUpperCase());
			}
			map = freshMap;
			inverseMap = inverseFreshMap;
		}
	}
	
	public static boolean isInitialized() {
		if(instance == null) {
			return false;
		}
		return true;
	}
	
	public static AttributesMap getInstance(Session session) {
		if(instance == null) {
			instance = new AttributesMap(session);
		}
		return instance;
	}
	
	public static AttributesMap getInstance() {
		return instance;
	}
	
	public Long getLong(String key) {
		return map.get(key);
	}
	public String getString(Long key) {
		return inverseMap.get(key);
	}

	/** The upper-cased names keyed by attribute detail id. */
	public HashMap<Long, String> getNames() {
		return inverseMap;
	}
}
