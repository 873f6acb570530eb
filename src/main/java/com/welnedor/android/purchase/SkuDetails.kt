/*
 * Describes one purchasable option; only selected is mutable, and it defaults to false.
 */
package com.welnedor.android.purchase

data class SkuDetails(
    val id: String,
    val name: String,
    val price: Long,
    val months: Int,
    var selected: Boolean = false
)
