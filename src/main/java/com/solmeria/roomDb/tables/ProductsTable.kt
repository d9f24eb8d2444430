/*
 * Room entity for the table productTabel, with one row per product and string-typed fields. The
 * integer id is generated by Room when a row is inserted with id 0.
 */
package com.solmeria.roomDb.tables

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "productTabel")
data class ProductsTable(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val product_id :String,
    val product_title :String,
    val product_description :String,
    val product_image:String,
    val product_quantity :String,
    val category_id :String,
    val product_stock :String,
    val stock_availabilty  :String,
    val category_name:String,
    val product_saleprice :String,
    val product_discounttype :String,
   val product_discount:String
)
