package com.welnedor.feedbacklib.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** The base of the list adapters. */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
