package com.solmeria.cartInterface;

import com.solmeria.apimodels.response.products.ProductsList;

/**
 * Cart actions that the product lists send back to their screen.
 */
public interface AddCartInterface {
    void addProduct(String productId, CartCallBack cartCallBack);

    void deleteProduct(String productId, CartCallBack cartCallBack);

    void deleteEntireProduct(String productId, CartCallBack cartCallBack);

    void multipleProductPopup(ProductsList productList, String api);
}
