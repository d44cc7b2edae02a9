/*
 * Applies publisher point rules to a list of candidate publisher points, using request attributes
 * from a map given at construction. Each of denyRule, forceRule and allowRule calls
 * executeSingleRule, which picks a validator from the rule's type string. The validator compares
 * one request attribute with the rule's value under the rule's criteria. When they match, it looks
 * up the rule's publisher point in the data set through getFromDataSet. A null result means no
 * match, and the data set comes back unchanged; on a match, deny removes the point, force keeps
 * only the matched points, and allow appends the point if its id is absent.
 */
package com.accenture.avs.be.component.rulesmanager;

import com.accenture.avs.be.component.geoblocking.GeoTagUtils;
import com.accenture.avs.be.db.bean.PublisherPoint;
import com.accenture.avs.be.db.bean.PublisherPointRule;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class RuleExecutor {
	
	/**
	 * Request attributes read by the validators under the keys contentType, categoryIdList and
	 * packageIdList (int arrays), ipClient, ipClientType, geoTag, id (a numeric string) and
	 * channel; this class only reads the map, never writes it.
	 */
	private HashMap hashInput=null;
	private static Logger logger = Logger.getLogger(RuleExecutor.class);

	/**
	 * Constant names must equal the rule's type string exactly, because executeSingleRule converts
	 * it with valueOf, which throws IllegalArgumentException for any other string.
	 */
	enum RuleTypeEnum {IP_RANGE,GEO_TAG,USER_PACKAGE,CONTENT_RANGE,LIVE_RANGE,CATEGORY_RANGE,IP_CLIENT_TYPE,CONTENT_TYPE,DEVICE_TYPE}
	/**
	 * Not every validator handles every criterion: USER_PACKAGE, IP_CLIENT_TYPE, GEO_TAG,
	 * CONTENT_TYPE and DEVICE_TYPE test only IN and NOT_IN, so other criteria leave their result
	 * null, which counts as no match.
	 */
	enum CriteriaTypeEnum{IN,NOT_IN,BETWEEN,GREAT_THAN,LESS_THAN}

	/**
	 * The map is kept by reference, so later changes made by the caller are seen by subsequent
	 * rule evaluations.
	 */
	public RuleExecutor(HashMap hashInput){
		//init the input object (param:hashInput)
		this.hashInput=hashInput;		
	}

	/**
	 * On a match, returns a new list without the entries whose id equals the rule's point id,
	 * leaving the caller's list untouched; for example, ids [1,2,3] denied on 2 give [1,3].
	 */
	public List<PublisherPoint> denyRule(PublisherPointRule singleRule,List<PublisherPoint> dataSet){

		List<PublisherPoint> pp= executeSingleRule(singleRule,dataSet);

		if (pp==null){
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, "denyRule", "RULE | "+singleRule.getRuleId()+" | "+singleRule.getAction()+" | "+singleRule.getIsStopRule()+" | Rule not matched");
			// No match hands back the very same list instance, not a copy.
			return dataSet;
		}

		if (logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, "denyRule", "RULE | "+singleRule.getRuleId()+" | "+singleRule.getAction()+" | "+singleRule.getIsStopRule()+" | Rule Matched");

		//Rule matched!
		List<PublisherPoint> newDataSet=removeFromDataSet( pp,dataSet);

		return newDataSet;
	}

	/**
	 * On a match, the result holds only the matched points; if the rule's point is not in the data
	 * set, the match list is empty and so the returned list is empty too.
	 */
	public List<PublisherPoint> forceRule(PublisherPointRule singleRule,List<PublisherPoint> dataSet){

		List<PublisherPoint> pp= executeSingleRule(singleRule,dataSet);

		if (pp==null){
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, "forceRule", "RULE | "+singleRule.getRuleId()+" | "+singleRule.getAction()+" | "+singleRule.getIsStopRule()+" | Rule not matched");
			return dataSet;
		}

		if (logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, "forceRule", "RULE | "+singleRule.getRuleId()+" | "+singleRule.getAction()+" | "+singleRule.getIsStopRule()+" | Rule Matched");
		//Rule matched!

		List<PublisherPoint> listPP= new ArrayList<PublisherPoint>();
		// Copying into a fresh list keeps the returned list separate from the list built by
		// getFromDataSet.
		listPP.addAll(pp);

		return listPP;    


	}

	/**
	 * Unlike denyRule, a match appends to the caller's own list through addToDataSet, so the
	 * argument itself is changed and returned.
	 */
	public List<PublisherPoint> allowRule(PublisherPointRule singleRule,List<PublisherPoint> dataSet){

		List<PublisherPoint> pp= executeSingleRule(singleRule,dataSet);

		if (pp==null){
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, "allowRule", "RULE | "+singleRule.getRuleId()+" | "+singleRule.getAction()+" | "+singleRule.getIsStopRule()+" | Rule not matched");
			return dataSet;
		}
		if (logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, "forceRule", "RULE | "+singleRule.getRuleId()+" | "+singleRule.getAction()+" | "+singleRule.getIsStopRule()+" | Rule Matched");
		//Rule matched!
		List<PublisherPoint> newDataSet=addToDataSet(pp,dataSet);

		return newDataSet;
	}

	/**
	 * Returns null when the rule does not match or does not apply, and a list (possibly empty)
	 * when it matches; the three public methods rely on exactly this null test.
	 */
	private List<PublisherPoint> executeSingleRule(PublisherPointRule singleRule,List<PublisherPoint> dataSet){

		String ruleType=singleRule.getRuleType();
		String ruleAction=singleRule.getAction();
		List<PublisherPoint> pubPoint=null;


		RuleTypeEnum type=RuleTypeEnum.valueOf(ruleType);
		if (logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, "executeSingleRule", "Rule type | "+ruleType+" | "+ruleAction);
		
		// Read before the switch, but only the CONTENT_RANGE and LIVE_RANGE branches use it, so
		// only those require contentType to be present.
		String contentType=(String)hashInput.get("contentType");

		switch(type){

			case CATEGORY_RANGE: pubPoint = rule_validation_CATEGORY_RANGE(singleRule,dataSet);
			break;
			case IP_RANGE:pubPoint = rule_validation_IP_RANGE(singleRule,dataSet);
			break;
			case USER_PACKAGE:pubPoint = rule_validation_USER_PACKAGE(singleRule,dataSet);
			break;			
			case GEO_TAG:pubPoint = rule_validation_GEO_TAG(singleRule,dataSet);
			break;

			// CONTENT_RANGE applies only to non-live content and LIVE_RANGE only when contentType
			// equals LIVE ignoring case; the other combination leaves the result null, so the rule
			// is treated as not matched.
			case CONTENT_RANGE:
				if (!contentType.equalsIgnoreCase("LIVE")) 
					pubPoint = rule_validation_CONTENT_RANGE(singleRule,dataSet);			
				break;
			case LIVE_RANGE:
				if (contentType.equalsIgnoreCase("LIVE")) 
					pubPoint = rule_validation_LIVE_RANGE(singleRule,dataSet);
				break;

			case IP_CLIENT_TYPE: pubPoint = rule_validation_IP_CLIENT_TYPE(singleRule,dataSet);
			break;
			case CONTENT_TYPE:pubPoint = rule_validation_CONTENT_TYPE(singleRule,dataSet);
			break;
			case DEVICE_TYPE: pubPoint = rule_validation_DEVICE_TYPE(singleRule,dataSet);
			break;
			default: break;
		}


		return pubPoint;
	}




	/**
	 * For IN and NOT_IN, a match depends on whether any id in the rule value occurs in the
	 * request's category list; the range criteria instead test each category id against the
	 * numeric bounds.
	 */
	private List<PublisherPoint> rule_validation_CATEGORY_RANGE(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_CATEGORY_RANGE", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());
		
		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		String value=singleRule.getValue();
		int categoryIdList[]=(int[])hashInput.get("categoryIdList");
		// Example: value "5,9" with categoryIdList {3,9} sets founded to true, so IN matches and
		// NOT_IN does not.
		StringTokenizer tokenizer=new StringTokenizer(singleRule.getValue(),",");
		int tokenValue=-1;
		boolean founded=false;
		while (tokenizer.hasMoreTokens()){
			// This parsing runs for every criterion before the switch, so every token must be a
			// valid integer even for GREAT_THAN, LESS_THAN and BETWEEN.
			tokenValue = Integer.valueOf(tokenizer.nextToken());
			
			for (int i=0;i<categoryIdList.length;i++){
				if (tokenValue==categoryIdList[i]){
					founded=true;
					// The break leaves only the inner loop; the remaining tokens are still parsed,
					// which does not change founded once it is true.
					break;
				}					

			}
		}
		


		switch(crit){
			case IN:
					if (founded)
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN:
					if (!founded)
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case GREAT_THAN:
					// One category above the threshold is enough to match; further hits only
					// repeat the same lookup, and the value must be a single number here.
					for (int i=0;i<categoryIdList.length;i++){
						if (categoryIdList[i]>(Long.valueOf(singleRule.getValue())))
							selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);						
					}
					break;					
			case LESS_THAN:
					for (int i=0;i<categoryIdList.length;i++){
						if (categoryIdList[i]<(Long.valueOf(singleRule.getValue())))
							selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);						
					}
					break;
			case BETWEEN:					
					
					// The value must read "low,high" and both bounds are inclusive: "10,20" with
					// categories {15} matches. Tokens after the second are ignored, and a value
					// with only one token throws NoSuchElementException.
					StringTokenizer tokenizerBetween=new StringTokenizer(singleRule.getValue(),",");
					long firstValue=Long.parseLong(tokenizerBetween.nextToken()); 
					long secondValue=Long.parseLong(tokenizerBetween.nextToken());
					
					for (int i=0;i<categoryIdList.length;i++){
						if ((categoryIdList[i]>=firstValue)&&(categoryIdList[i]<=secondValue))
							selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);						
					}					
					break;					


		}
		return selected;

	}





	/**
	 * IN and NOT_IN compare the client IP text against the listed addresses, while the range
	 * criteria compare numeric forms produced by GeoTagUtils.getNumericfromIP and parsed as Long.
	 */
	private List<PublisherPoint> rule_validation_IP_RANGE(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_IP_RANGE", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());


		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		String ipClient=(String)hashInput.get("ipClient");
		String value=singleRule.getValue();
		
		
		GeoTagUtils geoUtils=new GeoTagUtils();
		long ipValueAsNumeric=-1;
		// The client address is converted before the switch, so this conversion also runs for IN
		// and NOT_IN.
		long ipClientAsNumeric=Long.valueOf( geoUtils.getNumericfromIP(ipClient) );
		

		switch(crit){
			
			case IN: 
				if ( listContainsValue(singleRule.getValue(), ipClient) )
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN:
				if (! listContainsValue(singleRule.getValue(), ipClient) )
							selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
					
					
			case GREAT_THAN:

						ipValueAsNumeric=Long.valueOf(geoUtils.getNumericfromIP(value));
						
						
							if (ipClientAsNumeric>ipValueAsNumeric)
								selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);						
						
					
					break;					
			case LESS_THAN:
						ipValueAsNumeric=Long.valueOf(geoUtils.getNumericfromIP(value));
						
													
							if (ipClientAsNumeric<ipValueAsNumeric)
								selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case BETWEEN:


					
					// BETWEEN expects "startIp,endIp", and both ends of the numeric range are
					// inclusive.
					StringTokenizer tokenizer=new StringTokenizer(singleRule.getValue(),",");
					
					long firstValue=Long.valueOf(geoUtils.getNumericfromIP(tokenizer.nextToken())); 
					long secondValue=Long.valueOf(geoUtils.getNumericfromIP(tokenizer.nextToken()));
					
														
							
							if ((ipClientAsNumeric>=firstValue) && (ipClientAsNumeric<=secondValue))
								selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);	
																	
					break;					


		}
		return selected;

	}


	/**
	 * Package ids follow the same any-overlap test as categories, but only IN and NOT_IN are
	 * evaluated here.
	 */
	private List<PublisherPoint> rule_validation_USER_PACKAGE(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_USER_PACKAGE", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());


		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		String value=singleRule.getValue();
		int packageIdList[]=(int[])hashInput.get("packageIdList");
		
		StringTokenizer tokenizer=new StringTokenizer(singleRule.getValue(),",");
		int tokenValue=-1;
		boolean founded=false;
		while (tokenizer.hasMoreTokens()){
			tokenValue = Integer.valueOf(tokenizer.nextToken());
			
			for (int i=0;i<packageIdList.length;i++){
				if (tokenValue==packageIdList[i]){
					founded=true;
					break;
				}					

			}
		}


		switch(crit){
			case IN: 
					if (founded)
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN: 
					if (!founded)
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
				
		}
		return selected;

	}



	private List<PublisherPoint> rule_validation_IP_CLIENT_TYPE(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_IP_CLIENT_TYPE", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());
		
		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		String value=singleRule.getValue();
		String ipClientType=(String)hashInput.get("ipClientType");

		switch(crit){
			case IN: //IN,
				// This is a substring test on the whole rule value, not a token comparison: a
				// client type "A" is found in a value "AB,C". A missing type is searched for as
				// the text "null".
				if (singleRule.getValue().contains(String.valueOf(ipClientType)))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN:
					if (! singleRule.getValue().contains(String.valueOf(ipClientType)))
							selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			
		}
		return selected;

	}
	private List<PublisherPoint> rule_validation_GEO_TAG(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_GEO_TAG", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());
		
		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		String value=singleRule.getValue();
		// Appending ";" makes the test look for the request tag followed by a semicolon, so the
		// geo tag "IT" becomes "IT;" and is found in a value "FR;IT;". A missing tag becomes
		// "null;".
		String geoTagInput=(String)hashInput.get("geoTag")+";";

	
		switch(crit){
			case IN: //IN,
					if (singleRule.getValue().contains(String.valueOf(geoTagInput)))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN:
					if (! singleRule.getValue().contains(String.valueOf(geoTagInput)))
							selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			
		}
		return selected;

	}

	
	private List<PublisherPoint> rule_validation_CONTENT_RANGE(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_CONTENT_RANGE", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());
		

		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		// The id is parsed as a long, so a missing or non-numeric id throws before any criterion
		// is tested; IN and NOT_IN then compare its decimal form, so "0042" is looked up as "42".
		long contentId=Long.valueOf( (String)hashInput.get("id") );
		


		switch(crit){
			case IN: //IN,					
					if (listContainsValue(singleRule.getValue(), String.valueOf(contentId)))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN:
				if (! listContainsValue(singleRule.getValue(), String.valueOf(contentId)))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
					
			case GREAT_THAN:
					if (contentId>(Long.valueOf(singleRule.getValue())))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;					
			case LESS_THAN:
					if (contentId<(Long.valueOf(singleRule.getValue())))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case BETWEEN:
					
					StringTokenizer tokenizer=new StringTokenizer(singleRule.getValue(),",");
					long firstValue=Long.parseLong(tokenizer.nextToken()); 
					long secondValue=Long.parseLong(tokenizer.nextToken());
					
														
							
							if ((contentId>=firstValue) && (contentId<=secondValue))
								selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);	
													
					
					break;					

		}
		return selected;

	}

	/**
	 * The same checks as CONTENT_RANGE, reached only when the request's content type is LIVE.
	 */
	private List<PublisherPoint> rule_validation_LIVE_RANGE(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_LIVE_RANGE", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());

		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		long contentId=Long.valueOf( (String)hashInput.get("id") );

		switch(crit){
			case IN: //IN,					
					if (listContainsValue(singleRule.getValue(), String.valueOf(contentId)))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN:
					if (! listContainsValue(singleRule.getValue(), String.valueOf(contentId)))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
					
			case GREAT_THAN:
					if (contentId>(Long.valueOf(singleRule.getValue())))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;					
			case LESS_THAN:
					if (contentId<(Long.valueOf(singleRule.getValue())))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case BETWEEN:
					
					StringTokenizer tokenizer=new StringTokenizer(singleRule.getValue(),",");
					
					long firstValue=Long.parseLong(tokenizer.nextToken()); 
					long secondValue=Long.parseLong(tokenizer.nextToken());
													
							if ((contentId>=firstValue) && (contentId<=secondValue))
								selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);						
					break;					

		}
		return selected;

	}
	private List<PublisherPoint> rule_validation_CONTENT_TYPE(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_CONTENT_TYPE", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());
		

		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		String value=singleRule.getValue();
		String contentType=(String)hashInput.get("contentType");


		switch(crit){
			case IN: //IN,
					// A substring test on the raw value; contentType must be present because
					// String.contains throws NullPointerException for a null argument.
					if (singleRule.getValue().contains(contentType))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN:
					if (!singleRule.getValue().contains(contentType))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			
		}
		return selected;

	}

	private List<PublisherPoint> rule_validation_DEVICE_TYPE(PublisherPointRule singleRule,List<PublisherPoint> dataSet){
		
		LogUtil.commonDebugLog(logger, "rule_validation_DEVICE_TYPE", "Start Execution | "+singleRule.getCriteria()+" | "+singleRule.getValue());
		

		List<PublisherPoint> selected=null;
		String criteria=singleRule.getCriteria();
		CriteriaTypeEnum crit=CriteriaTypeEnum.valueOf(criteria);
		
		// The device type is taken from the channel attribute and tested as a substring of the
		// rule value, so it must also be non-null.
		String deviceType=(String)hashInput.get("channel");
		String value=singleRule.getValue();

		switch(crit){
			case IN: 
					if (singleRule.getValue().contains(deviceType))
						selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
			case NOT_IN:
					if (!singleRule.getValue().contains(deviceType))
							selected=getFromDataSet(String.valueOf(singleRule.getPublisherPointId()), dataSet);
					break;
		}
		return selected;



	}

	private boolean listContainsValue(String list, String item){
		if (list == null || item == null)
			return false;
		String wanted = item.trim();
		StringTokenizer tokenizer = new StringTokenizer(list, ",;");
		while (tokenizer.hasMoreTokens()){
			if (tokenizer.nextToken().trim().equals(wanted))
				return true;
		}
		return false;
	}

	/**
	 * Only the first matched point's id is used, and every data set entry with that id is dropped;
	 * an empty match list keeps all entries.
	 */
	List<PublisherPoint> removeFromDataSet(List<PublisherPoint> pp,List<PublisherPoint> dataSet){
		List<PublisherPoint> newListPP=new ArrayList<PublisherPoint>();
		for (PublisherPoint elem:dataSet)
			 if (pp.isEmpty() || elem.getPublisherPointId()!=pp.get(0).getPublisherPointId())
				 newListPP.add(elem);
		if (logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, "removeFromDataSet", "Publisher Point | ");
		return newListPP;
		
	}

	List<PublisherPoint> addToDataSet(List<PublisherPoint> pp,List<PublisherPoint> dataSet){

		 
		boolean status=false;
		boolean finded=false;
		
		// An empty match list, from a rule whose point is not in the data set, adds nothing.
		if (pp.isEmpty())
			return dataSet;
		PublisherPoint newPP=pp.get(0);
		for (Iterator<PublisherPoint> i = dataSet.iterator(); i.hasNext();) {
			PublisherPoint inExame=i.next();
			// Only the first matched point's id is checked; when it is absent, all matched points
			// are appended.
			if (inExame.getPublisherPointId()==newPP.getPublisherPointId()){
				finded=true;
				break;
			}
		}
		
	
		//If a PublisherPoint with the same Publisher ID is already in the dataSet it is not added
		if (!finded){
			status=dataSet.addAll(pp);
		}
		
		
		if (logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, "addToDataSet", "Publisher Point");
		return dataSet;

	}

	//you pass the list (csv) of publisherPointId (value) to find
	List<PublisherPoint> getFromDataSet(String idListWithSeparator,List<PublisherPoint> dataSet){
		
		List<PublisherPoint> result=new ArrayList<PublisherPoint>();
		
		// Every token must parse as a long, or NumberFormatException is thrown.
		StringTokenizer st = new StringTokenizer(idListWithSeparator,",");
		PublisherPoint pub=null;
		String token=null;
		long tokenValue=0;
		
		
		while (st.hasMoreElements()){
					token=st.nextToken();
					
					tokenValue= Long.valueOf( token ) ;
					
					// Each data set entry with the id is added, so duplicate entries in the data
					// set give duplicate results.
					for (int i=0;i<dataSet.size();i++){
														
								pub=dataSet.get(i);							
								if (pub.getPublisherPointId()==tokenValue)
									result.add(pub);
							
					}
		}
		
		// An empty list is still returned rather than null, so the callers treat the rule as
		// matched even when its point was not found.
		if (result.isEmpty())
			LogUtil.commonWarnLog(logger, "getFromDataSet method", "Force to a publisher point doesn't exist ");
		
		return result;
	}
}
