/*
 * Takes a customer-care ticket from request parameters, stores it and emails it to the
 * customer-care address, returning the outcome as a JSON transaction. validateRequest reads the
 * parameters into fields, and executeRequest then uses those fields together with the session set
 * up during validation, so the two must run in that order. For a logged-in profile it reads the
 * CRM account, derives the user status and builds a summary of the user's purchases before the
 * ticket is inserted. The inserted ticket's number and fields fill an index-keyed map that
 * DynamicTextUtil merges into the configured subject and body templates, and SendMailGateway sends
 * the result. Each outcome, including a disabled mail service, produces a TransactionBuilder
 * result rather than an exception.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.SendMailResult;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.SolutionOfferDetailsBean;
import com.accenture.avs.be.db.bean.UserTicket;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.AccountTechPackageDAO;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.dao.SolutionOfferDAO;
import com.accenture.avs.be.db.dao.UserTicketDAO;
import com.accenture.avs.be.db.util.CommonConversionUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.SendMailGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.DynamicTextUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.TransactionBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SendTicketAction extends GenericAction 
{

	private static Logger logger = Logger.getLogger(SendTicketAction.class);
	private static final long serialVersionUID = 1L;
	private HttpSession sessionHttp = null;
	private Long userId = null;
	private String userName;
	private String email;
	private String claimType;
	private String message;
	private String channel;
	private Profile profile;
	private Transaction transaction = new Transaction();
	/**
	 * Become true when the parameter is supplied or the CRM account fills the value;
	 * executeRequest uses them to decide whether a ticket can be sent.
	 */
	private boolean emailIdPresent = false;
	private boolean userNamePresent = false;
	/**
	 * Mail gateway input filled by createInput: subject, body, recipient, sender.
	 */
	private Object[] input = new Object[4];
	private UserTicket userTicket = null;
	private CrmAccount crmAccount = null;
	private String userStatusName = null;
	/**
	 * Both start empty and are appended once per purchase transaction, then copied into the
	 * ticket.
	 */
	private String subscriptionDetails = "";
	private String additionalInfo = "";
	/**
	 * Template values keyed by the placeholder positions listed in executeRequest; created anew on
	 * each executeRequest call.
	 */
	private Map<Integer,String> mapper = null;
	private Integer ticketNumber = null ;

	public SendTicketAction(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		this.request=request;
		this.response = response;

	}

	@Override
	public void validateRequest() throws ActionException
	{

		final String methodName = "validateRequest";

		// The session is stored here and read again in executeRequest, which is why validation
		// must come first.
		sessionHttp=request.getSession();

		claimType = request.getParameter(Constants.CLAIM_TYPE);
		message= request.getParameter(Constants.MESSAGE);
		userName = request.getParameter(Constants.USERNAME);
		channel = request.getParameter(Constants.CHANNEL);
		email = request.getParameter(Constants.EMAIL);

		// claimType, message and channel are required, with limits of 61, 1000 and 10 passed to
		// validateStringParameter; a missing one falls to the 3020 error in the matching else.
		if(claimType!=null)
		{
			validateStringParameter(Constants.CLAIM_TYPE,claimType,61);
			if(message!=null)
			{
				validateStringParameter(Constants.MESSAGE,message,1000);

				if(channel!=null)
				{

					validateStringParameter(Constants.CHANNEL,channel,10);

					// userName and email are optional; an empty string is treated as absent and
					// leaves the present flag false.
					if(userName!=null && !userName.equals(""))
					{
						validateStringParameter(Constants.USERNAME,userName,256);
						userNamePresent=true;
					}
					if(email!=null && !email.equals("")){
						validateStringParameter(Constants.EMAIL,email,1000);
						emailIdPresent = true;
					}

					try
					{

						// Values are URL-decoded after the length checks, so the limits apply to
						// the encoded form; email is not decoded.
						claimType  = URLDecoder.decode(claimType, "UTF-8");
						message = URLDecoder.decode(message, "UTF-8");
						if(userName!=null)
							userName = URLDecoder.decode(userName, "UTF-8");

					}
					catch(UnsupportedEncodingException e)
					{
						if (logger.isDebugEnabled())
						{
							LogUtil.commonDebugLog(logger, methodName, "Decode parameters SendTicket: KO" + " - claimType: " + claimType + ";message: " + message + ";userName: " + userName);
						}
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
					}

				}
				else
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);					
			}
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
		else 
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);

	}

	@Override
	public Object executeRequest() throws ActionException 
	{
		final String methodName = "executeRequest";
		try
		{
			mapper = new HashMap<Integer, String>();

			// Check if Mail Service is available; if not, an error transaction is generated
			if ( !constantsParameter.MAIL_PANIC_FLAG.equals(Constants.TRUE) )
			{

				profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);

				// Only a session profile whose CRM account id differs from ROWID_DEFAULT counts as
				// logged in; otherwise the ticket relies on the userName and email parameters.
				if (profile != null && !profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT))
				{
					final String crmAccountId = profile.getCrmAccountId();
					userId = profile.getUserId();

					crmAccount = AccountManagementDAO.getCrmAccount(crmAccountId, tenantConfigurator);

					// The CRM email always replaces any email parameter, while the CRM name and
					// surname are used only when no userName was sent.
					email = crmAccount.getEmail();
					emailIdPresent = true;

					if(!userNamePresent){
						userName = crmAccount.getName() + " " + crmAccount.getSurname();
						userNamePresent = true;
					}
				}

				// The status and subscription summary are built only for a CRM-backed user;
				// anonymous tickets leave userStatusName null and both summaries empty.
				if(userNamePresent && emailIdPresent && crmAccount != null)
				{
					if( crmAccount.getAccountUser() != null && crmAccount.getAccountUser().getStatusType() != null )
					{
						userStatusName = crmAccount.getAccountUser().getStatusType().getStatusName();
						// Blocked and active names are normalised to the constants; an active
						// account counts as inactive when it has no technical packages, and any
						// other status name is kept as read.
						if(userStatusName.equalsIgnoreCase(Constants.BLOCKED_STATUS))
						{
							userStatusName = Constants.BLOCKED_STATUS;
						}
						else if(userStatusName.equalsIgnoreCase(Constants.ACTIVE_STATUS))
						{
							// check if account is Active or Inactive using the value result of AccTechPckg's list !
							final boolean hasValidAccTechPkg = checkValidAccTechPkg();
							if(hasValidAccTechPkg){
								userStatusName = Constants.ACTIVE_STATUS;
							}
							else{
								userStatusName = Constants.INACTIVE_STATUS;
							}
						}
					}

					final List<PurchaseTransaction> purchaseTransactionList = PurchaseTransactionDAO.getPurchaseTransactionbyUserId
							(Integer.parseInt(userId.toString()),tenantConfigurator);

					// Example with two purchases: subscriptionDetails becomes label + offer A + ";
					// " + end-date label + date + " | " + label + offer B + "; " + end-date label
					// + date, and additionalInfo gets one id entry per purchase joined by "|".
					for(Iterator<PurchaseTransaction> it = purchaseTransactionList.iterator(); it.hasNext();) 
					{ 
						String solutionOfferName = "";
						final PurchaseTransaction purchaseTransaction = it.next();
						subscriptionDetails = subscriptionDetails + Constants.SUBSCRIPTION_LABEL;
						final SolutionOfferDetailsBean solutionDetails = SolutionOfferDAO.getSolutionOfferByIdNamedQuery(Long.valueOf(purchaseTransaction.getItemId()), tenantConfigurator );
						if(solutionDetails != null)
							solutionOfferName = solutionDetails.getSolutionOfferName();
						// A purchase with a transaction id records that id followed by " ; ";
						// otherwise its recurring profile id is recorded with no trailing
						// separator.
						if(purchaseTransaction.getTransactionId() != null && !purchaseTransaction.getTransactionId().isEmpty())
							additionalInfo = additionalInfo + Constants.TRANSACTION_ID_LABEL + purchaseTransaction.getTransactionId() + " ; ";
						else
							additionalInfo = additionalInfo + Constants.RECURRING_PROFILE_ID_LABEL + purchaseTransaction.getRecurringProfileId();

						// End dates are rendered in the configured reference timezone, as is the
						// ticket creation date in loadMapper.
						final String endDateTimezone = CommonConversionUtil.toFormatParametricTimezone(purchaseTransaction.getEndDate(), constantsParameter.REFERENCE_TIMEZONE);

						subscriptionDetails = subscriptionDetails + solutionOfferName + "; " + Constants.END_DATE_LABEL + endDateTimezone ;

						// Check the next record of purchaseTransaction list!
						if(it.hasNext()){
							subscriptionDetails = subscriptionDetails + " | " ;
							additionalInfo = additionalInfo + "|" ;
						}
					}
				}


				// A ticket is refused when no name is known, or when there is neither an email
				// parameter nor a CRM account.
				if(!userNamePresent || (!emailIdPresent && crmAccount == null))
				{
					final TransactionBuilder builder= new TransactionBuilder
							(Constants.KO, 
									ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_3147_USER_NOT_LOGGED),
									"SendTicketAction",
									"Either of Username or email Id are Empty or null",
									"",
									"");
					transaction = builder.build();
					if (logger.isDebugEnabled())
					{
						LogUtil.commonDebugLog(logger, methodName, "Result SendTicket: KO" + " - ");
					}
				}
				else
				{

					// Map where the variable inside the query will be set
					/*
					<formId>  		<createdDate>    <userName>   <userEmail>   <claimType>  <details> <userStatus>  <subscriptionDetails> <additionalInfo> 
                    0        		1                2            3            4             5         6              7                    8
					 */

					userTicket = loadUserTicket();
					// Database interaction to insert the UserTicket information and get back the value of the assigned
					// progressive id

					ticketNumber = UserTicketDAO.insert(userTicket, tenantConfigurator );

					// loadMapper reads ticketNumber and userTicket, so it must follow the insert;
					// createInput reads the filled mapper.
					loadMapper();
					createInput(ticketNumber);

					final SendMailGateway sendEmail=new SendMailGateway(tenantConfigurator);

					SendMailResult mailResult = (SendMailResult)sendEmail.retrieveData(input);

					if (Constants.OK.equals(mailResult.getResultCode()))
					{
						final TransactionBuilder builder= new TransactionBuilder
								(Constants.OK, 
										"",
										"",
										"",
										"",
										"");
						transaction = builder.build();
						if (logger.isDebugEnabled())
						{
							LogUtil.commonDebugLog(logger, methodName, "Result Login: OK" + " - email Id:" + email);
						}
					}
					else
					{
						// The KO result carries the gateway's own error description.
						final TransactionBuilder builder= new TransactionBuilder
								(Constants.KO, 
										ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR),
										"SendTicketAction",
										mailResult.getErrorDescription(),
										"",
										"");
						transaction = builder.build();
						if (logger.isDebugEnabled())
						{
							LogUtil.commonDebugLog(logger, methodName, "Result Login: KO" + " - email Id:" + email );
						}
					}
				}  // end else condition

			} // end if condition for Panic Flag
			else
			{
				final TransactionBuilder builder= new TransactionBuilder
						(Constants.KO, 
								ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3162_MAIL_SERVICE_NOT_AVAILABLE),
								"SendTicketAction",
								"",
								"",
								"");
				transaction = builder.build();
				if (logger.isDebugEnabled())
				{
					LogUtil.commonDebugLog(logger, methodName, "Result SendTicket: KO" + " - emailId:" + email);
				}
			}
			if (logger.isDebugEnabled())
			{
				LogUtil.commonDebugLog(logger, methodName, "Result SendTicket: OK" + " - emailId:" + email);
			}
		}
		catch (Exception e)
		{
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			if(e instanceof ActionException)
				throw (ActionException)e; 
			else 
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}

		// Every path that does not throw reaches this line, so the JSON reflects whichever
		// transaction was built last.
		return TransactionOutputFormat.bean2JSON(getTransaction(),tenantConfigurator);
	}

	private void loadMapper()
	{

		// Keys 0 to 8 follow the placeholder order listed in executeRequest; key 9 supplies a line
		// break for the templates.
		mapper.put(0, ticketNumber.toString());
		mapper.put(1, CommonConversionUtil.toFormatParametricTimezone(userTicket.getCreationDate(), constantsParameter.REFERENCE_TIMEZONE));
		mapper.put(2, userTicket.getName());
		mapper.put(3, userTicket.getEmail());
		mapper.put(4, userTicket.getClaimType());
		mapper.put(5, userTicket.getMessage());
		mapper.put(6, userTicket.getUserStatus());
		mapper.put(7, userTicket.getSubscriptionDetails());
		mapper.put(8, userTicket.getAdditionalInfo());
		mapper.put(9, "\n");

	}

	/**
	 * True only when the account has at least one technical package id; a null list also counts as
	 * none. Uses the userId set from the profile.
	 */
	private boolean checkValidAccTechPkg() throws ActionException
	{
		try{
			final List<String> techPkgList =  AccountTechPackageDAO.retrievePackageIdsFromAccount(userId, tenantConfigurator);
			if(null == techPkgList || techPkgList.size()<=0)
				return false; 
			else
				return true;

		}
		catch (Exception e)
		{
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// DAO failures other than ActionException are turned into the generic 3021 error.
			if(e instanceof ActionException)
				throw (ActionException)e;
			else 
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}

	private UserTicket loadUserTicket()
	{

		// Builds the ticket from the fields gathered so far; without a logged-in profile the user
		// id is -1.
		UserTicket userTicket = new  UserTicket();

		if(userId!=null)
		{
			userTicket.setUserId(Integer.parseInt(userId.toString()));
		}
		else
		{
			userTicket.setUserId(-1);
		}

		userTicket.setName(userName);
		userTicket.setMessage(message);
		userTicket.setEmail(email);
		userTicket.setClaimType(claimType);
		// New tickets start in the ongoing status; the creation and update times come from two
		// separate clock reads.
		userTicket.setStatusId(Constants.ONGOING_STATUS);
		userTicket.setCreationDate(new Timestamp (Calendar.getInstance().getTime().getTime()));
		userTicket.setUpdateDate(new Timestamp (Calendar.getInstance().getTime().getTime())) ;

		// Add user status value, empty when the status is unknown
		if(userStatusName == null){
			userTicket.setUserStatus("");
		}
		else{
			userTicket.setUserStatus(userStatusName);
		}

		// Add subscription Details value and Additional Info to the bean!
		userTicket.setSubscriptionDetails(subscriptionDetails);
		userTicket.setAdditionalInfo(additionalInfo);

		return userTicket;
	}


	/**
	 * Fills the four gateway slots in the order SendMailGateway reads them; the ticket number
	 * reaches the text only through mapper key 0.
	 */
	public void createInput(Integer ticketNumber)
	{
		// Subject and text are generated from the configured templates filled with the mapper values

		input[0] = DynamicTextUtil.generateDynamicText(constantsParameter.TICKET_MAIL_SUBJECT, mapper);
		input[1] = DynamicTextUtil.generateDynamicText(constantsParameter.TICKET_MAIL_TEXT, mapper);
		input[2] = constantsParameter.CUSTOMER_CARE_MAIL_ID;
		input[3] = constantsParameter.TICKET_MAIL_FROM_ADDRESS;
	}

	public Transaction getTransaction()
	{
		return transaction;
	}

}
