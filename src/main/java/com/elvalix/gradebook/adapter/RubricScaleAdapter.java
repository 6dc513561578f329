/*
 * Lists the scale levels of a rubric criterion, each with a title, a score line and an optional
 * HTML description. setScales swaps in the list and redraws. Until it is called, scales is null
 * and getItemCount reports no rows.
 */
package com.elvalix.gradebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.database.model.RubricScaleRealm;
import com.elvalix.gradebook.utils.CommonUtils;

import java.util.List;
import java.util.Locale;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RubricScaleAdapter extends RecyclerView.Adapter<RubricScaleAdapter.ScaleViewHolder> {

    private List<RubricScaleRealm> scales;

    @Override
    public void onBindViewHolder(ScaleViewHolder holder, int position) {
        holder.bind(scales.get(position));
    }

    @Override
    public int getItemCount() {
        return scales != null ? scales.size() : 0;
    }

    public void setScales(List<RubricScaleRealm> scales) {
        // Stores the caller's list by reference rather than copying it.
        this.scales = scales;
        notifyDataSetChanged();
    }

    @Override
    public ScaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.view_rubric_scale_details, parent, false);
        return new ScaleViewHolder(view);
    }

    class ScaleViewHolder extends RecyclerView.ViewHolder {
        TextView         titleText;
        TextView         marksText;
        HtmlTextView     descriptionText;

        ScaleViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.rubric_criteria_dialog_scale_item_title);
            this.marksText = view.findViewById(R.id.rubric_criteria_dialog_scale_item_marks);
            this.descriptionText = view.findViewById(R.id.rubric_criteria_dialog_scale_item_description);
        }

        void bind(RubricScaleRealm scale) {
            this.titleText.setText(scale.getTitle());
            // The score goes through String.valueOf and then CommonUtils.formatDecimal, and the
            // result is placed before the word Marks.
            this.marksText.setText(String.format(Locale.getDefault(), "%s Marks", CommonUtils.formatDecimal(String.valueOf(scale.getScore()))));

            String editorText = scale.getDescription();
            // Null, empty and whitespace-only descriptions all hide the view, so no blank area is
            // left under the marks. For example, a description of "  " trims to empty and is
            // hidden.
            if (editorText != null && editorText.trim().isEmpty() == false) {
                // The trimmed text is rendered as HTML, and HtmlHttpImageGetter fetches any images
                // it references over HTTP into the same view.
                this.descriptionText.setHtml(editorText.trim(), new org.sufficientlysecure.htmltextview.HtmlHttpImageGetter(this.descriptionText));
                // Visibility is set in both branches because holders are recycled between scales
                // with and without descriptions.
                this.descriptionText.setVisibility(View.VISIBLE);
            } else {
                this.descriptionText.setVisibility(View.GONE);
            }
        }
    }
}
