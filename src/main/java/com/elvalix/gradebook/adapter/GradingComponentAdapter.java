/*
 * Supplies spinner rows for a list of grading components, showing each component's title in
 * accent-colored text. getView draws the closed spinner's selected item and getDropDownView draws
 * each row of the open list. Both index the same list that was given to the ArrayAdapter
 * superclass.
 */
package com.elvalix.gradebook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.network.model.GradingComponent;

import java.util.ArrayList;
import java.util.List;

public class GradingComponentAdapter extends ArrayAdapter<GradingComponent> {


    private Context                    context;
    private int                        layoutResId;
    private List<GradingComponent>     items = new ArrayList<>();

    public GradingComponentAdapter(Context context, int layoutResId, List<GradingComponent> items) {
        super(context, layoutResId, items);
        this.context = context;
        this.layoutResId = layoutResId;
        // The same list reference was passed to super, so this adapter and ArrayAdapter's count
        // read one list.
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // A new view is inflated on every call. The root of layoutResId must be a TextView or the
        // cast throws ClassCastException.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView = (TextView) inflater.inflate(layoutResId, parent, false);
        textView.setText(items.get(position).getTitle());
        // Only drop-down rows get a fixed 14sp size and a white background. The selected-item view
        // keeps the layout's own size and background.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return textView;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView = (TextView) inflater.inflate(layoutResId, parent, false);
        textView.setText(items.get(position).getTitle());
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        return textView;
    }

}
