/*
 * Body holding just the products key, read into productsList; it has the same JSON shape as
 * OffersData.
 */
package unnamed

import com.solmeria.apimodels.response.products.ProductsList
import com.google.gson.annotations.SerializedName

data class ProductsData(
    @SerializedName("products")
val productsList: List<ProductsList>

)
