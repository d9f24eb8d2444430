/*
 * Holds named string constants, mostly used as keys or names for request and response fields. Each
 * value is spelled the same as its constant name, except statuscode, which differs in case.
 * Callers should use these constants rather than repeating the literals.
 */
package com.solmeria.utils;

public class Json {
    public static final String Userregistration = "Userregistration";
    public static final String StatusText = "StatusText";
    /**
     * The constant is lower case but its value is "StatusCode"; lookups are case-sensitive, so use
     * the value, not the constant's name.
     */
    public static final String statuscode = "StatusCode";
    public static final String customer_id = "customer_id";
    public static final String customer_name = "customer_name";
    public static final String customer_email = "customer_email";
    public static final String customer_mobile = "customer_mobile";
    public static final String Otpchecking = "Otpchecking";

    public static final String Addcart = "Addcart";

    public static final String Data = "Data";

    public static final String Getcart = "Getcart";

    public static final String totalcartitems = "totalcartitems";
    public static final String totalamount = "totalamount";
    public static final String savedamount = "savedamount";

    public static final String DeleteCart = "DeleteCart";

    public static final String totalitemquantity = "totalitemquantity";

    public static final String Order = "Order";


}
