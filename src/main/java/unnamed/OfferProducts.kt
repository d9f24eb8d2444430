/*
 * Envelope whose Data key is an OffersData, which holds only a products list.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OfferProducts(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: OffersData
)
