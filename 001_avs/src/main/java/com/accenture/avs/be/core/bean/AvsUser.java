/*
 * Wraps a CRM account, an account user and a list of account attributes behind one user object,
 * plus some summary fields of its own. The crmAccountId, email and vip setters write to the CRM
 * account when it exists and also keep a local copy, and their getters read only that local copy.
 * The status id is read from and written to the account user's status type, while attributes are
 * found by mapping an upper-cased name to a numeric id through AttributesMap and searching the
 * attribute list.
 */
package com.accenture.avs.be.core.bean;

import com.accenture.avs.be.db.bean.AccountAttribute;
import com.accenture.avs.be.db.bean.AccountUser;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.util.AttributesMap;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Java Bean used to handle an AVS User
 */
public class AvsUser {
	/**
	 * The backing beans below are exposed as the same references by their getters, so edits
	 * through either path touch the same objects.
	 */
	private CrmAccount crmAccount;
	private AccountUser accountUser;
	private List<AccountAttribute> accountAttributes;
	
	private Long statusId;
	private Long userId;
	private String crmAccountId;
	private String email;
	private String vip;
	private String name;
	private String surName;
	private List<String> ratings;
	private Timestamp creationDate;
	private Timestamp birthDate;
	private String sex;
	
	private HashMap<String, String> attributes=null;
	
	private ExtendedUserInfo extendedInfo;

	/**
	 * Stores the given objects as they are; crmAccountId, email and vip stay null here even if the
	 * CRM account already holds values, until their setters are called.
	 */
	public AvsUser(AccountUser au, CrmAccount ca, List<AccountAttribute> listOf){
		crmAccount=ca;
		accountUser=au;
		accountAttributes=listOf;
	}
	
	/**
	 * Creates empty beans and an empty list so setStatusId and setAttribute can be used straight
	 * away.
	 */
	public AvsUser() {
		crmAccount = new CrmAccount();
		accountUser = new AccountUser();
		accountAttributes = new ArrayList<AccountAttribute>();
	}
	
	/**
	 * The same id is set on both backing beans and on the crmAccountId field of this bean.
	 */
	public AvsUser(String crmAccountId) {
		this.crmAccountId = crmAccountId;
		crmAccount = new CrmAccount();
		accountUser = new AccountUser();
		accountAttributes = new ArrayList<AccountAttribute>();
		
		crmAccount.setCrmaccountid(crmAccountId);
		accountUser.setCrmaccountid(crmAccountId);
	}
	
	//summary fields
	
	public Long getStatusId() {
		// Null only when there is no account user; an account user without a status type would
		// make the next line throw.
		if (accountUser == null) return null;
		return accountUser.getStatusType().getStatusId();
	}
	
	public void setStatusId(Long statusId) {
		// Builds a new StatusType that carries only the id and replaces any existing one; it needs
		// a non-null account user.
		com.accenture.avs.be.db.bean.StatusType st = new com.accenture.avs.be.db.bean.StatusType();
		st.setStatusId(statusId);
		accountUser.setStatusType(st);
	}
	
	public Long getUserId() {
		// Returns the value given to setUserId, else the account user's username.
		if (userId != null) return userId;
		if (accountUser == null) return null;
		return accountUser.getUsername();
	}
	
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public String getCrmAccountId() {
		return crmAccountId;
	}
	
	public void setCrmAccountId(String crmAccountId) {
		// Writes through to the CRM account when present, but getCrmAccountId always returns the
		// local field.
		if (this.crmAccount != null) {
			this.crmAccount.setCrmaccountid(crmAccountId);
		}
		this.crmAccountId = crmAccountId;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		if (this.crmAccount != null) {
			this.crmAccount.setEmail(email);
		}
		this.email = email;
	}
	
	public String getVip() {
		return vip;
	}
	
	public void setVip(String vip) {
		if (this.crmAccount != null) {
			this.crmAccount.setVip(vip);
		}
		this.vip = vip;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSurName() {
		return surName;
	}
	
	public void setSurName(String surName) {
		this.surName = surName;
	}
	
	public List<String> getRatings() {
		return ratings;
	}
	
	public void setRatings(List<String> ratings) {
		this.ratings = ratings;
	}
	
	public ExtendedUserInfo getExtendedInfo() {
		return extendedInfo;
	}
	
	public void setExtendedInfo(ExtendedUserInfo extendedInfo) {
		this.extendedInfo = extendedInfo;
	}
	
	public Timestamp getCreationDate() {
		return creationDate;
	}
	
	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}
	
	public Timestamp getBirthDate() {
		return birthDate;
	}
	
	public void setBirthDate(Timestamp birthDate) {
		this.birthDate = birthDate;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	
	/**
	 * The name is upper-cased before lookup, so "lang" and "LANG" hit the same attribute:
	 * setAttribute("lang","en") then setAttribute("LANG","it") leaves one entry holding "it". The
	 * name must be non-null, and a new entry needs a non-null attribute list.
	 */
	public void setAttribute(String name, String value) {
		Long id=AttributesMap.getInstance().getLong(name.toUpperCase());
		AccountAttribute aa=searchForAttributeId(id);
		if (aa==null){
			aa=new AccountAttribute();
			aa.setAttributeDetailId(id);
			aa.setAttributeValue(value);
			accountAttributes.add(aa);
		} else {
			aa.setAttributeValue(value);
		}
	}
	
	/**
	 * Returns null both when no attribute has the mapped id and when the matching attribute holds
	 * a null value.
	 */
	public String getAttribute(String key) {
		Long id=AttributesMap.getInstance().getLong(key.toUpperCase());
		AccountAttribute aa=searchForAttributeId(id);
		if (aa==null){
			return null;
		}
		return aa.getAttributeValue();
	}
	
	public CrmAccount getCrmAccount() {
		return crmAccount;
	}
	
	public void setCrmAccount(CrmAccount crmAccount) {
		this.crmAccount = crmAccount;
	}
	
	public AccountUser getAccountUser() {
		return accountUser;
	}
	
	public void setAccountUser(AccountUser accountUser) {
		this.accountUser = accountUser;
	}
	
	public List<AccountAttribute> getAccountAttributes() {
		return accountAttributes;
	}
	
	public void setAccountAttributes(List<AccountAttribute> accountAttributes) {
		this.accountAttributes = accountAttributes;
	}
	
	/**
	 * Linear scan that returns the first attribute whose detail id equals the given one; a null
	 * list gives null.
	 */
	private AccountAttribute searchForAttributeId(Long id){
		if (accountAttributes==null) return null;
		for (AccountAttribute aa: accountAttributes){
			// compareTo compares the Long values, not the references, and an attribute with a null
			// detail id would throw here.
			if (aa.getAttributeDetailId().compareTo(id)==0){
				return aa;
			}
		}
		return null;
	}
	
	
}
