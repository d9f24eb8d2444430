/*
 * Shared string keys and type values, plus the inclusive hour window (7 to 17) that
 * AppUtils.blockExpressDelivery uses to allow express delivery.
 */
package com.solmeria.utils;

public class Constants {

    public static final String UPDATE_ADDRESS = "UPDATE_ADDRESS";

    public static final String STORE_ADDRESS_ID = "storeAddressId";
    public static final String STORE_ADDRESS_MODEL = "storeAddressModel";
    public static final String STORE_ADDRESS_DATA = "storeAddressData";
    public static final String STORE_ADDRESS_PINCODE = "location_pincode";

    public static final String PRODUCTS_BY_CATEGORY = "category";
    public static final String PRODUCTS_BY_SUB_CATEGORY = "sub_category";
    public static final String OFFER_PRODUCTS = "offer products";
    public static final String CATEGORY_WISE_PRODUCTS = "category wise products";


    /**
     * These are 24-hour clock hours, and both ends are inclusive, so any time from 07:00 through
     * 17:59 counts as inside the window.
     */
    public static final int EXPRESS_START_TIME = 7;
    public static final int EXPRESS_END_TIME = 17;

}
