/*
 * Header cell for the student-name column. Its text is fixed at construction: the white-label
 * value for "!Student", or "Student" when that lookup returns null, followed by " Name", e.g.
 * "Student Name".
 */
package com.elvalix.gradebook.table.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.utils.CommonUtils;

public class StudentTitleViewHolder extends AbstractViewHolder {

    private TextView titleView;

    public StudentTitleViewHolder(View itemView,Context context) {
        super(itemView);
        titleView = itemView.findViewById(R.id.txt_student_title);
        String whiteLabelTitle = CommonUtils.getWhiteLabelValue(context, "!Student") != null
                ? CommonUtils.getWhiteLabelValue(context, "!Student") : "Student";
        titleView.setText(whiteLabelTitle+" Name");
    }
}
