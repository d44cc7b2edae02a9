/*
 * Converts dotted IP strings to and from a decimal number string, and finds enabled ranges for an
 * address through GeoBlockingDAO. searchIP counts dots to choose a path: three dots take the IPv4
 * path, five take the six-part path, and any other count yields null. Both paths convert with
 * getNumericfromIP and run the same DAO query.
 */
package com.accenture.avs.be.component.geoblocking;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.GeoBlockingIpRange;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

public class GeoTagUtils {
	
	public GeoTagUtils(){
		
	}
	
	/*
	 * IP address to Numeric
	 */
	 
	public String getNumericfromIP(String ipAddress){
		 
		Double ipAsNumeric = 0.0;
		Long numeric = 0L;
		String arr[] = ipAddress.split("\\.");
		
		for ( int i= arr.length-1; i>=0;i--  )
		{
			int elev = arr.length-1-i;
			// A non-numeric part makes Double.valueOf throw NumberFormatException. Inside
			// searchIP, that exception ends as a null result.
			double n = Double.valueOf(arr[i]);
			ipAsNumeric += Math.pow(256d, elev)*n;
			
		}

		numeric = ipAsNumeric.longValue();
		
		return numeric.toString();
	}
	 
	/*
	 * IP numeric to IP address
	 */
	
	public String getIPfromNumeric( String ipAsNumeric, String typeIp)
	{
		String ipAddress = "";
		Long ipNumeric = new Long(ipAsNumeric);
		Long m = 0L;
		int n =0;
		if (typeIp.equalsIgnoreCase("IPV4"))
			n=3;
		else
			n=5;
		
		for (double i=n; i>-1; i--)
		{
			Double elev = Math.pow(256d, i);
			m = (ipNumeric/(elev.longValue()))%256;
			if (i==0)
				ipAddress +=m;
			else
				ipAddress +=m+".";
		}
		
		return ipAddress;
	}

	
	public List<GeoBlockingIpRange> searchIP(TenantConfigurator tenantConfigurator, String  ipAddress)
	{
		List<GeoBlockingIpRange> result = null;
		int countPoint = 0;
		
		// A null address throws NullPointerException here, outside the try block, so it reaches
		// the caller.
		for (int i=0; i < ipAddress.length(); i++)
		    if (ipAddress.charAt(i) == '.') countPoint++;
		
		try{
		
			// An address with colons and no dots counts zero points, so it matches no case and the
			// result stays null.
			switch (countPoint)
			{
				case 3:
					LogUtil.writeCommonLog("DEBUG", GeoTagUtils.class, "INTERNAL", "Searching IPv4 on table");

					result = searchAddressIPv4(tenantConfigurator, ipAddress);
					break;
				case 5:
					LogUtil.writeCommonLog("DEBUG", GeoTagUtils.class, "INTERNAL", "Searching IPv6 on table");
					
					result = searchAddressIPv6(tenantConfigurator, ipAddress);
					break;
				
			}
		} catch (Exception e)
		{
			// Any failure in conversion or in the DAO query returns null, which callers treat as
			// no match.
			return null;
		}
		
		return result;
	}

	
	private List<GeoBlockingIpRange> searchAddressIPv4(TenantConfigurator tenantConfigurator, String ipAddress) throws Exception
	{
		List<GeoBlockingIpRange> result = null;
		
		String ipAsNumeric = getNumericfromIP(ipAddress);
		
		result = new GeoBlockingDAO().getEnabledIpRangeFromAddress(ipAsNumeric, tenantConfigurator);
		
		return result;
	}
	
	
	private List<GeoBlockingIpRange> searchAddressIPv6(TenantConfigurator tenantConfigurator, String ipAddress) throws Exception
	{
		List<GeoBlockingIpRange> result = null;
		
		// Uses the same base-256 conversion, so a six-part dotted address is read as a six-digit
		// base-256 number.
		String ipAsNumeric = getNumericfromIP(ipAddress);

		result = new GeoBlockingDAO().getEnabledIpRangeFromAddress(ipAsNumeric, tenantConfigurator);
		
		return result;
	}
	
	
}
