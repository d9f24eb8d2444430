/*
 * Envelope with a Data body and its own top-level products list; Data also reads a products key,
 * one level deeper.
 */
package unnamed

import com.solmeria.apimodels.response.products.ProductsList
import com.google.gson.annotations.SerializedName

data class Items(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: Data,
    @SerializedName("products")
    val productsList: List<ProductsList>

    )
