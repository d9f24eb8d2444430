/*
 * Callback that reports which position in an adapter's list was clicked.
 */
package com.solmeria.utils;

public interface AdapterItemClickCallBack {

    public void onItemClick(int position);
}
