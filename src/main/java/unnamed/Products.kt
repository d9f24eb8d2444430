/*
 * Envelope with the same three keys and types as Getcart; only the class name differs.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Products(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: Data,


)
