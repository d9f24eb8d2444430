/*
 * Declares the HTTP endpoints as a Retrofit interface; RetrofitClient turns it into a working
 * implementation. Each method only builds an unexecuted Call, which the caller then runs with
 * execute or enqueue. The GET methods place their arguments into path segments, and the POST
 * methods send form-encoded fields. Typed responses are parsed by the client's Gson converter.
 * Methods returning ResponseBody hand back the raw body for the caller to read and close.
 */
package com.solmeria.retrofit

import com.solmeria.apimodels.response.banner.SliderResponse
import com.solmeria.apimodels.response.categories.CategoriesResponse
import com.solmeria.apimodels.response.categorywiseproducts.CategorywiseProductsResponse
import com.solmeria.apimodels.response.multiproduct.MultiProductResponce
import com.solmeria.apimodels.response.productDetails.ProductDetailsResponce
import com.solmeria.apimodels.response.products.ProductsResponse
import com.solmeria.apimodels.response.search.SearchRespoce
import com.solmeria.apimodels.response.shopebysubcategories.SubCatResponse
import com.solmeria.apimodels.response.subcategoriesproducts.SubCategoriesProductsResponce

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {

    @GET("sliders")
    fun getSliderImages(): Call<SliderResponse>

    /**
     * Same path as getOffersList plus a trailing home segment; both parse into ProductsResponse.
     */
    @GET("offerproducts/{userId}/home")
    fun getOffersListHome(@Path("userId") userId: String): Call<ProductsResponse>

    @GET("offerproducts/{userId}")
    fun getOffersList(@Path("userId") userId: String): Call<ProductsResponse>

    /**
     * The values are placed by annotation name, so the first argument fills categoryId and the
     * second fills userId.
     */
    @GET("productsbycategoryid/{categoryId}/{userId}")
    fun getProductsbycategoryid(@Path("categoryId") categoryId: String,@Path("userId") userId:String
    ): Call<ProductsResponse>

    @GET("categories")
    fun getCategories(): Call<CategoriesResponse>

    @GET("subcategories/{categoryId}")
    fun getShopeBySubCategories(@Path("categoryId") categoryId: String
    ): Call<SubCatResponse>


    /**
     * FormUrlEncoded is required for the Field parameters below, and the body is sent as
     * mobile=…&otp=….
     */
    @FormUrlEncoded
    @POST("otpcheckinglogin")
    fun verifyOtp(@Field("mobile") mobile: String,
                           @Field("otp") otp: String): Call<ResponseBody>


    @GET("categorywiseproducts/{userId}/home")
    fun getCategoryWiseProducts(@Path("userId") userId:String): Call<CategorywiseProductsResponse>

    @GET("productsbysubcategoryid/{categoryId}/{userId}")
    fun getProductsbySubCategoryid(@Path("categoryId") categoryId: String,@Path("userId") userId:String
    ): Call<SubCategoriesProductsResponce>

    /**
     * The parameter is called userId but fills the customerid placeholder, because only the
     * annotation name decides where it goes.
     */
    @GET("productdetails/{productid}/{customerid}")
    fun getProductDetails(@Path("productid") productid: String,@Path("customerid") userId:String
    ): Call<ProductDetailsResponce>

    //Multi Products Api list
    @GET("itemsbyproductid/{productId}/{userId}")
    fun getMultiProductByProductId(@Path("productId") productId: String,@Path("userId") userId:String
    ): Call<MultiProductResponce>

    /**
     * Same root as getCategoryWiseProducts, but without a userId or home segment.
     */
    @GET("categorywiseproducts")
    fun getProduct(): Call<ProductsResponse>
    /**
     * The order of annotations does not matter, and each Field becomes one form pair named as
     * written.
     */
    @POST("userregistration")
    @FormUrlEncoded
    fun insertUser(
        @Field("name") name: String,
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("confirm_password") confirmPassword: String,
        @Field("email") email: String
    ): Call<ResponseBody>


    @FormUrlEncoded
    @POST("resendotp")
    fun mobileLogin(@Field("mobile") mobile: String): Call<ResponseBody>


    /**
     * The search text is a path segment that Retrofit percent-encodes, so spaces or slashes in it
     * do not split the URL path.
     */
    @GET("searchproducts/{searchString}/{userId}")
    fun getSearchProducts(
        @Path("searchString") searchString: String, @Path("userId") userId: String
    ): Call<SearchRespoce>
}
