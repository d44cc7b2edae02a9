/*
 * Runs ContentSubtitles.getLine2 on a content item with title, season, episode and duration set,
 * for tenant tenant1. As a JUnit 3 TestCase the method runs because its name starts with test, and
 * it passes unless getLine2 throws.
 */
package com.accenture.avs.junit.util;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;

import junit.framework.TestCase;

public class ConfiguratorTest extends TestCase {

	long contentIdsReccomanded[] = {7000000};
	String channel="PCTV";
	Integer categoryId = 1;
	TenantConfigurator tenantConfigurator = new TenantConfigurator();
	
String tenant = "tenant1";
	
    public void testRecom() throws Exception 
    {              	
    	tenantConfigurator.setTenantId(tenant);
    	
        Content content = new Content();
		content.setTitle("Black Spring Break- Alleen op tv te bekijken!");
		content.setSeason("1");
		content.setEpisode(1L);
		// Duration is 90 * 60 = 5400.
		content.setDuration(90L*60);
		ContentSubtitles.getLine2(content,tenantConfigurator);
    }

}
