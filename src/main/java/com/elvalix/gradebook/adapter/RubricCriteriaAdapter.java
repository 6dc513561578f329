/*
 * Lists rubric criteria, each row holding a horizontal SelectableRubricScaleAdapter of its scale
 * levels. It keeps one SelectionRange per criterion in selections, indexed by row position. One of
 * the two bind methods must run before any score query or row binding, since they set criteriaList
 * and selections. Those methods restore selections from a saved Bundle, seed one range per
 * criterion, or rebuild the ranges from stored values. Tapping a scale writes the chosen index
 * into that row's range, updates the points text and calls onScoresChanged; getScores and
 * getTotalScore then look up each range's end index in the criterion's scale list. saveState
 * stores selections under the same Bundle key the bind methods read.
 */
package com.elvalix.gradebook.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.database.model.RubricCriteriaRealm;
import com.elvalix.gradebook.database.model.RubricScaleRealm;
import com.elvalix.gradebook.dialog.RubricCriteriaDialog;
import com.elvalix.gradebook.listener.OnItemClickListener;
import com.elvalix.gradebook.listener.RefreshCallback;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.SelectionRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class RubricCriteriaAdapter extends RecyclerView.Adapter<RubricCriteriaAdapter.CriteriaViewHolder> {
   private List<RubricCriteriaRealm> criteriaList;
   /**
    * Copies the tapped scale adapter's hasUserInteracted value and is set only from scale clicks.
    */
   private boolean selectionMade;
   private RefreshCallback listener;
   /**
    * Parallel to criteriaList: entry i holds criterion i's chosen scale index in both start and
    * end, with -1 meaning nothing is chosen.
    */
   private ArrayList<SelectionRange> selections;
   private Context context;
   
   public RubricCriteriaAdapter(Context context, RefreshCallback listener) {
      this.listener = listener;
      this.context = context;
   }

   /**
    * Maps criteria id to score for selected criteria only; criteria whose end is -1 are left out.
    * For example, if the first criterion has scale index 2 (score 3.0) chosen and the second has
    * nothing chosen, the map has one entry mapping the first id to 3.0.
    */
   public TreeMap<Integer, Double> getScores() {
      TreeMap<Integer, Double> scoreMap = new TreeMap<>();
      if (criteriaList!=null) {
         for (int i=0; i<criteriaList.size(); i++) {
            RubricCriteriaRealm critreia = criteriaList.get(i);
            int scoreIndex = selections.get(i).getEnd();
            if (scoreIndex != -1) {
               Double score = critreia.getScaleList().get(scoreIndex).getScore();
               scoreMap.put(critreia.getCriteriaId(), score);
            }
         }
      }
      return scoreMap;
   }
   
   /**
    * Adds up the scores of the chosen scales, and unselected criteria add nothing; picks of 3.0
    * and 1.5 plus one unselected criterion give 4.5.
    */
   public double getTotalScore() {
      double totalScore = 0;
      for (int i=0; i<criteriaList.size(); i++) {
         int scoreIndex = selections.get(i).getEnd();
         if (scoreIndex != -1) {
            totalScore += criteriaList.get(i).getScaleList().get(scoreIndex).getScore();
         }
      }
      return totalScore;
   }
   
   public boolean hasSelection() {
      return selectionMade;
   }
   
   @Override
   public void onBindViewHolder(CriteriaViewHolder holder, int position) {
      holder.bindCriteria(criteriaList.get(position));
   }
   
   @Override
   public int getItemCount() {
      return criteriaList == null ? 0 : criteriaList.size();
   }
   
   @Override
   public CriteriaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.view_rubric_criteria_list_item, parent, false);
      return new CriteriaViewHolder(view, parent.getContext());
   }
   
   /**
    * Sets the criteria, then fills selections from saved state or with one range per criterion. A
    * non-null scoreMap replaces that entirely: each criterion gets the first scale whose score
    * equals the stored value exactly, or -1 if none does.
    */
   public void bindWithScoreMap(List<RubricCriteriaRealm> criteriaList,
                                Bundle saveInstanceState,
                                HashMap<Integer, Double> scoreMap) {
      this.criteriaList = criteriaList;
      if (saveInstanceState != null) {
         selections = saveInstanceState.getParcelableArrayList("KEY_SCALE_RECYCLER_VIEW_STATE");
      } else {
         selections = new ArrayList<>();
         for (int i = 0; i< criteriaList.size(); i++) {
            selections.add(new SelectionRange());
         }
      }
      
      if (scoreMap != null) {
         // Rebuilt from scratch, so any restored selections are discarded and the list length
         // again equals the number of criteria.
         selections.clear();
         for (RubricCriteriaRealm criteria : criteriaList) {
            String criteriaId = String.valueOf(criteria.getCriteriaId());
            int position = -1;
            if (scoreMap.containsKey(criteriaId) && scoreMap.get(criteriaId) != null) {
               double pref = scoreMap.get(criteriaId);
               List<RubricScaleRealm> scaleRealmList = criteria.getScaleList();
               for (int i = 0; i< scaleRealmList.size(); i++) {
                  RubricScaleRealm scale = scaleRealmList.get(i);
                  // Uses exact double equality, so a stored 2.5 matches a scale scored 2.5 but not
                  // one scored 2.4999.
                  if (scale != null && scale.getScore() == pref) {
                     position = i;
                     break;
                  }
               }
            }
            // One entry is added per criterion even when no scale matched, which keeps indexes
            // aligned with criteriaList.
            selections.add(new SelectionRange(position));
         }
      }
      notifyDataSetChanged();
   }
   
   /**
    * Works like bindWithScoreMap, except that a non-null selection applies one chosen value to
    * every criterion. Rubric type 1 compares each scale's score with score exactly; other types
    * compare formatDecimal of the scale score with selection as text, ignoring case.
    */
   public void bindWithSelection(List<RubricCriteriaRealm> criteriaList,
                                 Bundle saveInstanceState,
                                 String selection,
                                 double score) {
      this.criteriaList = criteriaList;
      if (saveInstanceState != null) {
         selections = saveInstanceState.getParcelableArrayList("KEY_SCALE_RECYCLER_VIEW_STATE");
      } else {
         selections = new ArrayList<>();
         for (int i = 0; i< criteriaList.size(); i++) {
            selections.add(new SelectionRange());
         }
      }
      
      if (selection != null) {
         selections.clear();
         for (RubricCriteriaRealm criteria : criteriaList) {
            int position = -1;
            criteria.getScore();
            List<RubricScaleRealm> scaleRealmList = criteria.getScaleList();
            for (int i = 0; i< scaleRealmList.size(); i++) {
               RubricScaleRealm scale = scaleRealmList.get(i);
               // Type 1 rubrics match the exact score, others the formatted score text
               if (criteria.getRubricType() == 1) {
                  if (scale.getScore() == score) {
                     position = i;
                     break;
                  }
               } else {
                  String potentialScore = String.valueOf(CommonUtils.formatDecimal(String.valueOf(scale.getScore())));
                  if (potentialScore.equalsIgnoreCase(selection)) {
                     position = i;
                     break;
                  }
               }
            }
            // Criteria with no matching scale still get a -1 range, so positions stay aligned.
            selections.add(new SelectionRange(position));
         }
      }
      notifyDataSetChanged();
   }
   
   /**
    * The bind methods read the list back from the Bundle under this key when they receive a
    * non-null saved state.
    */
   public void saveState(Bundle outState) {
      outState.putParcelableArrayList("KEY_SCALE_RECYCLER_VIEW_STATE", selections);
   }

   class CriteriaViewHolder extends RecyclerView.ViewHolder {
      TextView titleView, pointsView, suggestionView, pointsLabelView, label;
      TextView descriptionView;
      ImageView moreIcon;
      RecyclerView scalesRecycler;
      private SelectableRubricScaleAdapter scaleAdapter;
      private LinearLayoutManager layoutManager;
      
      CriteriaViewHolder(View itemView, Context context) {
         super(itemView);
         label = itemView.findViewById(R.id.rubric_criteria_item_textView1);
         label.setTypeface(Typeface.createFromAsset(context.getAssets(),
                         "fonts/Roboto-Regular.ttf"));
         scalesRecycler = itemView.findViewById(R.id.rubric_criteria_item_scales_recycler_view);
         titleView = itemView.findViewById(R.id.rubric_criteria_item_title);
         titleView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                         "fonts/Roboto-Medium.ttf"));
         descriptionView = itemView.findViewById(R.id.rubric_criteria_item_description);
         pointsView = itemView.findViewById(R.id.rubric_criteria_item_points);
         suggestionView= itemView.findViewById(R.id.rubric_criteria_item_textView3);
         suggestionView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                         "fonts/Roboto-Regular.ttf"));
         pointsLabelView = itemView.findViewById(R.id.rubric_criteria_item_textView2);
         moreIcon = itemView.findViewById(R.id.rubric_criteria_item_more_icon);
         layoutManager = new LinearLayoutManager(context);
         layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
         
         // The description and the more icon both open the detail dialog for this row's criterion
         // id.
         descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int pos = getAdapterPosition();
               RubricCriteriaDialog dialog = new RubricCriteriaDialog(v.getContext(),
                               criteriaList.get(pos).getCriteriaId());
               dialog.show();
            }
         });
         
         moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int pos = getAdapterPosition();
               RubricCriteriaDialog dialog = new RubricCriteriaDialog(v.getContext(),
                               criteriaList.get(pos).getCriteriaId());
               dialog.show();
            }
         });
      }
      
      private void bindCriteria(final RubricCriteriaRealm criteria) {
         titleView.setText(criteria.getTitle());
         // A new scale adapter is built on each bind with the outer adapter's context, not the
         // parent's. Its clicks only register when that context is a RubricGradingActivity whose
         // isLoaded returns true.
         scaleAdapter = new SelectableRubricScaleAdapter(context, criteria.getScaleList());
         scaleAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
               // Reads the scale adapter's selection instead of pos; after a registered tap the
               // two are the same, or -1 when the tapped holder had no position.
               int pos1 = scaleAdapter.getSelectedPosition();
               // Start and end hold the same index: start drives the scroll on rebind and end
               // drives the score.
               selections.get(getAdapterPosition()).setEnd(pos1);
               selections.get(getAdapterPosition()).setStart(pos1);
               if (pos1 != -1) {
                  pointsView.setTextColor(
                                  ContextCompat.getColor(pointsView.getContext(),
                                                  R.color.colorAccent));
                  pointsView.setText(CommonUtils.formatDecimal(String.valueOf(criteria
                                  .getScaleList()
                                  .get(pos1)
                                  .getScore())));
               } else {
                  pointsView.setTextColor(
                                  ContextCompat.getColor(pointsView.getContext(),
                                                  R.color.rubric_grading_scale_point_suggestion));
                  pointsView.setText(R.string.rubric_grading_points_suggestion);
               }
               // Reflects whichever row was tapped last.
               selectionMade = scaleAdapter.hasUserInteracted();
               // Runs after selections has been updated, so getScores and getTotalScore called
               // from the callback see the new pick.
               listener.onScoresChanged();
            }
         });
         scalesRecycler.setLayoutManager(layoutManager);
         scalesRecycler.setAdapter(scaleAdapter);
         scalesRecycler.setHasFixedSize(true);
         scaleAdapter.setScales(criteria.getScaleList());
         SelectionRange range = selections.get(getAdapterPosition());
         // selectPosition ignores -1, so an unselected criterion leaves the new scale adapter with
         // no selection.
         scaleAdapter.selectPosition(range.getEnd());
         // Scrolls the horizontal list so that a restored selection is visible.
         if (range.getStart() != -1) {
            scalesRecycler.scrollToPosition(range.getStart());
         }
         if (range.getEnd() != -1) {
            pointsView.setTextColor(ContextCompat.getColor(pointsView.getContext(),
                            R.color.colorAccent));
            pointsView.setText(CommonUtils.formatDecimal(String.valueOf(criteria.getScaleList()
                            .get(range.getEnd())
                            .getScore())));
         } else {
            pointsView.setTextColor(ContextCompat.getColor(pointsView.getContext(),
                            R.color.rubric_grading_scale_point_suggestion));
            pointsView.setText(R.string.rubric_grading_points_suggestion);
         }
         
         // Type 1 rubrics hide the numeric points and their label and show the suggestion text
         // instead.
         if (criteria.getRubricType() == 1) {
            suggestionView.setVisibility(View.VISIBLE);
            pointsView.setVisibility(View.GONE);
            pointsLabelView.setVisibility(View.GONE);
         } else {
            suggestionView.setVisibility(View.GONE);
            pointsView.setVisibility(View.VISIBLE);
            pointsLabelView.setVisibility(View.VISIBLE);
         }
      }
   }
}
