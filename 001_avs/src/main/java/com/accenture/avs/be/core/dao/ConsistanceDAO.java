/*
 * Moves a user's purchases and technical packages between persistence entities and the
 * UserConsistance bean, in both directions. loadUserConsistance reads a user's purchase
 * transactions and account packages and maps them into beans, each parent purchase gaining its
 * children through a further query. storeConsistance goes the other way, flattening the purchase
 * tree and dropping duplicate packages before a single combined save call. loadBaseProfile builds
 * a bean without a user from the offers tied to a profile flag, and db-layer failures are rethrown
 * as DAOException.
 */
package com.accenture.avs.be.core.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.core.bean.AvsPackage;
import com.accenture.avs.be.core.bean.Purchase;
import com.accenture.avs.be.core.bean.UserConsistance;
import com.accenture.avs.be.core.bean.UserInfo;
import com.accenture.avs.be.core.exception.DAOException;
import com.accenture.avs.be.core.factory.AvsDaoFactory;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.AccountTechnicalPkgPK;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.SdpOfferView;
import com.accenture.avs.be.db.bean.SdpSolutionOfferView;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.AccountTechPackageDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.dao.SolutionOfferDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ConsistanceDAO extends GenericDAO{
	public ConsistanceDAO(TenantConfigurator _tenantConfigurator) {
		super(_tenantConfigurator);
	}
	
	/**
	 * Both queries run before any mapping, but the mapping step below queries again for the
	 * children of each purchase, so loading costs one extra query per parent purchase.
	 */
	public UserConsistance loadUserConsistance(UserInfo ui) throws DAOException{
	
		List<PurchaseTransaction> purchaseList;
		List<AccountTechnicalPkg> packageList;
		
		try{
			purchaseList = PurchaseTransactionDAO.getPurchaseTransactionbyUserId(ui.getUserId(),getTenantConfigurator());
			
			packageList = AccountTechPackageDAO.retrievePackageFromAccount(ui.getUserId(), getTenantConfigurator());
							
		}catch (Exception e) {
			throw new DAOException(e.getMessage(), e.getCause());
		}
		
		UserConsistance uc = new UserConsistance();
		uc.setUi(ui);
		
		
		//creating Bean --> convert from HBM to Bean
		List<Purchase> userPurchaseList  = createPurchaseList(purchaseList);
		
		List<AvsPackage> userPackages  = createPackageList(packageList);
		
		
		
		//assigning bean Transaction 
		uc.setAllPurchased(userPurchaseList);
		
		//assigning bean List of Package
		uc.setAllPackages(userPackages);
		
		
		return uc;		
	}
	
	/**
	 * The profile is loaded first because every purchase and package row built below takes its
	 * user from it, and the package rows also take its CRM account id. Both lists then go to one
	 * save call, and the same bean is returned unchanged.
	 */
	public UserConsistance storeConsistance(UserConsistance uc) throws DAOException{
	
		//load Profile from db to save purchases for this profile
		Profile avsProfile = AvsDaoFactory.getUserDAO(getTenantConfigurator()).loadAvsProfile(uc.getUi());
		

		
		//list of purchase transaction
		List<PurchaseTransaction> listOfPurchaseTransaction = createHbmPurchaseTransaction(uc, avsProfile);
	
		//list of Account technical package
		List<AccountTechnicalPkg> listOfAccountTechnicalPkg = createHbmAccountTechncialPkg(uc, avsProfile);
		
				try{			
					PurchaseTransactionDAO.saveListPurchaseTransaction(listOfPurchaseTransaction, 
								listOfAccountTechnicalPkg, getTenantConfigurator());										
					
					
				}catch(Exception e){
					throw  new DAOException(e.getMessage(), e.getCause());
				}			
					
		return uc;
	}

	
	/**
	 * Each map key is treated as a subscription id: its offers become packages, and the key itself
	 * becomes a parent purchase whose children are the solution offers under it. A null map yields
	 * an empty bean, and any failure, including a malformed offer external id, is wrapped in
	 * DAOException.
	 */
	public UserConsistance loadBaseProfile(int profileFlag) throws DAOException{		
		
	
		try{
			List<AvsPackage> listOfPkg =  new ArrayList<AvsPackage>();
			List<Purchase>   listOfPurchase =  new ArrayList<Purchase>();
				
			HashMap<Long, ArrayList<SdpOfferView>> offerMap = 
					ProfileDAO.retrieveOffersWithFlag(profileFlag,getTenantConfigurator());
			
			if(offerMap == null) return new UserConsistance();
			
			Set<Long> keysSet = offerMap.keySet();
			Iterator<Long> keysIt = keysSet.iterator();
			
			while(keysIt.hasNext()){
				Long aKey = keysIt.next();
				
				ArrayList<SdpOfferView> offerForKey = offerMap.get(aKey);
				
				//create PKG
				listOfPkg.addAll(createPkgBasicProfile(offerForKey));
				
				//create PURCHASE
				listOfPurchase.addAll(createPurchaseBasicProfile(aKey));
				
			}
			
			//set Bean
			UserConsistance uc = new UserConsistance();
			uc.setAllPackages(listOfPkg);
			uc.setAllPurchased(listOfPurchase);			
			
			return  uc;
									
		}catch(Exception e){
			throw  new DAOException(e.getMessage(), e.getCause());
		}
	}
	
	
	
	/**
	 * Only the first package with a given id becomes a row, with checkMap recording the ids
	 * already seen; package ids 5, 7, 5 give two rows, for 5 and 7. A null or empty package list
	 * gives an empty result.
	 */
	private List<AccountTechnicalPkg> createHbmAccountTechncialPkg(UserConsistance uc, Profile userProfile){
		List<AccountTechnicalPkg> atpList = new ArrayList<AccountTechnicalPkg>();					
		HashMap<Long, Object> checkMap = new HashMap<Long,Object>();		
		
		if((uc.getAllPackages()!=null) && (uc.getAllPackages().size()>0)){
			Iterator<AvsPackage> it = uc.getAllPackages().iterator();
			
			while(it.hasNext()){
				AvsPackage ap =  it.next();
				
				
				
				if(checkMap.get(ap.getId()) == null){			
				  //create HBM Account Technical pkg
				  AccountTechnicalPkg atp = createHbmAccountTechncialPkg(ap, userProfile);
				  
				  
				  atpList.add(atp);
				  
				  checkMap.put(ap.getId(),true);	
				}
		
			}//While
		}//IF
		
		
		return  atpList;
	}
	
	
	
	/**
	 * The composite key is the package id as a string plus the profile's user id; a package
	 * without a value is stored with the value S.
	 */
	private AccountTechnicalPkg createHbmAccountTechncialPkg(AvsPackage avsPkg, Profile userProfile){
				
		AccountTechnicalPkg atp = new AccountTechnicalPkg();
		AccountTechnicalPkgPK atpPK = new AccountTechnicalPkgPK();
		
		atpPK.setTechPackageId(avsPkg.getId().toString());
		atpPK.setUserId(userProfile.getUserId());
				
		atp.setCompId(atpPK);
		atp.setCrmAccountId(userProfile.getCrmAccountId());
		
		if(avsPkg.getValue() != null){
			atp.setTechPackageValue(avsPkg.getValue());
		}else{
			atp.setTechPackageValue("S");
		}
			
		return atp;
	}
	
	

	
	/**
	 * Flattens the two-level purchase tree in order, each parent row followed by its children,
	 * which carry the parent's id as parentItemId while parents get null. Parents A with children
	 * A1, A2 and B with none give A, A1, A2, B; only one level of children is walked.
	 */
	private List<PurchaseTransaction> createHbmPurchaseTransaction(UserConsistance uc, Profile userProfile){
		List<PurchaseTransaction> ptList = new ArrayList<PurchaseTransaction>();
		
		//Load list Purchase Father
		List<Purchase> purchaseList = uc.getAllPurchased();
		
		//Create Purchase Transaction
		Iterator<Purchase> it = purchaseList.iterator();
		
		while(it.hasNext()){
			Purchase p = it.next();
			
			PurchaseTransaction pt =createHbmPurchaseTransaction(p, userProfile, null);
			ptList.add(pt);
		
			if((p.getChilds()!=null) && (p.getChilds().size()>0)){
				//itereator
				Iterator<Purchase> itChild = p.getChilds().iterator();
				
				while(itChild.hasNext()){
					Purchase pChild =  itChild.next();
					PurchaseTransaction ptChild = createHbmPurchaseTransaction(pChild, userProfile, p.getId());
					ptList.add(ptChild);
				}
			}//child Size
		}//while
		
		return ptList;
	}
		
	
	
	
	/**
	 * Item id and original price are written as strings and left unset when null; a purchase with
	 * no status gets status id 1.
	 */
	private PurchaseTransaction createHbmPurchaseTransaction(Purchase p, Profile userProfile, Long parentItemId){
		PurchaseTransaction pt = new PurchaseTransaction();
		pt.setCurrency(p.getCurrency());
		pt.setEndDate(p.getEndDate());
		if(p.getId() != null)pt.setItemId(p.getId().toString());
		if(p.getOriginalPrice() != null)pt.setOriginalPrice(p.getOriginalPrice().toString());
		pt.setParentItemId(parentItemId);
		pt.setStartDate(p.getStartDate());
		
		
		StatusType st = new StatusType();
		if(p.getStatusId() != null){
			st.setStatusId(p.getStatusId());
		}else{
			st.setStatusId(1L);	
		}
		
		pt.setState(st);
		
		pt.setUser(userProfile);
		
		
		return pt;
	}
	
	
	
	/**
	 * For each stored transaction, a child lookup by the transaction's user id and the parsed item
	 * id collects the child purchases, which are attached to the parent before it is added.
	 */
	private List<Purchase> createPurchaseList(List<PurchaseTransaction> purchaseList) throws DAOException{
		ArrayList<Purchase> purchases = new ArrayList<Purchase>();
		
		Iterator<PurchaseTransaction> it = purchaseList.iterator();
		while(it.hasNext()){
			PurchaseTransaction pt = it.next();
			Purchase p = createPurchase(pt);
			
			//retrieve child PT of this purchase for the user
			List<PurchaseTransaction> ptChilds;
			try{
				ptChilds = PurchaseTransactionDAO.getChildPurchaseTransactionbyUserId(pt.getUser().getUserId()
																					, p.getId(),getTenantConfigurator());				
			}catch (Exception e) {
				throw new DAOException(e.getMessage(), e.getCause());
			}
			
			//create Child List
			Iterator<PurchaseTransaction> childsIt = ptChilds.iterator();
			while(childsIt.hasNext()){
				PurchaseTransaction aChild= childsIt.next();
				
				Purchase pChild = createPurchase(aChild);
				p.addChild(pChild);
			}
			
			purchases.add(p);
		}
		
		return purchases;
	}
	
	
	
	
	private List<AvsPackage> createPackageList(List<AccountTechnicalPkg>  techPackages){
		ArrayList<AvsPackage> packages =  new ArrayList<AvsPackage>();
		
		Iterator<AccountTechnicalPkg> it = techPackages.iterator();
		
		while(it.hasNext()){
			AccountTechnicalPkg atp = it.next();
			AvsPackage pkg = createAvsPackage(atp);
			packages.add(pkg);
		}
		
		return packages;
	}
	
	
	
	
	private List<AvsPackage> createPkgBasicProfile(ArrayList<SdpOfferView> offerList){
		
		Iterator<SdpOfferView> it = offerList.iterator();
		List<AvsPackage> listOfPkg = new ArrayList<AvsPackage>();
		
		while(it.hasNext()){
			SdpOfferView sov = it.next();
			
			 // the technical package id is the second "_"-separated token of the external id
			 String techPackageId = sov.getExternalID().split("_")[1];
			 
			 // For an external id such as A_42_B the token 42 becomes package id 42, and a token
			 // that is not a whole number leaves the id null. An external id with no underscore
			 // makes the index lookup throw, which loadBaseProfile wraps in DAOException.
			 Long pkgIdLong = stringToLong(techPackageId); 
			
			AvsPackage p = new AvsPackage();			 
			 p.setId(pkgIdLong);
			 
			 listOfPkg.add(p);
		}
		
		return listOfPkg;
	}
	
	
	
	
	
	/**
	 * Returns a one-element list: a purchase whose id is the subscription id, with one child
	 * purchase per solution offer found under it. No children are added when the lookup returns
	 * null or an empty list.
	 */
	private List<Purchase> createPurchaseBasicProfile(Long subscriptionId) throws DAOException{
		List<Purchase> pList = new ArrayList<Purchase>();
		Purchase        p  = new Purchase();
		
		p.setId(subscriptionId);
		
		pList.add(p);
		
		
			//load child of Sub
			List<SdpSolutionOfferView> soChilds;
			
			
			
			try {
				soChilds = SolutionOfferDAO.getChildSolutionOffer(p.getId(),getTenantConfigurator());				
			
				if((soChilds!=null)&&(soChilds.size()>0)){
					//Itertor on childs
					Iterator<SdpSolutionOfferView> it = soChilds.iterator();			
					
					while(it.hasNext()){			
						SdpSolutionOfferView ssov = it.next();			
						Purchase pChild = new Purchase();					
						pChild.setId(ssov.getSolutionID());					
						p.addChild(pChild);				
					}
				}
				
			}catch(Exception e){ throw new DAOException(e.getMessage(), e.getCause());	}
			
		
		return pList;
	}
	
	
	
	
	
	
	/**
	 * Description, name, enabled flag and type come from the linked technical package, the id is
	 * parsed from the key's string package id, and the external id is left null.
	 */
	private AvsPackage createAvsPackage(AccountTechnicalPkg atp){
		AvsPackage pkg= new AvsPackage();
		
		pkg.setDescription(atp.getTechnicalPackage().getPackageDescription());
		pkg.setExternalId(null);
		pkg.setId(stringToLong(atp.getCompId().getTechPackageId()));
		pkg.setIsEnable(atp.getTechnicalPackage().getIsEnabled());
		pkg.setName(atp.getTechnicalPackage().getPackageName());		
		pkg.setType(atp.getTechnicalPackage().getTeckPkgType().getPackageType());
		
		return pkg;
	}
	
	
	/**
	 * Item id and both prices go through stringToLong, so a stored 12 becomes 12 while 9.99 or a
	 * null string becomes null.
	 */
	private Purchase createPurchase(PurchaseTransaction pt){
		Purchase p = new Purchase();
		p.setCurrency(pt.getCurrency());
		p.setEndDate(pt.getEndDate());
		
		p.setId(stringToLong(pt.getItemId()));
		p.setOriginalPrice(stringToLong(pt.getOriginalPrice()));
		p.setStartDate(pt.getStartDate());
		p.setTransactionPrice(stringToLong(pt.getTransactionPrice()));
		
		
		return p;
	}
	
	
	// returns null when the value is not a valid long
	private Long stringToLong(String strValue){
		// Long.parseLong throws NumberFormatException for both a null and a non-numeric string,
		// and every exception here turns into a null result.
		try{			
			return Long.parseLong(strValue);
		}catch(Exception e){return null;}
	}
	

}
