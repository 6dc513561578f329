/*
 * Spinner adapter over Section2 items that shows each item's title in a TextView inflated from the
 * layout passed to the constructor. The closed spinner shows accent-coloured text at the layout's
 * own size. The drop-down rows use the same layout but force 14sp text on a white background.
 */
package com.elvalix.gradebook.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.database.model2.Section2;

import java.util.ArrayList;
import java.util.List;

public class ColoredSpinnerAdapter extends ArrayAdapter<Section2> {
   private List<Section2> items = new ArrayList<Section2>();
   private int resourceId;
   private Context context;
   
   public ColoredSpinnerAdapter(Context context, int textViewResourceId,
                                List<Section2> objects) {
      super(context, textViewResourceId, objects);
      this.context = context;
      this.resourceId = textViewResourceId;
      // Holds the same list that was handed to ArrayAdapter, so positions here line up with the
      // base adapter's count.
      this.items = objects;
   }
   
   @Override
   public View getDropDownView(int position, View convertView,
                               ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) parent.getContext()
                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // A fresh view is inflated on every call, and the cast requires the layout's root to be a
      // TextView.
      TextView view = (TextView) inflater.inflate(resourceId, parent, false);
      view.setText(items.get(position).getTitle());
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      view.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
      view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      return view;
   }
   
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) parent.getContext()
                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      TextView view = (TextView) inflater.inflate(resourceId, parent, false);
      // Unlike the drop-down rows, the closed view keeps the layout's text size and background and
      // changes only the colour.
      view.setText(items.get(position).getTitle());
      view.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
      return view;
   }
}
