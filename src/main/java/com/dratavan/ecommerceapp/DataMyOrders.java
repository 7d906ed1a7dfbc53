/*
 * Twenty-five public string fields for one order, covering customer, address, amounts, payment,
 * shipping and start/end date-times.
 */
package com.dratavan.ecommerceapp;

public class DataMyOrders {

    public String id,userid,customername,amount,phone,email,address,city,state,country,landmark,pincode,shippingcost,paymentmode,paymentstatus;
    public String status,discount,grandtotal,odstatus,s_company_name,s_trackingid,startdatetime,enddatetime,paymentid;
}
