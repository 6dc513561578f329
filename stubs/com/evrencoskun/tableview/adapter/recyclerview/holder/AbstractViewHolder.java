/*
 * Stand-in for TableView's AbstractViewHolder (com.evrencoskun.tableview), which no registry
 * serves: the base of every header and cell holder of the table.
 */
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }
}
