package unnamed

import com.solmeria.apimodels.response.categorywiseproducts.CategoryData
import com.google.gson.annotations.SerializedName

/**
 * Category-wise products envelope; "Data" is a JSON array of CategoryData entries.
 */
data class CategoryWiseProducts(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusText")
    val statusText: String,
    @SerializedName("Data")
    val data: List<CategoryData>
)
