/*
 * Has no fields or methods, so its instances carry no data.
 */
package com.solmeria.models;

public class ViewAllModel {
}
