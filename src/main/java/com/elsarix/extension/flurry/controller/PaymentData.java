/*
 * Parses a payment record from a JSON string into public fields that FlurryAnalytics.logPayment
 * reads.
 */
package com.elsarix.extension.flurry.controller;

import org.json.JSONObject;

public class PaymentData 
{

	public String		productName;
	
	public String		productId;
	
	public int			quantity;
	
	public double		price;
	
	public String		currency;
	
	public String		transactionId;
	
	
	
	
	
	public static PaymentData fromJSONString( String json )
	{
		PaymentData payment = new PaymentData();
		
		try
		{
			JSONObject o = new JSONObject( json );
			
			payment.productName 	= o.getString( "productName" );
			payment.productId 		= o.getString( "productId" );
			payment.quantity 		= o.getInt( "quantity" );
			payment.price 			= o.getDouble( "price" );
			payment.currency 		= o.getString( "currency" );
			payment.transactionId 	= o.getString( "transactionId" );
		}
		catch (Exception e)
		{
			// Parsing stops at the first missing or mistyped key, and the partly filled object is
			// still returned. With no "currency" key, name, id, quantity and price are set, while
			// currency and transactionId stay null.
			e.printStackTrace();
		}
		
		return payment;
	}
	
	
}
