/*
 * Action-typed wrappers over AbstractDao, each passing the tenant through to choose the session
 * factory.
 */
package com.accenture.avs.rec.clickstream.logger.impl;

import com.accenture.avs.rec.commons.mapping.AbstractDao;
import com.accenture.avs.rec.domain.Action;

import java.util.List;

public class LogUserActionImplDAO extends AbstractDao {
	
	public void create(Action luaip, String tenant) {
		super.saveOrUpdate(luaip, tenant);
	}

	public void delete(Action luaip, String tenant) {
		super.delete(luaip, tenant);
	}

	public Action find(long contentID, String tenant) {
		return (Action) super.find(Action.class, contentID, tenant);
	}

	/**
	 * Same call as create, so both insert or update.
	 */
	public void update(Action luaip, String tenant) {
		super.saveOrUpdate(luaip, tenant);
	}

	public List findAll(String tenant) {
		return super.findAll(Action.class, tenant);
	}

	/**
	 * luaip is unused: the count covers all Action rows of the tenant, and a query failure returns
	 * 0.
	 */
	public long counter (Action luaip, String tenant){
		return super.counter(Action.class, tenant);
	}
}
