/*
 * Search reply envelope: status code, status text and a Data object holding products.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SearchProducts(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: SearchData
)
