/*
 * Plain RecyclerView holder that also keeps a view field; ProfileAdapter passes the same inflated
 * row as both arguments.
 */
package com.ralrevik.delivery.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    final View view;

    ItemViewHolder(View view, View itemView) {
        super(itemView);
        this.view = view;
    }
}
