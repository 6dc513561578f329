/*
 * Spinner adapter for any option type that can hide a leading placeholder from the drop-down list
 * and reports picks to an OnOptionSelectedListener. When the options contain "N/A" or "-", the
 * count drops by one. Every drop-down position is then shifted up by one, both for the text shown
 * and for the index reported, so index 0 is never offered. getView uses the unshifted position for
 * the selected-item view.
 */
package com.elvalix.gradebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class SelectableSpinnerAdapter<T> extends ArrayAdapter<T> {

    private int                      layoutResId;
    private ArrayList<T>             options = new ArrayList<>();
    private OnOptionSelectedListener listener;

    public SelectableSpinnerAdapter(Context context, int layoutResId, ArrayList<T> options, OnOptionSelectedListener listener) {
        super(context, layoutResId, options);
        this.layoutResId = layoutResId;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Example: options "-", "A", "B" give a count of 2 instead of 3.
        return options.contains("N/A") || options.contains("-") ? options.size() - 1 : options.size();
    }

    @Override
    public View getDropDownView(final int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView = (TextView) inflater.inflate(layoutResId, parent, false);

        // With "-", "A", "B", drop-down position 0 shows "A" and position 1 shows "B". Whatever
        // sits at index 0 is never listed.
        if (options.contains("N/A") || options.contains("-")) {
            textView.setText(options.get(position+1).toString());
        } else {
            textView.setText(options.get(position).toString());
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported index refers to the full options list. In the example above,
                // tapping "A" reports 1.
                if (options.contains("N/A") || options.contains("-")) {
                    listener.onOptionSelected(position+1);
                } else {
                    listener.onOptionSelected(position);
                }
            }
        });

        return textView;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView = (TextView) inflater.inflate(layoutResId, parent, false);
        // No shift here, so the closed spinner can show the option at index 0.
        textView.setText(options.get(position).toString());
        return textView;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }

}
