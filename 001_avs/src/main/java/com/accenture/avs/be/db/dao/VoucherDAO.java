package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.AccountTechnicalPkgPK;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.PurchaseTransactionType;
import com.accenture.avs.be.db.bean.SdpVoucherView;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.hibernate.Session;

/**
 * Redeems vouchers: a voucher code gives its user the technical packages of a solution offer
 * (account technical packages valid for NUM_OF_DAYS_To_BE_ADDED days), recorded as a purchase of
 * the offer (item type and payment type VOUCHER, state Completed) and marked with the user's party id.
 * Each call opens its own session on the tenant's session factory.
 */
public class VoucherDAO {

	/**
	 * The code of each voucher view handed out by getVoucherID (SdpVoucherView holds no code; it has
	 * no equals, so the views are told apart by identity).
	 */
	private static final Map<SdpVoucherView, String> VOUCHER_CODES = Collections.synchronizedMap(new WeakHashMap<SdpVoucherView, String>());

	private static final String VOUCHER = "VOUCHER";
	private static final String STATUS_COMPLETED = "Completed";

	/**
	 * Returns the voucher with this code, or null when there is none.
	 */
	public static SdpVoucherView getVoucherID(String voucherCode, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		String query = "select v from SdpVoucherView v where v.id = :voucherCode";
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			SdpVoucherView voucher = (SdpVoucherView) session.createQuery(query).setString("voucherCode", voucherCode).uniqueResult();
			LogUtil.writeInfoDaoLog(VoucherDAO.class, "getVoucherID", query);
			if (voucher != null) {
				VOUCHER_CODES.put(voucher, voucherCode);
			}
			LogUtil.writeInfoEndDaoLog(VoucherDAO.class, "getVoucherID", startTime);
			return voucher;
		} catch (Exception e) {
			LogUtil.writeErrorLog(VoucherDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getVoucherID", e);
			throw e;
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * Gives the user the technical packages (ids as text) of an unused voucher, valid from now for
	 * NUM_OF_DAYS_To_BE_ADDED days; a package the user already holds is extended. Returns false, and
	 * writes nothing, when the voucher is missing or already used, there are no packages, or the
	 * write fails.
	 */
	public static boolean setVoucherToUser(Profile profile, List<String> techPacks, SdpVoucherView voucher, TenantConfigurator tenantConfigurator) {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		if (profile == null || voucher == null || voucher.getPartyID() != null || techPacks == null || techPacks.isEmpty()) {
			LogUtil.writeInfoDaoLog(VoucherDAO.class, "setVoucherToUser", "voucher missing or used, or no packages");
			return false;
		}
		Timestamp now = new Timestamp(startTime);
		Timestamp end = endOfValidity(startTime, tenantConfigurator);
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			Iterator<String> it = techPacks.iterator();
			while (it.hasNext()) {
				AccountTechnicalPkgPK pk = new AccountTechnicalPkgPK();
				pk.setUserId(profile.getUserId());
				pk.setTechPackageId(it.next());
				AccountTechnicalPkg held = (AccountTechnicalPkg) session.get(AccountTechnicalPkg.class, pk);
				if (held == null) {
					AccountTechnicalPkg atp = new AccountTechnicalPkg();
					atp.setCompId(pk);
					atp.setCrmAccountId(profile.getCrmAccountId());
					atp.setCreationDate(now);
					atp.setValidityPeriod(end);
					session.save(atp);
				} else if (held.getValidityPeriod() == null || held.getValidityPeriod().before(end)) {
					held.setValidityPeriod(end);
				}
			}
			session.getTransaction().commit();
			LogUtil.writeInfoDaoLog(VoucherDAO.class, "setVoucherToUser", "packages " + techPacks + " to user " + profile.getUserId());
			LogUtil.writeInfoEndDaoLog(VoucherDAO.class, "setVoucherToUser", startTime);
			return true;
		} catch (Exception e) {
			if (session != null) {
				session.getTransaction().rollback();
			}
			LogUtil.writeErrorLog(VoucherDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " setVoucherToUser", e);
			return false;
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	/**
	 * Records the redemption as a purchase: a row for the solution offer and one per technical
	 * package (its child), at price 0, valid from now for NUM_OF_DAYS_To_BE_ADDED days. Returns the
	 * solution offer's row (with its sequence id).
	 */
	public static PurchaseTransaction preparePurchaseTransactionByVoucher(Profile profile, SdpVoucherView voucher, List<String> techPacks,
			Long solutionOfferId, TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		Timestamp now = new Timestamp(startTime);
		Timestamp end = endOfValidity(startTime, tenantConfigurator);
		Long itemType = PurchaseTransactionDAO.getItemTypeByItemDescription(VOUCHER, tenantConfigurator);
		Long paymentTypeId = ProductPurchaseDAO.getPaymentTypeId(VOUCHER, tenantConfigurator);
		String notes = VOUCHER + " " + VOUCHER_CODES.get(voucher);

		List<PurchaseTransaction> transactions = new ArrayList<PurchaseTransaction>();
		PurchaseTransaction parent = newTransaction(profile, String.valueOf(solutionOfferId), null, itemType, paymentTypeId, now, end, notes, tenantConfigurator);
		transactions.add(parent);
		if (techPacks != null) {
			Iterator<String> it = techPacks.iterator();
			while (it.hasNext()) {
				transactions.add(newTransaction(profile, it.next(), solutionOfferId, itemType, paymentTypeId, now, end, notes, tenantConfigurator));
			}
		}
		PurchaseTransactionDAO.saveListPurchaseTransaction(transactions, tenantConfigurator);
		LogUtil.writeInfoEndDaoLog(VoucherDAO.class, "preparePurchaseTransactionByVoucher", startTime);
		return parent;
	}

	/**
	 * Marks the voucher as used by its party id (the user id set on the view). Returns false when the
	 * view did not come from getVoucherID, the voucher is already used, or the update fails.
	 */
	public static boolean insertPartyID(SdpVoucherView voucher, TenantConfigurator tenantConfigurator) {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		String voucherCode = voucher == null ? null : VOUCHER_CODES.get(voucher);
		if (voucherCode == null || voucher.getPartyID() == null) {
			LogUtil.writeInfoDaoLog(VoucherDAO.class, "insertPartyID", "unknown voucher or no party id");
			return false;
		}
		String query = "update SdpVoucherView v set v.partyID = :partyId where v.id = :voucherCode and v.partyID is null";
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			int updated = session.createQuery(query).setLong("partyId", voucher.getPartyID()).setString("voucherCode", voucherCode).executeUpdate();
			session.getTransaction().commit();
			LogUtil.writeInfoDaoLog(VoucherDAO.class, "insertPartyID", query);
			LogUtil.writeInfoEndDaoLog(VoucherDAO.class, "insertPartyID", startTime);
			return updated == 1;
		} catch (Exception e) {
			if (session != null) {
				session.getTransaction().rollback();
			}
			LogUtil.writeErrorLog(VoucherDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " insertPartyID", e);
			return false;
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	private static PurchaseTransaction newTransaction(Profile profile, String itemId, Long parentItemId, Long itemType, Long paymentTypeId,
			Timestamp start, Timestamp end, String notes, TenantConfigurator tenantConfigurator) throws Exception {
		PurchaseTransaction transaction = new PurchaseTransaction();
		transaction.setItemId(itemId);
		transaction.setParentItemId(parentItemId);
		transaction.setUser(profile);
		PurchaseTransactionType type = new PurchaseTransactionType();
		type.setItemType(itemType);
		transaction.setItemType(itemType == null ? null : type);
		transaction.setPaymentTypeId(paymentTypeId);
		transaction.setState(PurchaseTransactionDAO.retrieveStatusType(STATUS_COMPLETED, tenantConfigurator));
		transaction.setOriginalPrice("0");
		transaction.setTransactionPrice("0");
		transaction.setNotes(notes);
		transaction.setStartDate(start);
		transaction.setEndDate(end);
		transaction.setCreationDate(start);
		return transaction;
	}

	private static Timestamp endOfValidity(long from, TenantConfigurator tenantConfigurator) {
		long days = tenantConfigurator.getConstantsParameter().NUM_OF_DAYS_To_BE_ADDED;
		return new Timestamp(from + days * 24L * 60L * 60L * 1000L);
	}
}
