/*
 * A per-instance string lookup: put stores a value under a key, and get returns it, logging at
 * debug level when the key is missing or maps to an empty string. The public ERR_ fields start
 * empty and are neither read nor written by get or put.
 */
package com.accenture.avs.be.db.util;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class ErrorMsg
{
   private static Logger logger = Logger.getLogger(ErrorMsg.class);

   public String ERR_3070 = "";
   public String ERR_3072 = "";
   public String ERR_3083 = "";
   public String ERR_3085 = "";
   public String ERR_3093 = "";

   public String ERR_3120 = "";
   public String ERR_3132 = "";
   public String ERR_3135 = "";
   public String ERR_3136 = "";
   public String ERR_3137 = "";
   public String ERR_3138 = "";
   public String ERR_3139 = "";
   public String ERR_3140 = "";

   public String ERR_3197 = "";
   public String ERR_3198 = "";
   
   
   
   private HashMap<String, String> errorMsgMap = new HashMap<String, String>();
   
   public String get(final String key)
   {
      final String methodName = "get";
      
      String value = errorMsgMap.get(key);
      
      // The null or empty value is still returned after logging, so callers must handle both.
      if (value == null || value.isEmpty() == true)
      {
         LogUtil.commonDebugLog(logger, methodName, "No value found for key: " + key);       
      }
            
      return value;
   }

   
   public void put(final String key, final String value)
   {
      final String methodName = "put";
         
      errorMsgMap.put(key, value);
       
   }
}
