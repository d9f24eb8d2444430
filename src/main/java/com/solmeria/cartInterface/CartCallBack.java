/*
 * Reports how a cart change ended: success, or failure with a message.
 */
package com.solmeria.cartInterface;

public interface CartCallBack {
    void success();

    void failure(String message);
}
