/*
 * Gson model for a search reply whose top-level "Products" key fills a SearchProducts value.
 */
package com.solmeria.apimodels.response.search

import com.google.gson.annotations.SerializedName

import unnamed.SearchProducts

data class SearchRespoce(
    @SerializedName("Products")
    val products: SearchProducts
)
