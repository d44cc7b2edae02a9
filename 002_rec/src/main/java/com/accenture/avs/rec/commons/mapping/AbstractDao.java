package com.accenture.avs.rec.commons.mapping;

import com.accenture.avs.rec.commons.IGeneric;
import com.accenture.avs.rec.commons.Messages;
import com.accenture.avs.rec.commons.mapping.util.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Projections;

/**
 * ADD HERE NEW FUNCTIONS TO GET/UPDATE/DELETE INFORMATION TO/FROM THE DB
 * THEY'LL BE INHERITED BY THE DIFFERENT DAO IMPLEMENTATIONS
 * @category DAO
 */
public abstract class AbstractDao implements IGeneric {
	private static Logger log = Logger.getLogger(AbstractDao.class);

	/**
	 * Saves or update an object
	 * @param obj
	 * @param tenant
	 */
	public void saveOrUpdate(Object obj, String tenant){
		// A HibernateException is rolled back, logged and rethrown to the caller.
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateUtil.getSessionFactory(tenant).openSession();
			tx= session.beginTransaction();
			session.saveOrUpdate(obj);
			commit(tx, tenant);
			} catch (HibernateException e) {
			  rollback(tx, tenant);
				log.error(Messages.get("", e, tenant));
				throw e;
			} finally {
		    	if (session != null) session.close();
			}	}

	/**
	 * Saves an object
	 * @param obj
	 * @param tenant
	 */
	public void save(Object obj, String tenant) {
		// Unlike saveOrUpdate this always inserts; a HibernateException is handled the same way.
		Session session = null;
    	Transaction tx = null;
    	try {
    		session= session = HibernateUtil.getSessionFactory(tenant).openSession();

    		tx = session.beginTransaction();
    	    session.save(obj);
    	    commit(tx, tenant);
        } catch (HibernateException e) {
        	rollback(tx, tenant);
        	log.error(Messages.get("",e, tenant));
        	throw e;
        } finally {
        	if (session != null) session.close();
        }
    }
	protected void delete(Object o, String tenant){
		Session session = null;
		try {
	        session = HibernateUtil.getSessionFactory(tenant).openSession();
	        session.delete(o);
	        Transaction tx = session.beginTransaction();
	        commit(tx, tenant);
		} catch (HibernateException e) {
	        log.error(Messages.get("",e, tenant));       
	  } finally {
		  	if (session != null) session.close();
	  }
	}
	protected Object find(Class clazz, Long id, String tenant){
		Object o=null;
		Session session = null;
    	Transaction tx = null;
		try {
	        session = HibernateUtil.getSessionFactory(tenant).openSession();
	        tx = session.beginTransaction();
	        // get reads the database and returns null when the row does not exist.
	        o= session.get(clazz, id);
	        commit(tx,tenant);
		} catch (HibernateException e) {
			rollback(tx, tenant);
	        log.error(Messages.get("",e, tenant));
	        return o;
		} finally {
			if (session != null) session.close();
		}
		return o;
	}
	/**
	 * Retrieve from DB the list of all entities of the class passed as input
	 * @param clazz
	 * @param tenant
	 * @return List
	 */
	protected List findAll(Class clazz, String tenant) {
		List objects= null;
		Session session = null;
    	Transaction tx = null;
		try {
			session = HibernateUtil.getSessionFactory(tenant).openSession();
			// The HQL is built from the fully qualified class name, so the class must be a mapped
			// entity.
			Query query = session.createQuery("from "+ clazz.getName());
			objects = query.list();
			tx = session.beginTransaction();
			commit(tx, tenant);
		} catch (HibernateException e) {
		  	rollback(tx, tenant);
			log.error(Messages.get("",e, tenant));
			
		} finally {
			if (session != null) session.close();
		}
		// Null, not an empty list, when the query fails.
		return objects;
	}
	/**
	 * Returns the counter of items of the class passed. 
	 * 
	 * @param clazz
	 * @param tenant
	 * @return
	 */
	public long counter(Class clazz, String tenant) {
	    Session session = HibernateUtil.getSessionFactory(tenant).openSession();
		Criteria crit = session.createCriteria(clazz.getName());
	    long result = 0L;
	    try { 
		    // rowCount yields a single row, and the loop keeps the last value it sees; 0 is
		    // returned when the query fails.
		    crit.setProjection(Projections.rowCount());
		    List<Long> results = crit.list();
		    for(Iterator<Long> iter = results.iterator();iter.hasNext();){		    	
			    result = iter.next().longValue();
		    }
	 
		} catch ( HibernateException e ) {
			log.error(Messages.get("",e, tenant));
		} finally {
			session.close();
		}
		
		return result;    
	}
	protected List<String> findID(Class clazz, Long id, String tenant){
		List list=null;
		Session session = null;
    	Transaction tx = null;
	    try {
	        session = HibernateUtil.getSessionFactory(tenant).openSession();
	        Query query = session.createQuery("from " + clazz.getName() + " where id = :id");
	        query.setParameter("id", id);
	        list = query.list();
	        tx = session.beginTransaction();
	        commit(tx, tenant);
	    }catch (HibernateException e) {
	        log.error(Messages.get("",e, tenant));
		  	rollback(tx, tenant);
	    } finally {
	        if (session != null) session.close();
	    }
	    return list;
	}

	
	/**
	 * Call tx.commit()
	 * @param tx
	 * 
	 * @category DAO
	 */
	public static void commit(Transaction tx, String tenantName) {
		// A null transaction is skipped, so callers may pass one that was never begun; commit
		// errors are logged with ERR-002, rolled back and rethrown.
		try {
			if (tx != null) {
				tx.commit();
			}
		} catch (HibernateException e) {
		    log.error(Messages.get("ERR-002", tenantName), e);
		    rollback(tx, tenantName);
		    throw e;
		}
	}
	
	/**
	 * Call tx.rollback()
	 * @param tx
	 * 
	 * @category DAO
	 */	
	public static void rollback(Transaction tx, String tenantName) {
		// Same null rule as commit; rollback errors are logged with ERR-003 and not rethrown.
		try {
			if (tx != null) {
				tx.rollback();
			}	
		} catch (HibernateException ignored) {
		    log.error(Messages.get("ERR-003",tenantName), ignored);
		}
	}
}
