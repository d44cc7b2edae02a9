/*
 * Exercises the PaymentGatewayUtil price lookups for one user and item, selected by a type
 * parameter. validateRequest parses userId and itemId, and type defaults to product.
 * executeRequest returns the looked-up object through getResponse with status OK, or KO with
 * ERR_212 on any failure.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.ItemPrice;
import com.accenture.avs.be.component.SolutionOffer;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.PaymentGatewayUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PgwUtilTest extends GenericAction{    
    
    private static final long serialVersionUID = 1L;    
    private static Logger logger = Logger.getLogger(PgwUtilTest.class); 
    
    private Transaction response = new Transaction();
    /**
     * Sentinel values held until validateRequest overwrites them from the request.
     */
    private Long userId = -1L;    
    private String itemId = "";    
    private Long itemIdLong = -1L;    
    private String type = "";
    
    private static String TYPE_CONTENT = "content";
    private static String TYPE_PRODUCT = "product";
    private static String TYPE_PPV = "ppv";
        
      
    /**
     * Constructor of the class
     * @param request
     * @param response
     */
    public PgwUtilTest(HttpServletRequest request, HttpServletResponse response){            
        super(request, response);
    	
    }


    @Override
    public void validateRequest() throws ActionException {
        try{          
            LogUtil.commonDebugLog(logger, "validateRequest", "PgwUtilTest.validateRequest");
            
            // A missing userId reaches Long.parseLong as null and throws NumberFormatException,
            // which the catch turns into an ActionException carrying that message.
            this.userId = Long.parseLong(this.request.getParameter("userId"));              
               
            this.itemId = this.request.getParameter("itemId");   
            // itemId must parse as a long even for the content and ppv types, which use the string
            // form.
            this.itemIdLong = Long.parseLong(this.itemId);
            
            
            this.type = this.request.getParameter("type");
            // An absent or empty type selects the product lookup.
            if(this.type == null || this.type.equalsIgnoreCase("")){
                this.type = TYPE_PRODUCT;                
            }            
             
        }catch(Exception e){
            LogUtil.errorLog(logger, "Generic Exception", e);  
            throw new ActionException(e.getMessage());
        }
       
    }
 
    
    @Override
    public Object executeRequest() throws ActionException{    
        try{
        	ItemPrice ip = null;
        	if (this.type.equalsIgnoreCase(TYPE_CONTENT)) {
        		ip = (ItemPrice)PaymentGatewayUtil.getContentPrice(this.itemId, userId, this.tenantConfigurator);
        	} else if (this.type.equalsIgnoreCase(TYPE_PPV)) {
        		ip = (ItemPrice)PaymentGatewayUtil.getPPVPrice(this.itemId, userId, this.tenantConfigurator);
        	} else if (this.type.equalsIgnoreCase(TYPE_PRODUCT)) {
        		SolutionOffer solutionOffer = (SolutionOffer)PaymentGatewayUtil.getProductPrice(this.itemIdLong, userId, this.tenantConfigurator);
        		// The product branch returns early with the SolutionOffer itself rather than an
        		// ItemPrice.
        		return getResponse("OK", "", "", solutionOffer);
        	}
        	
            // A type matching none of the three constants leaves ip null, so an OK response with a
            // null payload is returned.
            return getResponse("OK", "", "", ip);
        }catch(Exception e){
            LogUtil.errorLog(logger, "Generic Exception", e); 
            // Failures in this method never propagate; they become a KO response with code
            // ERR_212.
            return getResponse("KO", "ERR_212", "GENERIC ERROR", null);
        } 
    }
}
