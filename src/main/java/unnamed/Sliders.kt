/*
 * Gson reads a slider reply here; its Data key is an array, mapped straight to a list.
 */
package unnamed

import com.solmeria.apimodels.response.banner.SliderArrayList
import com.google.gson.annotations.SerializedName

data class Sliders(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: List<SliderArrayList>
)
