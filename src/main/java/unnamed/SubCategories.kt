/*
 * Gson reads a subcategory reply; its Data key is an array, so each element becomes one
 * SubCategoriesData.
 */
package unnamed

import com.solmeria.apimodels.response.shopebysubcategories.SubCategoriesData
import com.google.gson.annotations.SerializedName

data class SubCategories(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: List<SubCategoriesData>
)
