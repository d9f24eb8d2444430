/*
 * Wraps a list of MyOrdersData under the Data key, beside the StatusCode and StatusText keys that
 * the other envelopes here also carry.
 */
package unnamed

import com.solmeria.apimodels.response.getorders.MyOrdersData
import com.google.gson.annotations.SerializedName

data class GetOrders(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: List<MyOrdersData>
)
