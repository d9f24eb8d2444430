/*
 * Envelope whose Data key holds one Data object, the same body that Products and Items parse.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Getcart(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: Data
)
