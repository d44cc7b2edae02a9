package com.accenture.avs.rec.commons;

import com.accenture.avs.rec.commons.mapping.util.HibernateUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.log4j.Logger;

public class Constants {
	private static Logger log = Logger.getLogger(Constants.class);
	/**
	 *  Application.xml
	 */
	private static final String APPLICATION_XML = "application.xml";
	public static final String ANONYMOUS_USER_ID = "-1";
	public static final long ANONYMOUS_USER_SEQ = -1;
	private static int ERROR_READING_CONFIG = 100;

	/**
	 *  Application configuration with internal loading mechanism of the configuration file
	 */
    private static CompositeConfiguration conf = null;
    private static String cfgDir = null;
    private static final Map<String, CompositeConfiguration> tenantConfs = new HashMap<String, CompositeConfiguration>();
	/**
	* @return CompositeConfiguration Return the cached configuration, loaded on the first call for the given tenant
	*/
    
    public static synchronized CompositeConfiguration getConfiguration(String tenantName) throws ConfigurationException {
    	// Each tenant's configuration is loaded once and cached by tenantName.
    	conf = tenantConfs.get(tenantName);
    	if (conf == null) {
    		conf = loadConfiguration(tenantName);
    		tenantConfs.put(tenantName, conf);
    	}
    	
    	return conf;
    }
    
    /**
     * @param tenantName
     * @return {CompositeConfiguration} Load the application.xml file from the tenant's path (cached by getConfiguration())
     * @throws ConfigurationException
     */
    public static synchronized CompositeConfiguration loadConfiguration(String tenantName) throws ConfigurationException {
		CompositeConfiguration composite = new CompositeConfiguration();
		try {
			String tenantFile = HibernateUtil.getTenantPath(tenantName);
			// The tenant path is joined directly to the file name, so it is expected to end with a
			// path separator.
			String configFile = tenantFile + APPLICATION_XML;
			log.info("reading system configuration from : " + configFile);

			XMLConfiguration prop = new XMLConfiguration(configFile);
			// The file is reread when it changes on disk, so edits to application.xml apply
			// without a restart.
			prop.setReloadingStrategy(new FileChangedReloadingStrategy());
			composite.addConfiguration(prop);
		} catch (IOException e) {
			throw new ConfigurationException("Unable to resolve tenant path for " + tenantName, e);
		}
		

		// If reading the tenant path fails, a ConfigurationException is thrown and nothing is cached.
		return composite;
	}
    

    /**
     * Convertitore da String Array a double Array 
     * @param in
     * @return double[]
     */
    public static double[] getDoubleArray(String[] in) {
        try {
            double[] out = null;
            // An empty input gives null, not an empty array, while any unparsable entry gives an
            // empty array. Example: {"1.5","2"} becomes {1.5, 2.0}.
            if (in.length > 0) {
                out = new double[in.length];
                for (int i=0; i<in.length; i++) {
	           		out[i] = Double.valueOf(in[i]);
                }
            }
            return out;
        } catch (Exception e) {
        	log.error("Must log an error... sure this is an error?", e);
            return new double[0];
        }
    }
    
    /**
     * Convertitore da String Array a long Array 
     * @param in String[]
     * @return long[]
     */
    public static long[] getLongArray(String[] in) {
        try {
        	long[] out = null;
            // Same rules as getDoubleArray: empty input gives null, and one entry such as "1.5"
            // makes the whole result an empty array.
            if (in.length > 0) {
                out = new long[in.length];
                for (int i=0; i<in.length; i++) {
	           		out[i] = Long.parseLong(in[i]);
                }
            }
            return out;
        } catch (Exception e) {
        	log.error("Must log an error... sure this is an error?", e);
            return new long[0];
        }
    }

	
}
