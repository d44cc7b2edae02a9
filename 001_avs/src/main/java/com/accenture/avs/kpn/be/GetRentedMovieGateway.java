/*
 * Returns the movies a user currently has rented. retrieveData stores the channel from slot 3 in a
 * field and fetches rented items through WSTOPProxyClient using slots 0 to 2. clientToAvsBean
 * keeps the active items and loads their content list for that channel. Because the channel is
 * instance state, clientToAvsBean relies on retrieveData setting it first.
 */
package com.accenture.avs.kpn.be;

import com.accenture.avs.be.component.RecordingResultExtended;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.ContentForList;
import com.accenture.avs.kpn.be.ws.client.WSTOPProxyClient;
import com.nsn.top.schemas.RentedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GetRentedMovieGateway extends GenericGateway {

	private static Logger logger = Logger.getLogger(GetRentedMovieGateway.class);
	private String channel;

	public GetRentedMovieGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
		
	}

	/**
	 * Any exception is logged and null is returned. A null from clientToAvsBean is passed on as
	 * well.
	 */
	@Override
	public Object retrieveData(Object[] input) {
		RecordingResultExtended recExt = null;
		ContentForList[] movies=null;
		
		List<RentedItem> rentedMovies=null;
		try {
			channel=(String)input[3];
			 rentedMovies =WSTOPProxyClient.getRentedMovies((String) input[0], (String) input[1], (Long) input[2]);
		
			movies = (ContentForList[]) clientToAvsBean(rentedMovies);
		} catch (Exception e) {
			 LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
				
		}
		return movies;
	}

	@Override
	protected Object clientToAvsBean(Object input) {
		List<RentedItem> rentedMovies=null;
		String methodName="clientToAvsBean";
		try{
			rentedMovies=(List<RentedItem>)input;
			List<String> extIds=new ArrayList<String>();
			for (Iterator<RentedItem> it = rentedMovies.iterator(); it.hasNext();) {  
				RentedItem item=	it.next();
				if(logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, methodName, " ExternalItemID: "+ item.getExternalItemID()+
							" StartTime: "+item.getStartTime()+" ExpireTime: "+item.getExpireTime()+
							" ViewerID: "+item.getViewerID());
				}
				// An item counts only when the current time lies within its window, with both ends
				// included. With start 1000 and expiry 5000, a current time of 3000 keeps it and
				// 6000 drops it.
				if(item.getStartTime()<=System.currentTimeMillis()&&item.getExpireTime()>=System.currentTimeMillis()){
					extIds.add(item.getExternalItemID());
				}
		    }
			// With no active item the DAO is skipped and null, not an empty array, is returned.
			// Any exception also gives null.
			ContentForList[] listaContenuti=null;
			if(extIds.size()>0)
			  listaContenuti=ContentDAO.getRentedMoviesList(extIds,channel,tenantConfigurator);
			return listaContenuti;
		}catch(Exception e){
			return null;
		}
		
	}

}
