/*
 * Shows one rubric criteria from the default Realm in a dialog: the constructor looks it up by
 * criteriaId, and onCreate fills a title, an HTML description and a list of its scales into the
 * layout. The found object is kept in a field between the two calls. When the lookup finds
 * nothing, onCreate fills in nothing and the dialog shows only the OK button, which closes it.
 */
package com.elvalix.gradebook.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.RubricScaleAdapter;
import com.elvalix.gradebook.database.model.RubricCriteriaRealm;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;

/**
 * Dialog to show RubricCriteria Details
 */
public class RubricCriteriaDialog extends AppCompatDialog {

    TextView titleView;

    HtmlTextView descriptionView;

    RecyclerView scalesRecyclerView;

    private Context context;
    /**
     * Set once in the constructor and null when no row matches, which onCreate checks before
     * reading it.
     */
    private RubricCriteriaRealm criteria;

    /**
     * @param context    context for the dialog and its scale list
     * @param criteriaId ID of the criteria to show
     */
    public RubricCriteriaDialog(Context context, int criteriaId) {
        super(context);
        this.context = context;
        // Queries the default Realm instance; findFirst returns the first matching row or null, so
        // only one criteria is shown even if several share the ID.
        RealmQuery<RubricCriteriaRealm> realmResults = Realm.getDefaultInstance().where(RubricCriteriaRealm.class);
        realmResults.equalTo("criteriaId", criteriaId);
        criteria = realmResults.findFirst();


        // Nothing to show without the criteria
        if (criteria == null) {
            timber.log.Timber.e("Criteria with ID: %d doesn't exist in Realm", criteriaId);
            // dismiss() only ends the dialog; onCreate then shows nothing but the OK button.
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rubric_criteria_details);

        titleView = findViewById(R.id.rubric_criteria_dialog_title);
        descriptionView = findViewById(R.id.rubric_criteria_dialog_description);
        scalesRecyclerView = findViewById(R.id.rubric_criteria_dialog_scales_recycler_view);

        findViewById(R.id.rubric_criteria_dialog_ok_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // Without the criteria found in the constructor there is nothing to fill in.
        if (criteria == null) {
            return;
        }
        titleView.setText(criteria.getTitle());

        String description = criteria.getDescription();
        // A null or empty description hides the view with GONE so it takes no space; otherwise the
        // trimmed text is rendered as HTML, with images fetched over HTTP into the same view.
        if (description != null && !description.isEmpty()) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setHtml(description.trim(), new HtmlHttpImageGetter(descriptionView));
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        RubricScaleAdapter adapter = new RubricScaleAdapter();
        scalesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        scalesRecyclerView.setAdapter(adapter);
        // Turns off nested scrolling for the list, so it does not take part in a scrolling
        // parent's nested scroll.
        scalesRecyclerView.setNestedScrollingEnabled(false);
        // The scales are given to the adapter only after it is attached to the list and has a
        // layout manager.
        adapter.setScales(criteria.getScaleList());
    }
}
