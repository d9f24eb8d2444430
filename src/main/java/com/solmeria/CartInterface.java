/*
 * Cart contract: add or remove a product by its integer id.
 */
package com.solmeria;

public interface CartInterface {
    void addProduct(int productId);

    void deleteProduct(int productId);
}
