/*
 * Pairs a feature's display label with its drawable resource id.
 */
package com.welnedor.android.purchase

data class Feature(val name: String, val icon: Int)
