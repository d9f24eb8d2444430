/*
 * Gson body with a single field: the products key, read as a list of ProductsList.
 */
package unnamed

import com.solmeria.apimodels.response.products.ProductsList
import com.google.gson.annotations.SerializedName

data class OffersData(
    @SerializedName("products")
    val products: List<ProductsList>
)
