/*
 * Loads a properties file from a filesystem path, and try-with-resources closes the reader even
 * when loading fails; a missing file raises an IOException to the caller.
 */
package com.accenture.avs.be.framework.technical.utils;

import com.accenture.avs.be.db.util.LogUtil;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

/**
* Utility class used to open property files
*/

public class Util {
    
    public static Properties openPropertyFile(String filePath) throws IOException{
        LogUtil.writeCommonLog("DEBUG", Util.class, "INTERNAL", "Accessing to:" + filePath);
        Properties prop = new Properties();
        try (FileReader fr = new FileReader(filePath)) {
            prop.load(fr);
        }
        LogUtil.writeCommonLog("DEBUG", Util.class, "INTERNAL", "Config file loaded.");
        return prop;
    }  
}
