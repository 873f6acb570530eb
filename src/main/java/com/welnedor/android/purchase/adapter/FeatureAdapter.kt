/*
 * Backs a RecyclerView of Feature items with its own list, inflating purchasing_feature for each
 * row and binding it through FeatureViewHolder.
 */
package com.welnedor.android.purchase.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welnedor.android.purchase.Feature
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R

class FeatureAdapter : RecyclerView.Adapter<FeatureViewHolder>() {

    private val list = mutableListOf<Feature>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.purchasing_feature, parent, false)
        return FeatureViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Throws for any position outside 0 until getItemCount().
     */
    fun getItem(position: Int): Feature {
        return list[position]
    }

    /**
     * Copies the given items into the adapter's own list, then redraws every row; an empty list
     * clears the view.
     */
    fun submit(list: List<Feature>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
}
