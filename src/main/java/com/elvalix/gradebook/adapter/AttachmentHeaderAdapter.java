/*
 * Spinner adapter for a list of students. Every row is inflated fresh from layoutResId and filled
 * by bindRow with the student's real name and a circle-cropped profile picture. The closed spinner
 * view appends the shared countLabel to the name. Drop-down rows shade the row at selectedPosition
 * and send taps to the SpinnerSelectListener. Both setters call notifyDataSetChanged, so the
 * spinner redraws with the new selection or label.
 */
package com.elvalix.gradebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.database.model2.StudentGrade;
import com.elvalix.gradebook.utils.CommonUtils;

import java.util.List;

/**
 * The student picker of the attempt screen: a row per student with their picture and name; the
 * selected student's row also shows the count label, such as "(3)" attachments.
 */
public class AttachmentHeaderAdapter extends ArrayAdapter<StudentGrade> {

    private final int layoutResId;
    private final List<StudentGrade> students;
    private final SpinnerSelectListener listener;
    private int selectedPosition;
    private String countLabel = "";

    /**
     * students is the same list that is handed to ArrayAdapter, so bindRow's students.get and the
     * superclass's item count read from one list.
     */
    public AttachmentHeaderAdapter(Context context, int layoutResId, List<StudentGrade> students,
                                   int selectedPosition, SpinnerSelectListener listener) {
        super(context, layoutResId, students);
        this.layoutResId = layoutResId;
        this.students = students;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    /**
     * Stores the index that getDropDownView shades and redraws. Tapping a row does not change it,
     * so whoever handles onSelect has to call this.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setCountLabel(String countLabel) {
        this.countLabel = countLabel;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The append must come after bindRow's setText, which sets the name. For example, a name
        // "Ana" with the label "(3)" reads "Ana (3)".
        View row = bindRow(position, parent);
        ((TextView) row.findViewById(R.id.txt_user_name)).append(" " + countLabel);
        return row;
    }

    @Override
    public View getDropDownView(final int position, View convertView, @NonNull ViewGroup parent) {
        View row = bindRow(position, parent);
        // Only the drop-down marks the selection: the row at selectedPosition is grey and every
        // other row is white.
        row.setBackgroundResource(position == selectedPosition ? R.color.grey : R.color.white);
        row.setOnClickListener(v -> listener.onSelect(position));
        return row;
    }

    private View bindRow(int position, ViewGroup parent) {
        // convertView is never reused. Each call inflates a new row and rebinds its name and
        // picture.
        View row = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        StudentGrade student = students.get(position);
        ((TextView) row.findViewById(R.id.txt_user_name)).setText(student.getRealName());
        ImageView image = row.findViewById(R.id.iv_user);
        // The picture URL is built from the profile image path by
        // CommonUtils.buildAuthenticatedGlideUrl, and Glide loads it into the row's ImageView as a
        // circle crop.
        Glide.with(getContext()).load(CommonUtils.buildAuthenticatedGlideUrl(student.getProfileImagePath()))
                .apply(RequestOptions.circleCropTransform()).into(image);
        return row;
    }

    public interface SpinnerSelectListener {
        void onSelect(int position);
    }
}
