/*
 * Holds one Feature row, looking up its icon and name views once at construction and filling them
 * in bind.
 */
package com.welnedor.android.purchase.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R
import androidx.recyclerview.widget.RecyclerView
import com.welnedor.android.purchase.Feature

class FeatureViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Both ids come from the app's R.
     */
    private val iconView = view.findViewById<ImageView>(R.id.icon)
    private val nameView = view.findViewById<TextView>(R.id.name)

    /**
     * data.icon is used as a drawable resource id and data.name as the label text.
     */
    fun bind(data: Feature) {
        iconView.setImageResource(data.icon)
        nameView.text = data.name
    }
}
