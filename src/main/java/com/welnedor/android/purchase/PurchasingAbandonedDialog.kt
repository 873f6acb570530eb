/*
 * Builds size-styled price text and shows the dialog offered when leaving the purchase screen
 * without buying. withSizeSpan turns custom tags into absolute text sizes, and getFormattedPrice
 * uses it for a price with a small currency sign. showAbandonedDialog puts that price in an
 * inflated layout whose buttons either hand the dialog to the caller or close the screen.
 */
package com.welnedor.android.purchase

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.xml.sax.XMLReader

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R

/**
 * Parses the string as legacy HTML and lets each tag listed in tags set its text size in sp.
 */
fun String.withSizeSpan(context: Context, tags: Map<String, Int>): Spanned {
    val tagHandler = object : Html.TagHandler {
        // This holds the span of the most recently opened mapped tag; a closing tag stretches it
        // from its marked start to the current end.
        private var span: AbsoluteSizeSpan? = null
        override fun handleTag(
            opening: Boolean,
            tag: String,
            output: Editable,
            reader: XMLReader
        ) {
            val start = output.length
            tags[tag]?.let { size ->
                if (opening) {
                    // Converts sp to px through scaledDensity: 12 sp at a scaledDensity of 3
                    // becomes 36 px.
                    span = AbsoluteSizeSpan((size * context.resources.displayMetrics.scaledDensity).toInt())
                    output.setSpan(span, start, start, Spanned.SPAN_MARK_MARK)
                } else {
                    // A closing tag with no earlier opening tag is ignored.
                    val currentSpan = span ?: return
                    output.setSpan(currentSpan, output.getSpanStart(currentSpan), start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    val html = HtmlCompat.fromHtml("<html>$this</html>", HtmlCompat.FROM_HTML_MODE_LEGACY, null, tagHandler)
    return html
}

fun getFormattedPrice(context: Context, skuDetails: SkuDetails): Spanned {
    // The price is divided as a whole number, so 2990 shows as ￥29, with the sign at 12 sp.
    return "<small-size>￥</small-size>${skuDetails.price / 100}".withSizeSpan(context, mapOf("small-size" to 12))
}

fun showAbandonedDialog(activity: Activity, skuDetails: SkuDetails, onPositive: (Dialog) -> Unit) {
    val view = activity.layoutInflater.inflate(R.layout.purchasing_abandoned, null, false)
    view.findViewById<TextView>(R.id.price).text = getFormattedPrice(activity.application, skuDetails)

    val originalPrice = view.findViewById<TextView>(R.id.original_price)
    // Assigning flags replaces every paint flag with strike-through alone.
    originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

    val dialog = MaterialAlertDialogBuilder(activity)
        .setView(view)
        .create()

    view.findViewById<Button>(R.id.positive).setOnClickListener {
        // The dialog is left open; onPositive decides whether to dismiss it.
        onPositive(dialog)
    }

    view.findViewById<View>(R.id.close).setOnClickListener {
        // Closing ends the purchase screen as well, not just the dialog.
        dialog.dismiss()
        activity.finish()
    }

    dialog.show()
    // The transparent window background lets the layout's own background show instead of the
    // dialog's default frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}
