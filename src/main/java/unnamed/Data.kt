/*
 * Gson-mapped body reused by Getcart, Items and Products. It holds cart lines and products as
 * ProductsList entries, with amounts as Double and counts kept as String.
 */
package unnamed

import com.solmeria.apimodels.response.products.ProductsList
import com.google.gson.annotations.SerializedName

/**
 * The JSON key products is read into multiProducts.
 */
data class Data(
    @SerializedName("cart")
    val cart: List<ProductsList>,
    @SerializedName("totalamount")
    val totalamount: Double,
    @SerializedName("savedamount")
    val savedamount: Double,
    @SerializedName("totalitemquantity")
    val totalitemquantity: String,
    @SerializedName("totalcartitems")
    val totalcartitems: String,
    @SerializedName("totalnetamount")
    val totalnetamount: Double,
    @SerializedName("products")
    val multiProducts: List<ProductsList>
)
