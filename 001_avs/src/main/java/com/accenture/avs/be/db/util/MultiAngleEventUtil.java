package com.accenture.avs.be.db.util;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.LiveContentEPG;
import com.accenture.avs.be.db.dao.MultiAngleEventDAO;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the Util class that is used to check if a list of input events is configured as Multi Angle Events.
 *
 */
public class MultiAngleEventUtil 
{
	/**
	 * This method checks wheter the Events in the input List are present or not in the MultiAgleEvent configured.
	 * @param liveContentEpgList
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static List<LiveContentEPG> checkForMultiAngleEvent(List<LiveContentEPG> liveContentEpgList,TenantConfigurator tenantConfigurator) throws Exception
	{
		// Sets the multi-angle flag on each event in place. The returned list holds the same
		// objects in input order.
		tenantConfigurator.getConstantsParameter();
		
		List<Integer> multiAngleEventBeanList = null;
		List<LiveContentEPG> newLiveContentEpgList = null;
		try 
		{
			multiAngleEventBeanList = MultiAngleEventDAO.getMultiAngleEventBeanList(tenantConfigurator);
			
			newLiveContentEpgList = new ArrayList<LiveContentEPG>();
			
			Iterator<LiveContentEPG> iterator = liveContentEpgList.iterator();
			while(iterator.hasNext())
			{
				LiveContentEPG liveContentEpg = iterator.next();
				Iterator<Integer> iterator2 = multiAngleEventBeanList.iterator();
				while(iterator2.hasNext())
				{
					Integer eventId =iterator2.next();
					// Ids are compared after truncation to int, so Long ids outside the int range
					// compare by their low 32 bits.
					if(eventId.equals(liveContentEpg.getLiveContentId().intValue()))
					{
						liveContentEpg.setIsMultiAngleEvent(Constants.MULTI_ANGLE_EVENT_Y);
						break;
					}
				}
				// An event already flagged Y before the call stays Y even when its id is not
				// configured.
				if(!(Constants.MULTI_ANGLE_EVENT_Y.equals(liveContentEpg.getIsMultiAngleEvent())))
					liveContentEpg.setIsMultiAngleEvent(Constants.MULTI_ANGLE_EVENT_N);
				
				newLiveContentEpgList.add(liveContentEpg);
			}
		}
		catch(Exception e)
		{
			// Only the message is kept. The original cause is not attached.
			throw new ActionException("Error occurred in checkForMultiAngleEvent"+e.getMessage());
		}
		
		
		return newLiveContentEpgList;
	}
	
	
}
