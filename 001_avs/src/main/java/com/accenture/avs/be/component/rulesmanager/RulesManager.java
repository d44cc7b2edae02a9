package com.accenture.avs.be.component.rulesmanager;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PublisherPoint;
import com.accenture.avs.be.db.bean.PublisherPointRule;
import com.accenture.avs.be.db.dao.PublisherPointRuleDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Component which manages client and content visibility rules.
 */
public class RulesManager {
	
	private static String DENY_RULE = "DENY";
	private static String ALLOW_RULE = "ALLOW";
	private static String FORCE_RULE = "FORCE";
	private static TenantConfigurator tenantConfigurator = null;
	
	/**
	 * Request values keyed by the names set in the constructor; every RuleExecutor gets this map,
	 * so the keys must match what it reads.
	 */
	private HashMap hashInput = new HashMap();;
	 
	
	/**
	 * 
	 * Constructor.
	 * 
	 * @param id client's unique ID
	 * @param contentType client's request content type
	 * @param videoType client's request video type
	 * @param ipClient client's IP
	 * @param channel client's request channel
	 * @param geoTag client's geo tag associated to client's IP
	 * @param ipClientType  client's IP type
	 * @param packageIdList list of client's package IDs
	 * @param categoryIdList list of client's category IDs
	 */
   public RulesManager( String id,String contentType, String videoType, String ipClient, String channel, String geoTag, String ipClientType, int[] packageIdList, int[] categoryIdList ) { 
	 	   hashInput.put("id", id);
	 	   hashInput.put("contentType", contentType);
	 	   hashInput.put("videoType", videoType);
	 	   hashInput.put("ipClient", ipClient);
	 	   hashInput.put("channel", channel);
	 	   hashInput.put("geoTag", geoTag);
		   hashInput.put("ipClientType", ipClientType);
	 	   hashInput.put("packageIdList", packageIdList);
	 	   hashInput.put("categoryIdList", categoryIdList);
  }   
   
   	/**
	 * 
	 * This method execute the rule manager.
	 * 
	 *  
	 * @param mainDataSetPP dataset of publisher points
	 * @param tenantConfigurator {@link TenantConfigurator} 
	 * @return the publisher points left after the rules, or null if there are rules but no publisher points
	 */
	public List<PublisherPoint> executeRulesManager(List<PublisherPoint> mainDataSetPP, TenantConfigurator tenantConfigurator ) {
		PublisherPointRule thisRule = null;
		List<PublisherPointRule> rules = null;
		List<PublisherPoint> newMainDataSet =  new ArrayList<PublisherPoint>();
		
		// The field is static, so each call replaces the configurator shared by all RulesManager
		// instances.
		RulesManager.tenantConfigurator = tenantConfigurator;
		
		rules = extractActiveRules( tenantConfigurator );
		
		//If there aren't rules the management returns to the publisher.
		if( rules == null || rules.isEmpty() )
		{
			// Without rules the input is copied unchanged into a new list.
			if( mainDataSetPP != null )
			{
				newMainDataSet.addAll(mainDataSetPP);
			}
			return newMainDataSet;
		}
		else if( mainDataSetPP != null && !mainDataSetPP.isEmpty() )//Check if the publisher points are present to manage.
		{				
			// Each rule receives the list the previous rule returned, so the order of the DAO
			// result decides which rule filters first.
			for( int i=0;i<rules.size();i++ )
			{
				//Start from first rule at higer priority and execute the rule.
				thisRule = rules.get(i);
				mainDataSetPP = elaborateRules( thisRule, mainDataSetPP );
				//Check if this rule is a stop rule or not (for the next iteration).
				if( thisRule.getIsStopRule().equalsIgnoreCase( "Y" ) )
				{
					// A stop rule is still applied; only the rules after it are skipped.
					break;
				}
			}
			// The result is copied into a new list rather than returning the list from the last
			// rule.
			newMainDataSet.addAll(mainDataSetPP);
		}
		else
		{
			// Rules exist but there is nothing to filter, so null is returned, not an empty list.
			return null;
		}
		return newMainDataSet;
	}
	
	/**
	 * This method performs the rule behavior.
	 * 
	 * @param thisRule current rule
	 * @param dataSet dataset of publisher points
	 * @return the dataset after the rule, or null if the rule action is unknown
	 */
	private List<PublisherPoint> elaborateRules(PublisherPointRule thisRule, List<PublisherPoint> dataSet) {
		// Stays null when the action is none of ALLOW, DENY or FORCE.
		List<PublisherPoint> newDataSet = null;
		//Creates an istance for the executor of the rule.
		RuleExecutor exec = new RuleExecutor( this.hashInput );
		
		//Check if this rule is associated to the category ALLOW, start the execution.
		if( thisRule.getAction().equalsIgnoreCase( ALLOW_RULE ) )
		{
			// Actions are matched ignoring case, so "allow" and "ALLOW" behave the same.
			newDataSet = exec.allowRule( thisRule, dataSet );
		}
		//Check if this rule is associated to the category DENY, start the execution.
		else if( thisRule.getAction().equalsIgnoreCase( DENY_RULE ) )
		{
			newDataSet = exec.denyRule( thisRule, dataSet );
		}
		//Check if this rule is associated to the category FORCE, start the execution.
		else if( thisRule.getAction().equalsIgnoreCase( FORCE_RULE ) )
		{
			newDataSet = exec.forceRule( thisRule, dataSet );
		}
		
		return newDataSet;
	}

	/**
	 * Extract all active rules.
	 * 
	 * @param tenantConfigurator {@link TenantConfigurator} 
	 * @return the active rules
	 */
	public List<PublisherPointRule> extractActiveRules(TenantConfigurator tenantConfigurator) {
		// The current time in milliseconds is passed with the tenant so the DAO can pick the rules
		// in force at this moment.
		return PublisherPointRuleDAO.retrieveAllActiveRules( System.currentTimeMillis(), tenantConfigurator);
	}

}
