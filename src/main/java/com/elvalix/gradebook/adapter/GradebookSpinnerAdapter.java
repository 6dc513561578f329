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
import com.elvalix.gradebook.api.Constants;
import com.elvalix.gradebook.network.model.GradebookIdName;

import java.util.ArrayList;
import java.util.List;

// This class is used to generate custom spinner/filter dropdown list of gradebooks
public class GradebookSpinnerAdapter extends ArrayAdapter<GradebookIdName> {
    /**
     * Holds the context for colour lookups and the list that rows are read from.
     */
    private Context                  context;
    private int                      layoutResId;
    private List<GradebookIdName>    items = new ArrayList<>();

    // Constructor for GradebookSpinnerAdapter
    // Parameters:
    // context - the current context
    // layoutResId - the layout ID for individual items in the spinner
    // items - the list of GradebookIdName objects to be displayed in the spinner
    public GradebookSpinnerAdapter(Context context, int layoutResId, List<GradebookIdName> items) {
        super(context, layoutResId, items);
        this.context = context;
        this.layoutResId = layoutResId;
        // The same list is passed to ArrayAdapter and kept here, so both read the same items.
        this.items = items;
    }

    // Method to create and return the dropdown view for each item in the spinner
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // A new view is inflated each time; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView = (TextView) inflater.inflate(layoutResId, parent, false);
        textView.setText(items.get(position).getName());
        // Only the dropdown rows get the fixed text size; the selected view keeps the layout's
        // size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.fixedInteger);
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return textView;
    }

    // Method that returns the view for the selected item in the spinner
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView = (TextView) inflater.inflate(layoutResId, parent, false);
        textView.setText(items.get(position).getName());
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return textView;
    }
}
