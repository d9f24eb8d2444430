package unnamed

import com.solmeria.apimodels.response.categories.CategoryModel
import com.google.gson.annotations.SerializedName

/**
 * Category envelope; "Data" is a JSON array of CategoryModel entries.
 */
data class Categories(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: List<CategoryModel>
)
