/*
 * Renders one student's result for one material in the grades table. bind resets every child view
 * to hidden and empty, because holders are recycled. It then picks one display path from the
 * GradeCellModel: a pending-review icon, the plain score, the weighted score, a lock icon, or a
 * combined layout. The combined layout builds the score, grade text, weight icon, an availability
 * marker and a bracketed number parsed from the comment. On every path the row background
 * alternates by position, and a tooltip is shown while a boolean in the default shared preferences
 * is true.
 */
package com.elvalix.gradebook.table.holder;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.utils.CommonUtils;

import java.text.DecimalFormat;

public class ScoreCellViewHolder extends AbstractViewHolder {


    View scoreLayout;
    FrameLayout parentLayout;
    ImageView rubricIcon;
    TextView scoreText,weightedScoreText,noSubmissionText,gradeText;
    private ImageView pendingReviewIcon;
    /**
     * Kept from the constructor and used during bind to load drawables, strings and shared
     * preferences.
     */
    private Context context;
    private View availableView;


    public ScoreCellViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        parentLayout = itemView.findViewById(R.id.parent_layout);
        availableView = itemView.findViewById(R.id.grade_available_view);
        availableView.setVisibility(View.GONE);
        scoreLayout = itemView.findViewById(R.id.grades_table_cell_user_score_layout);
        rubricIcon = itemView.findViewById(R.id.grades_table_cell_user_rubric);
        scoreText = itemView.findViewById(R.id.grades_table_cell_user_score);
        weightedScoreText = itemView.findViewById(R.id.grades_table_cell_user_weighted_score);
        gradeText = itemView.findViewById(R.id.grades_table_cell_user_grade);
        noSubmissionText = itemView.findViewById(R.id.grades_table_cell_no_submission);
        pendingReviewIcon = itemView.findViewById(R.id.grades_table_cell_user_pending_review);
    }

    public void bind(GradeCellModel model, int position) {

        // Restores the grey rubric drawable, because the locked path swaps a lock icon into the
        // same view.
        rubricIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_rubric_grey_16px));
        availableView.setVisibility(View.GONE);
        noSubmissionText.setVisibility(View.GONE);
        scoreText.setVisibility(View.GONE);
        scoreText.setText("");
        rubricIcon.setVisibility(View.GONE);
        gradeText.setVisibility(View.GONE);
        gradeText.setText("");
        weightedScoreText.setVisibility(View.GONE);
        weightedScoreText.setText("");
        pendingReviewIcon.setVisibility(View.GONE);

        // A score of "-1" is rewritten to an empty string on the model itself, so the change lasts
        // beyond this bind. Later checks then treat it as empty, and the combined path displays
        // "-".
        if (model.getScore() != null && model.getScore() != null  && model.getScore().equalsIgnoreCase("-1")) {
            model.setScore("");
        }
        // A cell that is not missing, has no grade and is pending review shows only the pending
        // review icon.
        if (!model.isMissing() && !model.hasGrade() && model.isPending()){
            pendingReviewIcon.setVisibility(View.VISIBLE);

        }
        else {
            // The first three branches run in order: scored wins over a weighted score, and a
            // weighted score wins over locked. Only when none of them holds does the combined
            // layout run.
            if (model.isScored()) {

                scoreText.setText(model.getScore());
                scoreText.setVisibility(View.VISIBLE);
            } else if (model.hasWeightedScore()) {
                scoreText.setText(model.getWeightedScore());
                scoreText.setVisibility(View.VISIBLE);
            } else if (model.isLocked()) {
                rubricIcon.setVisibility(View.VISIBLE);
                rubricIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_24dp));
            } else {


                // Grade text is made visible up front when the score is null, empty or "-". The
                // not-pending branch below can override this.
                if (model.getScore() == null || model.getScore().isEmpty() || model.getScore().equalsIgnoreCase("-")) {
                    gradeText.setVisibility(View.VISIBLE);
                }else {
                    gradeText.setVisibility(View.GONE);
                }

                if (model.hasGrade()) {
                    rubricIcon.setVisibility(View.GONE);

                } else {
                    if (model.showWeight())
                        rubricIcon.setVisibility(View.VISIBLE);
                    else
                        rubricIcon.setVisibility(View.GONE);
                }

                // Only cells that are not pending and have no grade get their score and grade text
                // set here. Otherwise scoreText stays hidden from the reset.
                if (!(model.isPending())) {
                    if (!model.hasGrade()) {

                        /// Setting Score
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_GRADEBOOK_CELL", false)) {
                            // The tooltip shows only while the preference is true, and writing
                            // false straight after keeps later binds from showing it again.
                            CommonUtils.showTooltip(context, scoreLayout, 3, this.context.getString(R.string.gradebook_cell_str), null, parentLayout);
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_GRADEBOOK_CELL", false).apply();
                        }

                        scoreText.setText(model.getScore());
                        scoreText.setVisibility(View.VISIBLE);

                        // A blank or whitespace-only score is displayed as "-" instead of empty
                        // text.
                        if (model.getScore()!= null && model.getScore().trim().isEmpty()) {
                            scoreText.setText("-");
                            scoreText.setVisibility(View.VISIBLE);

                        }


                        // Both branches apply the same rule. Grade text hides only when the
                        // weighted score is non-null and either empty or "-", and a null weighted
                        // score keeps it visible. For example, weighted "-" hides it and "85"
                        // shows it.
                        if (model.getScore() == null || model.getScore().isEmpty() || model.getScore().equalsIgnoreCase("-")) {
                            if (model.getWeightedScore() != null && (model.getWeightedScore().isEmpty() || model.getWeightedScore().equalsIgnoreCase("-"))) {
                                gradeText.setVisibility(View.GONE);
                            }else {
                                gradeText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (model.getWeightedScore() != null && (model.getWeightedScore().isEmpty() || model.getWeightedScore().equalsIgnoreCase("-"))) {
                                gradeText.setVisibility(View.GONE);
                            }else {
                                gradeText.setVisibility(View.VISIBLE);
                            }
                        }
                        gradeText.setText(model.getWeightedScore());
                        if (model.showWeight())
                            rubricIcon.setVisibility(View.VISIBLE);
                        else
                            rubricIcon.setVisibility(View.GONE);
                    }

                }
                // The availability marker needs both score and weighted score to be non-null,
                // non-empty and not "N/A", and the weighted score must also not be "-". For
                // example, score "8" with weighted "80" shows it.
                if (model.getScore() != null && !model.getScore().isEmpty() && !model.getScore().equalsIgnoreCase("N/A")&&
                        model.getWeightedScore() != null && !model.getWeightedScore().equalsIgnoreCase("N/A")
                        && !model.getWeightedScore().equalsIgnoreCase("-")&& !model.getWeightedScore().isEmpty()){
                    availableView.setVisibility(View.VISIBLE);
                }else {
                    availableView.setVisibility(View.GONE);
                }
                //Setting Value showing under score
                if (model.getComment() != null && !model.getComment().isEmpty()) {
                    Double percent = 0D;
                    // The comment is parsed as a number unless it is "N/A" or "-", which leave the
                    // value at 0. Any other non-numeric text makes parseDouble throw
                    // NumberFormatException.
                    if (model.getComment() != null && !model.getComment().isEmpty()
                            && !model.getComment().equalsIgnoreCase("N/A")
                            && !model.getComment().equalsIgnoreCase("-"))
                        percent = Double.parseDouble(model.getComment());

                    DecimalFormat format = new DecimalFormat("#.#");
                // A value of 0 shows nothing. Whole numbers drop the decimal, e.g. 12.0 shows
                // "(12)", and other values round to one place, e.g. 12.46 shows "(12.5)".
                if (percent != 0){
                    if (percent == Math.floor(percent)) {
                        weightedScoreText.setText("(" + String.valueOf(percent.intValue()) + ")");
                        weightedScoreText.setVisibility(View.VISIBLE);
                    } else {
                        weightedScoreText.setText("("+format.format(percent)+")");
                        weightedScoreText.setVisibility(View.VISIBLE);
                    }
                }
                }
            }
        }
        // Uses the same even/odd colour resources as the user column, so a row is striped alike
        // across the table.
        if (position % 2 == 0){
            scoreLayout.setBackgroundResource(R.color.grades_table_row_even);
        } else {
            scoreLayout.setBackgroundResource(R.color.grades_table_row_odd);
        }



    }
}
