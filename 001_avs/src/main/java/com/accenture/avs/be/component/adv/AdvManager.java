/*
 * Turns advertising data into Transaction results that carry a GetAdvJson. The data comes either
 * from ad unit rows (template, unit, unit type) or from a VAST ad returned by a gateway.
 * manageAdvRequest reads the rows from AdvDAO. The other three request methods pick a
 * GenericGateway class by name through reflection, guided by the tenant's CLIENT setting, and call
 * its retrieveData. Row data goes through GenerateAdvList and generateTrList, while VAST data goes
 * through GenerateAdUnitBean over the single row from placeholderAdUnitList; each request method
 * names the transaction GetADV and sets OK on success or KO when no data comes back.
 */
package com.accenture.avs.be.component.adv;

import com.accenture.avs.be.component.adv.vast3.VAST;
import com.accenture.avs.be.component.adv.vast3.VideoClicksType;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AdUnit;
import com.accenture.avs.be.db.bean.AdUnitType;
import com.accenture.avs.be.db.bean.AdvTemplate;
import com.accenture.avs.be.db.dao.AdvDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.json.bean.adv.AdvJson;
import com.accenture.avs.be.json.bean.adv.GetAdvJson;
import com.accenture.avs.be.json.bean.adv.MyMediaFile;
import com.accenture.avs.be.json.bean.adv.TrJson;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.WorkThread;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class AdvManager {

	
	/**
	 * Package prefix from which gateway class names are assembled; the last segment is AdvGateway
	 * for the row and template requests and, outside the client branch of the VAST request,
	 * AdvVASTGateway.
	 */
	private String gatewayPath="com.accenture.avs";
	private String AdvGateway="GetAdvGateway";
	private String AdvVASTGateway="GetAdvVASTGateway";
	/**
	 * client and path are overwritten on every gateway request, so after a call they hold the
	 * CLIENT value read and the last class name tried.
	 */
	private String client="";
	private String path="";

	private String tenantId="";
	
	private TenantConfigurator tenantConfigurator=null;
	private ConstantsParameter constantsParameter=null;
	
	/**
	 * The constants are fetched once here, so the configurator must be non-null at construction;
	 * CLIENT is then read from them on each gateway request.
	 */
	public AdvManager(TenantConfigurator tenantConfigurator)
	{
		this.tenantConfigurator=tenantConfigurator;
		constantsParameter=tenantConfigurator.getConstantsParameter();
	}
	
	/**
	 * Reads ad unit rows for the content, category and channel from AdvDAO and converts them with
	 * GenerateAdvList. A null list gives KO with empty texts, and an empty list gives OK with an
	 * empty ADV list. An exception is only logged, so the returned transaction then carries the
	 * method name but none of the result fields set here.
	 */
	public Transaction manageAdvRequest(String contentId, String categoryId, String channel)
	{
		
		Transaction transaction= new Transaction();
		transaction.setMethodName("GetADV");
		
		try {
			
			List<Object[]> listUnitAd= AdvDAO.getAdUnitList(contentId, categoryId, channel,tenantConfigurator);
			
			if (listUnitAd==null)	
			{
				transaction.setResultObj("");
				transaction.setMsgDebug(Constants.KO);
				transaction.setMessage("");
				transaction.setResultCode(Constants.KO);
				transaction.setErrorDescription("");
				LogUtil.writeCommonLog("DEBUG", AdvManager.class, "INTERNAL", "listUnitAd Null from DAO");
				return transaction;
			}
			
			LogUtil.writeCommonLog("DEBUG", AdvManager.class, "INTERNAL", "listUnitAd SIZE: "+listUnitAd.size());
			
			GetAdvJson advResponse=GenerateAdvList(listUnitAd);
			
			
			transaction.setResultObj("");
			transaction.setMsgDebug(Constants.OK);
			transaction.setMessage("");
			transaction.setResultCode(Constants.OK);
			transaction.setErrorDescription("");
			transaction.setResultObj(advResponse);
			
		} catch (Exception e) 
		{			
			LogUtil.writeErrorLog(AdvManager.class, "manageAdvRequest error", e);
		}
		
		return transaction;
	}
	
	/**
	 * @return the tenantId
	 */
	public String getTenantId() {
		return tenantId;
	}

	/**
	 * @param tenantId the tenantId to set
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * Loads a gateway by name and calls it with a three-slot input whose slots are all left null.
	 * The result is read as an array whose index 1 holds a VAST.Ad, turned into one ad entry by
	 * GenerateAdUnitBean. A null result gives KO with NO DATA RETRIEVED; any exception, including
	 * a class that cannot be found or built, gives KO with Generic Error.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Transaction manageAdvRequestAdUnitId(String adUnitId, String contentId, String categoryId, String channel)
	{
		
		Transaction transaction= new Transaction();
		transaction.setMethodName("GetADV");
		
		
		try {
			
			client=constantsParameter.CLIENT;	
			GenericGateway gateway = null;
			Class gatewayClass = null;
			Constructor costruttore = null;

			// With a CLIENT set, a client-specific class is tried first: CLIENT x yields
			// com.accenture.avs.x.be.GetAdvGateway. Any failure to load or build it falls back to
			// com.accenture.avs.be.gateway.GetAdvGateway, and a failure there reaches the outer
			// catch.
			if (client!=null && !client.equalsIgnoreCase(""))
			{
				path=this.gatewayPath+"."+client+".be."+AdvGateway;
				try {
					gatewayClass = Class.forName(path);
					// Each gateway class needs a public constructor taking a TenantConfigurator
					// and must be a GenericGateway, or the lookup or the cast throws.
					costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
					gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
				} catch (Exception e) 
				{
					path=this.gatewayPath+".be.gateway."+AdvGateway;

					gatewayClass = Class.forName(path);
					costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
					gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
				}
	
			} 
			else
			{
				// Without a CLIENT, the class sits in a sub-package named by
				// Constants.ADV_EXTERNAL_SYSTEM under be.gateway.adv.
				path=this.gatewayPath+".be.gateway.adv."+Constants.ADV_EXTERNAL_SYSTEM+"."+AdvGateway;
				LogUtil.writeCommonLog("DEBUG", AdvManager.class, "INTERNAL", "Create new ADV Gateway path: "+path);
				gatewayClass = Class.forName(path);
				costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
				gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
				
			}
			
			Object[] input = new Object[3];
			
			// The gateway result is cast to Object[]; any other type throws into the catch below.
			Object[] value = (Object[])gateway.retrieveData (input);
			
			if (value==null)
			{
				transaction.setResultObj("");
				transaction.setMsgDebug(Constants.KO);
				transaction.setMessage("");
				transaction.setResultCode(Constants.KO);
				transaction.setErrorDescription("NO DATA RETRIEVED");
				LogUtil.writeCommonLog("DEBUG", AdvManager.class, "INTERNAL", "listUnitAd Null from DAO");
				return transaction;
			}
			
			GetAdvJson advResponse=GenerateAdUnitBean(placeholderAdUnitList(),value);
			
			transaction.setResultObj("");
			transaction.setMsgDebug(Constants.OK);
			transaction.setMessage("");
			transaction.setResultCode(Constants.OK);
			transaction.setErrorDescription("");
			transaction.setResultObj(advResponse);
			
		} catch (Exception e) 
		{
			transaction.setResultObj("");
			transaction.setMsgDebug(Constants.KO);
			transaction.setMessage("");
			transaction.setResultCode(Constants.KO);
			transaction.setErrorDescription("Generic Error");
			
			LogUtil.writeErrorLog(AdvManager.class, "manageAdvRequest error", e);
		}
		
		return transaction;
	}
	
	
	/**
	 * Uses the same gateway lookup, passing userId, categoryId and contentId. The gateway result
	 * must hold ad unit rows of (AdvTemplate, AdUnit, AdUnitType) at index 0 and tracking rows of
	 * (type, URL) at index 1. The first go through GenerateAdvList and the second through
	 * generateTrList. A null result gives KO with NO DATA RETRIEVED; any exception gives KO with
	 * Generic Error.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Transaction manageAdvRequestGetTemplate(long userId, String contentId, String categoryId, String channel)
	{
		
		Transaction transaction= new Transaction();
		transaction.setMethodName("GetADV");
		
		try {
			
			
			client=constantsParameter.CLIENT;	
			GenericGateway gateway = null;
			Class gatewayClass = null;
			Constructor costruttore = null;

			if (client!=null && !client.equalsIgnoreCase(""))
			{
				path=this.gatewayPath+"."+client+".be."+AdvGateway;
				try {
					gatewayClass = Class.forName(path);
					costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
					gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
				} catch (Exception e) 
				{
					path=this.gatewayPath+".be.gateway."+AdvGateway;

					gatewayClass = Class.forName(path);
					costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
					gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
				}
	
			} 
			else
			{
				path=this.gatewayPath+".be.gateway.adv."+Constants.ADV_EXTERNAL_SYSTEM+"."+AdvGateway;
				LogUtil.writeCommonLog("DEBUG", AdvManager.class, "INTERNAL", "Create new ADV Gateway path: "+path);
				gatewayClass = Class.forName(path);
				costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
				gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
				
			}
			
			Object[] input = new Object[3];
			// Category goes before content here, unlike the parameter order; the gateway reads
			// these slots by position.
			input[0]=new Long(userId);
			input[1]=categoryId;
			input[2]=contentId;
			
			Object[] value = (Object[])gateway.retrieveData (input);
			
			
			if (value==null)
			{
				transaction.setResultObj("");
				transaction.setMsgDebug(Constants.KO);
				transaction.setMessage("");
				transaction.setResultCode(Constants.KO);
				transaction.setErrorDescription("NO DATA RETRIEVED");
				LogUtil.writeCommonLog("DEBUG", AdvManager.class, "INTERNAL", "listUnitAd Null from DAO");
				return transaction;
			}
			
			// These casts are unchecked, so a wrong element type fails only later when the rows
			// are read, and that failure lands in the catch below.
			List<Object[]> listUnitAd=(List<Object[]>)value[0];
			List<Object[]> listTr=(List<Object[]>)value[1];
			
			GetAdvJson advJson=GenerateAdvList(listUnitAd);
			advJson.setTrList(generateTrList(listTr));
			transaction.setResultObj("");
			transaction.setMsgDebug(Constants.OK);
			transaction.setMessage("");
			transaction.setResultCode(Constants.OK);
			transaction.setErrorDescription("");
			transaction.setResultObj(advJson);
			
		} catch (Exception e) 
		{
			transaction.setResultObj("");
			transaction.setMsgDebug(Constants.KO);
			transaction.setMessage("");
			transaction.setResultCode(Constants.KO);
			transaction.setErrorDescription("Generic Error");
			
			LogUtil.writeErrorLog(AdvManager.class, "manageAdvRequest error", e);
		}
		
		return transaction;
	}
		/**
		 * Maps each tracking row to a TrJson in list order, with element 0 as the type and element
		 * 1 as the URL; an empty list gives an empty array. Both elements must be Strings or null,
		 * or the cast throws.
		 */
		public TrJson[] generateTrList(List<Object[]> listTr) {
			
			int sizeListTr=listTr.size();
			
			TrJson[] tr= new TrJson[sizeListTr];
			
			Object[] row=null;
			
			String trName=null;
			String trUrl=null;
			for (int i=0;i<sizeListTr;i++)
			{
				row=listTr.get(i);
				
				trName=(String) row[0];
				trUrl=(String) row[1];
				
				TrJson atrJson=new TrJson();
				atrJson.setTrType(trName);
				atrJson.setTrURL(trUrl);
				
				
				tr[i]=atrJson;
				
				
			}
			
			return tr;
		}
		
		
		
		/**
		 * Builds one AdvJson per row, in row order, from a template at index 0, a unit at index 1
		 * and a unit type at index 2. The unit gives id, name, duration and start second, and the
		 * unit type gives position and, through parseAdvTypeFromUnitType, the type. The template
		 * name becomes the title, fields with no source get empty strings and price gets 0. The
		 * tracking list is not set here; manageAdvRequestGetTemplate adds it afterwards.
		 */
		public GetAdvJson GenerateAdvList(List<Object[]> listUnitAd) 
		{
			
			int sizeListAdUnit=listUnitAd.size();
			
			GetAdvJson advResponse = new GetAdvJson();
			
			AdvJson[] advList = new AdvJson[sizeListAdUnit];
			
			AdvTemplate adt=null;
			AdUnit unit=null;
			AdUnitType adutype=null;
			
			
			Object[] row=null;
			
			for (int i=0;i<sizeListAdUnit;i++)
			{
				row=listUnitAd.get(i);
				
				adt=(AdvTemplate) row[0];
				unit=(AdUnit) row[1];
				adutype=(AdUnitType) row[2];
				
				advList[i]=new AdvJson();
				
				advList[i].setAdUnitId(unit.getAdUnitId());
				advList[i].setDuration(unit.getDuration());
				advList[i].setName(unit.getAdUnitName());
				advList[i].setStartSecond(unit.getStartTime());
				advList[i].setPosition(adutype.getTypeValue());
				
				advList[i].setTitleAdv(adt.getTemplateName());
				advList[i].setDeliveryMethod("");
				advList[i].setType(parseAdvTypeFromUnitType(adutype));
				advList[i].setBrand("");
				advList[i].setModel("");
				advList[i].setClickThrought("");
				advList[i].setDescription("");
				advList[i].setImgUrl("");
				advList[i].setPrice(0L);
				
				
			}
			
			advResponse.setADVList(advList);

			
			
			return advResponse;
		}
		
		
		/**
		 * A single placeholder ad unit row, filled from the VAST response. It holds freshly
		 * constructed beans, so id, name, duration and title take their defaults; position is "B".
		 */
		private List<Object[]> placeholderAdUnitList() {
			List<Object[]> listUnitAd = new ArrayList<Object[]>();
			Object[] row= new Object[3];
			row[0]=new AdvTemplate();
			row[1]=new AdUnit();
			AdUnitType anAdUnitType= new AdUnitType();
			anAdUnitType.setTypeValue("B");
			row[2]=anAdUnitType;
			listUnitAd.add(row);
			return listUnitAd;
		}
		
		/**
		 * Generate the AdUnit response bean
		 * @param listUnitAd the ad unit list
		 * @param value the gateway result, holding the VAST ad at index 1
		 * @return the bean of the ad unit
		 */
		public GetAdvJson GenerateAdUnitBean(List<Object[]> listUnitAd, Object[] value) {
			
			AdvTemplate adt=null;
			AdUnit unit=null;
			AdUnitType adutype=null;
			Object[] row=null;
			MyMediaFile[] media=null;
			
			
			// These VAST locals, media and clickLink live outside the row loop, so values found
			// for one row or creative carry over to later ones unless replaced.
			VAST.Ad ad=null;
			VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles m = null;
			VideoClicksType.ClickThrough clickLink=null;
			VAST.Ad.InLine.Creatives.Creative creative = null;
			List<VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile> listMedia=null;
			VAST.Ad.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile mediaOne=null;
			VAST.Ad.InLine.Creatives cr=null;
			List<VAST.Ad.InLine.Creatives.Creative> list=null;
			
			int sizeListAdUnit=listUnitAd.size();
			
			GetAdvJson advResponse = new GetAdvJson();
			
			AdvJson[] advList = new AdvJson[sizeListAdUnit];
			
			
			for (int i=0;i<sizeListAdUnit;i++)
			{
				row=listUnitAd.get(i);
				
				adt=(AdvTemplate) row[0];
				unit=(AdUnit) row[1];
				adutype=(AdUnitType) row[2];
				
				advList[i]=new AdvJson();
				
				advList[i].setAdUnitId(unit.getAdUnitId());
				advList[i].setDuration(unit.getDuration());
				advList[i].setName(unit.getAdUnitName());
				advList[i].setStartSecond(unit.getStartTime());
				advList[i].setPosition(adutype.getTypeValue());
				
				advList[i].setTitleAdv(adt.getTemplateName());
				advList[i].setType(parseAdvTypeFromUnitType(adutype));
				advList[i].setBrand("");
				advList[i].setModel("");
				advList[i].setDescription("");
				advList[i].setPrice(0L);
				
				// The same ad is read again for every row, so with the single placeholder row the
				// result holds one entry built from that ad.
				ad=(VAST.Ad) value[1];
				cr = ad.getInLine().getCreatives();
				
				
				list=cr.getCreative();
				// Creatives are scanned in order and each linear or non-linear one replaces media,
				// so the array stored below comes from the last such creative; a linear creative
				// without VideoClicks keeps the earlier click-through.
				for (int y=0;y<list.size();y++)
				{
					creative=list.get(y);
					if (creative.getLinear()!=null)
					{
						
						if (creative.getLinear().getVideoClicks()!=null)
							clickLink=creative.getLinear().getVideoClicks().getClickThrough();
						m=creative.getLinear().getMediaFiles();
						listMedia=m.getMediaFile();

						// Media files are copied one to one, with each element's value becoming
						// the media URI; two MediaFile entries give a two-element array.
						media=new  MyMediaFile[listMedia.size()];
						LogUtil.writeCommonLog("DEBUG ", WorkThread.class, "EXTERNAL", "MEDIA FILE TOTAL: "+listMedia.size());
						for (int u=0;u<listMedia.size();u++)
						{
							mediaOne=listMedia.get(u);
							media[u]= new MyMediaFile();
							media[u].setId(mediaOne.getId());
							media[u].setDelivery(mediaOne.getDelivery());
							media[u].setBitrate(mediaOne.getBitrate());
							media[u].setHeight(mediaOne.getHeight());
							media[u].setWidth(mediaOne.getWidth());
							media[u].setMediaURI(mediaOne.getValue());
							media[u].setType(mediaOne.getType());
							
							
							
						}
						
					}	
					else if (creative.getNonLinearAds()!=null)
					{
						// Only the first NonLinear entry is read, and its click-through text has
						// CDATA markers removed, so <![CDATA[u]]> becomes u.
						String clickString=creative.getNonLinearAds().getNonLinear().get(0).getNonLinearClickThrough();
						
						VideoClicksType.ClickThrough click = new VideoClicksType.ClickThrough();
						click.setId(creative.getNonLinearAds().getNonLinear().get(0).getId());
						clickString=clickString.replace("<![CDATA[", "");
						clickString=clickString.replace("]]>", "");
						click.setValue(clickString);
						
						
						clickLink=click;
						
						// The single media entry takes id, height and width only; the static
						// resource text, stripped of CDATA markers the same way, goes to the image
						// URL rather than the media URI.
						media=new  MyMediaFile[1];
						media[0]=new MyMediaFile();
						media[0].setId(creative.getNonLinearAds().getNonLinear().get(0).getId());
						media[0].setHeight(creative.getNonLinearAds().getNonLinear().get(0).getHeight());
						media[0].setWidth(creative.getNonLinearAds().getNonLinear().get(0).getWidth());
						String uri=creative.getNonLinearAds().getNonLinear().get(0).getStaticResource().getValue();
						uri=uri.replace("<![CDATA[", "");
						uri=uri.replace("]]>", "");
						
						advList[i].setImgUrl(uri);
						
					}
					
					
				}
				
				// The click-through is set only when one was found; media stays null when no
				// creative was linear or non-linear.
				if (clickLink!=null)
					advList[i].setClickThrought(clickLink.getValue());
				advList[i].setMediaFiles(media);
				
				
			}
			// Tracking is built per ad unit row, taking creative i from the creatives of the last
			// ad read, so the ad must hold at least as many creatives as there are rows; only the
			// first Tracking entry of each creative is used, and a creative without one gives an
			// entry with no type and URL.
			TrJson[] trJson = new TrJson[sizeListAdUnit]; 

			// cr is assigned only inside the row loop, so this step needs at least one row.
			list=cr.getCreative();
			
			for (int i=0;i<sizeListAdUnit;i++)
			{
				creative=list.get(i);
				
				trJson[i]= new TrJson();
				
				// A creative with non-linear ads is read from that block even if it also has a
				// linear part; otherwise the linear block's tracking events are read.
				if (creative.getNonLinearAds()!=null)
				{
					if (creative.getNonLinearAds().getTrackingEvents()!=null && !creative.getNonLinearAds().getTrackingEvents().getTracking().isEmpty())
					{
						String trType=creative.getNonLinearAds().getTrackingEvents().getTracking().get(0).getEvent();
						trJson[i].setTrType(trType);
						
						String trUri=creative.getNonLinearAds().getTrackingEvents().getTracking().get(0).getValue();
						// String.replace removes the markers wherever they appear in the text, not
						// only at its ends.
						trUri=trUri.replace("<![CDATA[", "");
						trUri=trUri.replace("]]>", "");
						trJson[i].setTrURL(trUri);
					}
				}
				else
				{
					if (creative.getLinear().getTrackingEvents()!=null && !creative.getLinear().getTrackingEvents().getTracking().isEmpty())
					{
						String trType=creative.getLinear().getTrackingEvents().getTracking().get(0).getEvent();
						trJson[i].setTrType(trType);
						
						String trUri=creative.getLinear().getTrackingEvents().getTracking().get(0).getValue();
						trUri=trUri.replace("<![CDATA[", "");
						trUri=trUri.replace("]]>", "");
						trJson[i].setTrURL(trUri);
					}
				}
				
				
			}
			advResponse.setADVList(advList);
			advResponse.setTrList(trJson);
			
			return advResponse;
		}
		

		
		
		
		
		/**
		 * Compares the unit type's ad type with IMG_VIDEO, IMG_ADV and TAG_ADV, ignoring case, and
		 * returns the matching constant's own spelling, so a value that differs only in case is
		 * normalised. Any other value is returned unchanged. The ad type must not be null, since
		 * equalsIgnoreCase is called on it.
		 */
		private String parseAdvTypeFromUnitType(AdUnitType adutype) 
		{
			String returnValue="";
			
			if (adutype.getAdvType().equalsIgnoreCase(Constants.IMG_VIDEO))
				returnValue=Constants.IMG_VIDEO;
			else if (adutype.getAdvType().equalsIgnoreCase(Constants.IMG_ADV))
				returnValue=Constants.IMG_ADV;
			else if (adutype.getAdvType().equalsIgnoreCase(Constants.TAG_ADV))
				returnValue=Constants.TAG_ADV;
			else
				returnValue=adutype.getAdvType();
			
			return returnValue;
		}
		
		
		/**
		 * Sends six request values to the gateway in a fixed order (userId, ad unit id, content,
		 * category, channel, type). The VAST ad at index 1 of the result becomes one entry via the
		 * placeholder row. Outside the client branch it loads AdvVASTGateway rather than
		 * AdvGateway. A null result gives KO with NO DATA RETRIEVED; any exception gives KO with
		 * Generic Error.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public Transaction manageAdvRequestGetVAST(long userId, String adUnitId, String contentId, String categoryId, String channel, String type)
		{
			
			Transaction transaction= new Transaction();
			transaction.setMethodName("GetADV");
			
			try {
				
				
				client=constantsParameter.CLIENT;	
				GenericGateway gateway = null;
				List<Object[]> listUnitAd=null;
				Class gatewayClass = null;
				Constructor costruttore = null;

				if (client!=null && !client.equalsIgnoreCase(""))
				{
					path=this.gatewayPath+"."+client+".be."+AdvGateway;
					try {
						gatewayClass = Class.forName(path);
						costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
						gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
					} catch (Exception e) 
					{
						path=this.gatewayPath+".be.gateway."+AdvGateway;

						gatewayClass = Class.forName(path);
						costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
						gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
					}
		
				} 
				else
				{
					path=this.gatewayPath+".be.gateway.adv."+Constants.ADV_EXTERNAL_SYSTEM+"."+AdvVASTGateway;
					LogUtil.writeCommonLog("DEBUG", AdvManager.class, "INTERNAL", "Create new ADV Gateway path: "+path);
					gatewayClass = Class.forName(path);
					costruttore =gatewayClass.getConstructor (TenantConfigurator.class);
					gateway = (GenericGateway)costruttore.newInstance(tenantConfigurator);
					
				}
				
				Object[] input = new Object[6];
				
				// userId is autoboxed to a Long when stored in the Object array.
				input[0]=userId;
				input[1]=adUnitId;
				input[2]=contentId;
				input[3]=categoryId;
				input[4]=channel;
				input[5]=type;
				
				Object[] value = (Object[])gateway.retrieveData (input);
				
				if (value==null)
				{
					transaction.setResultObj("");
					transaction.setMsgDebug(Constants.KO);
					transaction.setMessage("");
					transaction.setResultCode(Constants.KO);
					transaction.setErrorDescription("NO DATA RETRIEVED");
					LogUtil.writeCommonLog("DEBUG", AdvManager.class, "INTERNAL", "listUnitAd Null from DAO");
					return transaction;
				}
				
				listUnitAd = placeholderAdUnitList();
				
				GetAdvJson advResponse=GenerateAdUnitBean(listUnitAd, value);
				
				transaction.setResultObj("");
				transaction.setMsgDebug(Constants.OK);
				transaction.setMessage("");
				transaction.setResultCode(Constants.OK);
				transaction.setErrorDescription("");
				transaction.setResultObj(advResponse);
				
			} catch (Exception e) 
			{
				transaction.setResultObj("");
				transaction.setMsgDebug(Constants.KO);
				transaction.setMessage("");
				transaction.setResultCode(Constants.KO);
				transaction.setErrorDescription("Generic Error");
				
				LogUtil.writeErrorLog(AdvManager.class, "manageAdvRequest error", e);
			}
			
			return transaction;
		}
	
}
