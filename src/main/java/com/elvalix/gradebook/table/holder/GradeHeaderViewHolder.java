/*
 * Fills one grades-table column header from a GradeHeaderModel. bind first blanks all four text
 * views and sets the dark section background, because holders are reused. The final-score, total
 * and final-grade flags are then checked one after another, and each sets a fixed title and the
 * light background. A non-placeholder model finally overwrites the section, title and max score
 * with its own values.
 */
package com.elvalix.gradebook.table.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.table.model.GradeHeaderModel;
import com.elvalix.gradebook.utils.CommonUtils;

public class GradeHeaderViewHolder extends AbstractViewHolder {


    public interface Listener {
    }
    TextView sectionView,materialView,weightageView,maxScoreView;

    public GradeHeaderViewHolder(View itemView, final Listener listener) {
        super(itemView);

        weightageView = itemView.findViewById(R.id.grades_table_cell_weightage);

// Initiate view
        sectionView = itemView.findViewById(R.id.grades_table_cell_material_header_section);
        materialView = itemView.findViewById(R.id.grades_table_cell_material_header_material);
        maxScoreView = itemView.findViewById(R.id.grades_table_cell_material_header_max_score);
    }

    public void bind(final Context context, final GradeHeaderModel model) {


        // Clearing every view first keeps a recycled holder from showing text left over from the
        // column it showed before.
        sectionView.setText("");
        materialView.setText("");
        maxScoreView.setText("");
        weightageView.setText("");
        sectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.grades_table_header_dark));
        if (model.isFinalScore()){
            materialView.setText("Final Score");
            // The max score stays blank when the model has no final score text.
            if (model.getFinalScoreText() != null)
                maxScoreView.setText(CommonUtils.formatDecimal(model.getFinalScoreText()));
            sectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.grades_table_header_light));
        }

        if (model.isTotal()){
            materialView.setText("Total");
            // The text is the formatted total score with the label in parentheses after it, e.g.
            // label "B" appends "(B)". Either part is left out when it is null.
            String text = "";
            if (model.getTotalScoreText() != null)
                text+= CommonUtils.formatDecimal(model.getTotalScoreText());
            if (model.getTotalLabel() != null)
                text+= "("+model.getTotalLabel()+")";
            maxScoreView.setText(text);
            sectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.grades_table_header_light));
        }

        if (model.isFinalGrade()){
            sectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.grades_table_header_light));
            materialView.setText("Final Grade");
        }
        // Placeholder headers keep only what the flag branches set. Real columns replace the title
        // with their own label, so a non-placeholder total column shows its label rather than
        // "Total".
        if (!model.isPlaceholder()) {



            // Weightage appears in parentheses only when it is present and not "0", e.g. "20"
            // shows "(20)". Null, empty or "0" leaves the view blank.
            if (model.getWeightage() != null && !model.getWeightage().isEmpty()&& !model.getWeightage().equalsIgnoreCase("0")) {
                weightageView.setText("("+model.getWeightage()+")");
            }
            sectionView.setText((model.getSectionName()));
            materialView.setText((model.getLabel()));
            // The double score passes through String.valueOf before formatting, e.g. 50 becomes
            // "50.0".
            maxScoreView.setText(CommonUtils.formatDecimal(String.valueOf(model.getScore())));
        }

    }
}
