/*
 * Holds the server endpoint addresses used by the app's network calls. Each one is built by
 * appending a fixed path to one base address, which is read from a system property with a built-in
 * fallback.
 */
package com.solmeria.volley;

public class APIService {

    /**
     * The system property solmeria.base_url points the app at another server.
     */
    public static final String base_url = System.getProperty("solmeria.base_url", "https://www.shop.example/services");

    /**
     * Every constant here is built from base_url during class initialization, so setting
     * solmeria.base_url after this class is first used changes none of them.
     */
    public static final String login_api = base_url + "/resendotp";

    public static final String verify_otp = base_url + "/otpcheckinglogin";

    public static final String deletecart = base_url + "/deletecart";

    public static final String itemsbyproductid = base_url + "/itemsbyproductid";

    public static final String privacypolicy = base_url + "/privacypolicy";

    public static final String termsandconditions = base_url + "/termsandconditions";

    public static final String aboutus = base_url + "/aboutus";

    public static final String contact = base_url + "/contact";

    public static final String categoriesandsubcategories = base_url + "/categoriesandsubcategories";

    /**
     * Ends in a slash, so appending a value gives a URL with that value as its last path segment;
     * the same holds for the other slash-terminated entries.
     */
    public static final String subcategories = base_url + "/subcategories/";

    public static final String profileupdate = base_url + "/profileupdate";

    public static final  String productdetails = base_url + "/productdetails/";

    public static final String getaddress_api = base_url + "/getaddresses/";

    public static final String addaddress_api = base_url + "/addaddress";

    public static final String deleteaddress = base_url + "/deleteaddress";

    public static final String getcustomerdata = base_url + "/getcustomerdata";

    public static final String addcart = base_url + "/addcart";

    public static final String getcart = base_url + "/getcart/";

    public static final String getorderlist = base_url + "/getorderlist/";

    public static final String getorderitemslist = base_url + "/getorderitemslist/";

    public static final String customerorder = base_url + "/customerorder";

    /**
     * Resolves to exactly the same URL as deletecart.
     */
    public static final String deleteProductCart = base_url + "/deletecart";

    public static final  String updateaddress_api = base_url + "/updateaddress" ;

    public static final String getSelfAddress_api = base_url + "/getstoreaddresses/";

    public static final String checkingpincode = base_url + "/checkingpincode/";

    public static final String checkingreferralcode = base_url + "/checkingreferralcode";

    public static final String ordercancel = base_url + "/ordercancel";
}
