package com.accenture.avs.rec.commons;

import org.apache.log4j.Logger;

/**
 * Creates objects from their fully qualified class name, e.g. the mixer components listed in
 * application.xml. The class needs a public no-arg constructor.
 */
public class Factory {
	private static Logger log = Logger.getLogger(Factory.class);

	/**
	 * Returns a new instance on every call; the caller casts it to the type it expects.
	 * Callers declare no reflection exceptions, so any failure (unknown class, no public no-arg
	 * constructor, constructor throwing) is logged and rethrown as an IllegalArgumentException.
	 */
	public static Object getInstance(String fqcn) {
		try {
			return Class.forName(fqcn).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			log.error("Unable to instantiate class: " + fqcn, e);
			throw new IllegalArgumentException("Unable to instantiate class: " + fqcn, e);
		}
	}
}
