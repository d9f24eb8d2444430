/*
 * Holds the "products" array inside a subcategory-products reply's Data object.
 */
package unnamed

import com.solmeria.apimodels.response.products.ProductsList
import com.google.gson.annotations.SerializedName

data class SubCatProductData(
    @SerializedName("products")
    val products: List<ProductsList>
)
