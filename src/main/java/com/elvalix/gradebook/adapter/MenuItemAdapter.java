/*
 * Shows a short action menu in a RecyclerView, each row with a name and an icon, and reports taps
 * by position to an OnMenuItemClickListener. The item with id 1 gets the assessment-info icon.
 * Every other item is styled as a delete action with a red icon and red text. The context given at
 * construction inflates rows and resolves drawables and colors.
 */
package com.elvalix.gradebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.network.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder> {

    private Context           context;
    private List<MenuItem>    items = new ArrayList<>();
    private OnMenuItemClickListener listener;

    public MenuItemAdapter(Context context, List<MenuItem> items, OnMenuItemClickListener listener) {
        this.context = context;
        // Keeps the caller's list by reference; getItemCount reads it directly, so it must not be
        // null.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final MenuItemViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // Example: items with ids 1 and 2 render as an info row followed by a red delete row.
        if(items.get(position).getId() == 1) {
            holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_assessment_info));
        }else{
            holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delete_red));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        // The listener is attached on each bind and calls holder.getAdapterPosition() when tapped.
        // The reported position is therefore the item's place at tap time, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View view = layoutInflater.inflate(com.elvalix.gradebook.R.layout.attempt_item_layout, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView                  nameText;
        ImageView                 iconImage;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(com.elvalix.gradebook.R.id.txt_item);
            this.iconImage = itemView.findViewById(com.elvalix.gradebook.R.id.ivTitle);
        }
    }

    /**
     * Receives the adapter position of the tapped row, an index into the items list passed to the
     * constructor.
     */
    public interface OnMenuItemClickListener {
        void onItemClick(int position);
    }
}
