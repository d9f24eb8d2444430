package unnamed

import com.solmeria.apimodels.response.viewallcategories.AllCategoriesData
import com.google.gson.annotations.SerializedName

/**
 * Categories-with-subcategories envelope; "Data" is a JSON array of AllCategoriesData entries.
 */
data class CategoriesData(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val allCategoriesData: List<AllCategoriesData>
)
