/*
 * Walks voucher redemption from start to finish. It looks up voucher "1" and fetches the technical
 * packages of its solution offer. It then links the voucher and packages to a test profile, writes
 * a purchase transaction, and stores the user id as the voucher's party id. Error conditions are
 * printed rather than stopping the flow. The test asserts only that insertPartyID returned true.
 */
package com.accenture.avs.junit.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.SdpVoucherView;
import com.accenture.avs.be.db.dao.SolutionOfferDAO;
import com.accenture.avs.be.db.dao.VoucherDAO;

import java.util.List;

import junit.framework.TestCase;

import org.junit.Test;

public class VoucherDAOTest  extends TestCase {


	TenantConfigurator tenantConfigurator =  new TenantConfigurator();
	String tenant = "tenant1";

	VoucherDAO voucherDAO = new VoucherDAO();
	String voucherCode = "1";

	Profile profile = new Profile();
	Long userID = 677413L;
	String crmAccountID = "TEST_2";

	SdpVoucherView voucher = null;
	PurchaseTransaction purchaseTran = null;


	@Test
	public void testVoucherAll() throws Exception
	{

		//recupero del voucher richiesto
		voucher = VoucherDAO.getVoucherID(voucherCode, tenantConfigurator);

		// The not-found and already-used checks only print a message, and execution continues to
		// the next step either way.
		if( voucher==null )
		{
			System.out.println("ERROR: VOUCHER ID IS NOT EXIST!");
		}

		if( voucher.getPartyID()!=null )
		{
			System.out.println("ERROR: VOUCHER ID IS ALREADY USED!");
		}

		//recupero delle soluion offer/solution package
		Long solutionOffer  = voucher.getSolutionOfferID();
		List<String> techPacks  = SolutionOfferDAO.getTechnicalPackageBySolutionOffer(solutionOffer, tenantConfigurator);

		if(techPacks==null)
		{
			System.out.println("ERROR: THERE ARE NO PACKAGES FOR THIS VOUCHER!");
		}

		//associo il voucher all'utente
		profile.setUserId(userID);
		profile.setCrmAccountId(crmAccountID);

		boolean insered = VoucherDAO.setVoucherToUser(profile, techPacks, voucher, tenantConfigurator);
		if( !insered )
		{
			System.out.println("ERROR: VOUCHER VALID OR NOT ALREADY 'ASSOCIATE!");
		}

		//scrittura sul purchase_transaction
		voucherDAO.preparePurchaseTransactionByVoucher(profile, voucher, techPacks, solutionOffer, tenantConfigurator);

		//aggiornamento della partyId sul voucher
		voucher.setPartyID(profile.getUserId());
		boolean ins = voucherDAO.insertPartyID(voucher, tenantConfigurator);

		System.out.println("RESULT: " + ins);
    	
		assertFalse("ERROR test voucherAllTest ", !ins);

	}


}
