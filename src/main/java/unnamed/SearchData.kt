/*
 * Gson maps the "products" array inside a search reply's Data object here.
 */
package unnamed

import com.solmeria.apimodels.response.products.ProductsList
import com.google.gson.annotations.SerializedName

data class SearchData(
    @SerializedName("products")
    val products: List<ProductsList>
)
