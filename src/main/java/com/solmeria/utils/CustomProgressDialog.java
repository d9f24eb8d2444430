package com.solmeria.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog; AppUtils keeps one and dismisses it through dialog.
 */
public class CustomProgressDialog {

    public ProgressDialog dialog;

    public void show(Context context, String title) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(title);
        dialog.setCancelable(false);
        dialog.show();
    }
}
