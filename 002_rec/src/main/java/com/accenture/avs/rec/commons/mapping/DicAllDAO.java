package com.accenture.avs.rec.commons.mapping;

import com.accenture.avs.rec.commons.Messages;
import com.accenture.avs.rec.commons.mapping.util.HibernateUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Actions related to the DicAll table. Inherits AbstractDao and adds a few specific ones.
 * 
 * @category DAO
 *
 */
public class DicAllDAO extends AbstractDao{
	private static Logger log = Logger.getLogger(DicAllDAO.class);

    public void create(DicAll dic, String tenant) {
    	super.saveOrUpdate(dic,tenant);
    }
    
    public void delete(DicAll dic, String tenant){
    	super.delete(dic, tenant);
    }
    
    public DicAll find(Long id, String tenant){
    	 return (DicAll) super.find(DicAll.class, id, tenant);	
    }
    
    public void update(DicAll dic, String tenant){
    	super.saveOrUpdate(dic, tenant);
    }
    
    public List<?> findAll(String tenant){
    	return super.findAll(DicAll.class, tenant);
    }
    
    /**
     * Return the ID from DicAll table if name & typecode exist.
     * If not, creates a new tuple and return the ID.
     * 
     * @param name
     * @param typeCode
     * @param tenant
     * @return long
     */
    @SuppressWarnings("unchecked")
	public long returnID( String name,String typeCode, String tenant){
    	log.debug("NAME = " + name);
    	log.debug("TYPECODE = " + typeCode);
    	
    	DicAll dic = null;
		Transaction tx = null;
		long id=0;
		String sql;
		List<DicAll> l = null;
		Session session = null;
		try
		{
		session = HibernateUtil.getSessionFactory(tenant).openSession();
		
		// A null or empty name is matched with "is null", because an equality test never matches a
		// SQL NULL.
		if (name==null || name.length() == 0) {
			sql = "from DicAll where name is null and typeCode=:typeCode";
			l = session.createQuery(sql).setString("typeCode", typeCode).list();

		} else {
			sql = "from DicAll where name=:name and typeCode=:typeCode";
			l = session.createQuery(sql).setString("name",name).setString("typeCode", typeCode).list();

		
		}
		// No match inserts a new row and reads the ID from the saved entity; with several matches
		// the first one's ID is used.
		if (l.size()==0){
			dic = new DicAll(name,typeCode);
	    	session.save(dic);
	    	tx= session.beginTransaction();
	    	commit(tx, tenant);
	    	log.debug(Messages.get("DEB-014",tenant));
			id = dic.getID();
		}else{
			log.debug(Messages.get("DEB-015", tenant));
			id = l.get(0).getID();
		}
		}catch(Exception e){
			log.error(Messages.get("ERR-005", tenant), e);
			rollback(tx, tenant);
			throw e;
		}finally
		{
			if (session != null && session.isOpen()) {
				session.close();
			}
		}
		// A failed lookup or insert is logged and rethrown, so no ID is returned for it.
		log.debug(Messages.get("DEB-016", tenant)+ id);
		return id;
    }
    
    /**
     * Split a comma delimited string (name) into single namespaces (dic_all).
     * If it exists on the Database, it will return its ID. If not, it will create a new entry.
     * 
     * @param name
     * @param typecode
     * @param tenant
     * @return
     */
    public Set<DicAll> splitString(String name, String typecode, String tenant) {
        // Buffer su cui si appoggiano gli elementi intermedi.
    	
        Set<DicAll> set = new HashSet<DicAll>();
        // A null name gives null rather than an empty set.
        if (name == null)
        	return null;
        
        String delimiter = ",";
    	List<String> lista = null;
    	DicAll dic = null;
    	// Example: "a, b,a" splits into "a", " b", "a"; after trimming, the second "a" is a
    	// repeat.
    	String[] array = name.split(delimiter); // separa gli elementi della stringa sulla virgola
    	lista = Arrays.asList(array);
        try {
            // Chiede all'iteratore il prossimo elemento.
            Iterator<String> iter = lista.iterator();
            while(iter.hasNext()){
            	name = iter.next();
            	name = name.trim();
            	// Every token, repeats included, goes through returnID, which may insert a DicAll
            	// row before the set check runs.
            	long id=returnID(name,typecode, tenant);
            	dic = new DicAll (name, typecode);
            	dic.setID(id,tenant);
            	log.debug(dic);
                // Membership relies on DicAll's equals and hashCode; a repeat is logged with
                // WAR-001 instead of being added.
                if( !set.contains(dic) ) {
                    //Lo aggiunge al set
                	set.add(dic);
                } else {
                	log.warn(Messages.get("WAR-001", dic, tenant));
                }
            }
        } catch(Exception exc) {
        	// A failure stops the loop, but the entries gathered so far are still returned.
        	log.error(Messages.get("ERR-007", tenant), exc);
        } 
        
        return set;
    }
}
