/*
 * Reads channels from the tenant's database through Hibernate and turns each Channel entity into a
 * ChannelInfo bean. Both public lookups, one by channel id and one listing the live channels for a
 * platform, end in the same private mapper. That mapper copies the scalar fields and flattens the
 * platform and technical package associations into plain lists. The tenant comes from the
 * configurator held by GenericDAO, and failures are rethrown as DAOException with the original
 * message and cause.
 */
package com.accenture.avs.be.core.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.core.bean.ChannelInfo;
import com.accenture.avs.be.core.exception.DAOException;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.ChannelTechnicalPkg;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class ChannelDAO extends GenericDAO{
	
	public ChannelDAO(TenantConfigurator _tenantConfigurator) {
		super(_tenantConfigurator);
	}

	public ChannelInfo getChannelInfo(Long channelId) throws DAOException{
		String tenantId = getTenantConfigurator().getTenantId();
		
		ChannelInfo ci = null;
		
		Session session = null;
		try{
			// A new session is opened per call from this tenant's factory and closed in the
			// finally block, so the mapper on the next lines walks the entity's associations while
			// the session is still open.
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// uniqueResult gives the single matching Channel and throws if the query matches more
			// than one row.
			Channel obj = (Channel) session.createQuery("select c from Channel c where c.channelId="+channelId).uniqueResult();
			ci= createChannelInfoBean(obj);
		}catch(Exception e){
			//LOG
			LogUtil.writeErrorLog(ChannelDAO.class, "getChannelInfo", e);
			//Throw new Exception
			throw  new DAOException(e.getMessage(), e.getCause());
		}finally{
			//Close the session
			if(session != null) session.close();
		}
		
		return ci;
	}
	
	public List<ChannelInfo> getLiveChannels(String platform) throws DAOException {
		List <Channel> channels = null; 
		try {
			// The db-layer DAO of the same name runs the query; mapping happens after the try, so
			// only the lookup itself is wrapped in DAOException.
			channels = com.accenture.avs.be.db.dao.ChannelDAO.getLiveChannels(platform, getTenantConfigurator());
		}catch(Exception e){
			throw new DAOException(e.getMessage(), e.getCause());
		}
		
		List<ChannelInfo> channelsInfo = new ArrayList<ChannelInfo>();
		for(Channel c : channels) {
			channelsInfo.add(createChannelInfoBean(c));
		}
		return channelsInfo;
	}
	
	private ChannelInfo createChannelInfoBean(Channel channel){
		ChannelInfo ci = new ChannelInfo();
		ci.setChannelId(channel.getChannelId());
		ci.setExternalId(channel.getExternalId());
		ci.setName(channel.getName());
		ci.setOrderId(channel.getOrderId());
		ci.setType(channel.getType());
		ci.setIsAdult(channel.getIsAdult());
		ci.setIsRecordable(channel.getIsRecordable());
	
		ArrayList<String> cp = new ArrayList<String>();
		// Platforms are reduced to their names and technical packages to their ids, both read from
		// each association's composite key.
		for(ChannelPlatform elem: channel.getChannelPlatforms()){
			cp.add(elem.getCompId().getPlatformName());
		}
		ci.setChannelPlatforms(cp);
		
		ArrayList<Long> ctp = new ArrayList<Long>();
		for(ChannelTechnicalPkg elem: channel.getChannelTechnicalPkgs()){
			ctp.add(elem.getCompId().getPackageId());
		}
		ci.setChannelTechnicalPkgs(ctp);
		
		return ci;
	}
	
}
