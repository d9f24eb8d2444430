/*
 * Callback run when the user confirms one of the custom alert dialogs.
 */
package com.solmeria.utils;

public interface AlertCallBack {
    void OK();
}
