/*
 * Horizontal list of rubric scale levels in which at most one is selected at a time, tracked by
 * selectedPosition. The adapter itself is the click listener for its holders. A tap clears the old
 * selection, marks the new one, records that the user interacted, and then forwards to the
 * listener set through setItemClickListener. Taps are ignored unless the context is a
 * RubricGradingActivity whose isLoaded returns true. Binding draws the selected row jungle green
 * with white text and every other row the reverse.
 */
package com.elvalix.gradebook.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.activity.RubricGradingActivity;
import com.elvalix.gradebook.database.model.RubricScaleRealm;
import com.elvalix.gradebook.listener.OnItemClickListener;
import com.elvalix.gradebook.utils.CommonUtils;

import java.util.List;

public class SelectableRubricScaleAdapter extends RecyclerView.Adapter<SelectableRubricScaleAdapter.ScaleViewHolder>
                implements OnItemClickListener {
   private List<RubricScaleRealm> scales;
   /**
    * -1 means no scale is selected.
    */
   private int selectedPosition = -1;
   private Context context;
   private OnItemClickListener itemClickListener;
   private boolean userInteracted;
   
   public SelectableRubricScaleAdapter(Context context, List<RubricScaleRealm> scales) {
      this.context = context;
      this.scales = scales;
   }
   
   /**
    * Sets a selection from code; -1 is ignored, so this can only set a selection, never clear one,
    * and unlike a tap it leaves userInteracted unchanged.
    */
   public void selectPosition(int position) {
      if (position != -1) {
         selectedPosition = position;
         notifyItemChanged(selectedPosition);
      }
   }
   
   public boolean hasUserInteracted() {
      return userInteracted;
   }
   
   @Override
   public void onBindViewHolder(ScaleViewHolder holder, int position) {
      holder.bindScale(scales.get(position));
   }
   
   @Override
   public int getItemCount() {
      return scales == null ? 0 : scales.size();
   }
   
   public int getSelectedPosition() {
      return selectedPosition;
   }
   
   public void setScales(List<RubricScaleRealm> criteria) {
      scales = criteria;
      notifyDataSetChanged();
   }
   
   @Override
   public ScaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.view_rubric_scale_list_item, parent, false);
      return new ScaleViewHolder(view, this);
   }
   
   @Override
   public void onItemClick(View v, int position) {
      // Before the activity reports it is loaded, or in any other host context, a tap changes
      // nothing and is not forwarded.
      if (this.context instanceof RubricGradingActivity
                      && ((RubricGradingActivity) context).isLoaded()) {
         userInteracted = true;
         // The old row is redrawn after selectedPosition is reset so that its bind sees it as
         // unselected; moving from 1 to 3 redraws row 1 white, then row 3 green.
         if (selectedPosition != -1) {
            int pos = selectedPosition;
            selectedPosition = -1;
            notifyItemChanged(pos);
         }
         // A tap from a holder with no adapter position only clears the selection, yet -1 is still
         // forwarded to the listener.
         if (position != -1) {
            selectedPosition = position;
            notifyItemChanged(position);
         }
         if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
         }
      }
   }
   
   public void setItemClickListener(OnItemClickListener clickListener) {
      this.itemClickListener = clickListener;
   }
   
   class ScaleViewHolder extends RecyclerView.ViewHolder {
      View background;
      TextView titleView, scoreView;
      private OnItemClickListener clickListener;
      
      ScaleViewHolder(View itemView, OnItemClickListener clickListener) {
         super(itemView);
         background = itemView.findViewById(R.id.rubric_scale_item_background);
         scoreView = itemView.findViewById(R.id.rubric_scale_item_score);
         scoreView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                         "fonts/Roboto-Bold.ttf"));
         titleView = itemView.findViewById(R.id.rubric_scale_item_title);
         titleView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                         "fonts/Roboto-Regular.ttf"));
         this.clickListener = clickListener;
         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // getAdapterPosition can be -1 here; onItemClick handles that value.
               ScaleViewHolder.this.clickListener.onItemClick(v, getAdapterPosition());
            }
         });
      }
      
      void bindScale(RubricScaleRealm scale) {
         
         // Type 1 scales show only the title, without a numeric score.
         if (scale.getRubricType() == 1) {
            scoreView.setVisibility(View.GONE);
         } else {
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(CommonUtils.formatDecimal(String.valueOf(scale.getScore())));
         }
         
         titleView.setText(scale.getTitle());
         // Compares against the holder's current position, so a redraw through notifyItemChanged
         // picks up the new selectedPosition.
         if (selectedPosition != getAdapterPosition()) {
            background.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.white));
            scoreView.setTextColor(ContextCompat.getColor(context,
                            R.color.jungle_green_medium));
            titleView.setTextColor(ContextCompat.getColor(context,
                            R.color.jungle_green_medium));
         } else {
            background.setBackgroundColor(ContextCompat.getColor(context,
                            R.color.jungle_green_medium));
            scoreView.setTextColor(ContextCompat.getColor(context,
                            R.color.white));
            titleView.setTextColor(ContextCompat.getColor(context,
                            R.color.white));
         }
      }
   }
}
