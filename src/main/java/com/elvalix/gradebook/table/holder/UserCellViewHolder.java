/*
 * Shows one student in the table's left-hand column. bind sets the name and loads the avatar with
 * Glide from an authenticated URL built from the model's image URL. It then stripes the background
 * by row position.
 */
package com.elvalix.gradebook.table.holder;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.table.model.StudentModel;
import com.elvalix.gradebook.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCellViewHolder extends AbstractViewHolder {

    CircleImageView avatarImage;
    TextView nameText;
    View layoutView;


    public UserCellViewHolder(View itemView) {
        super(itemView);

        layoutView = itemView.findViewById(R.id.grades_table_cell_user_layout);
        avatarImage = itemView.findViewById(R.id.grades_table_cell_user_image);
        nameText = itemView.findViewById(R.id.grades_table_cell_user_name);
    }

    public void bind(StudentModel model, int position) {

        nameText.setText(model.getName());

        // Glide uses the item view's context, and a later into on the same ImageView replaces the
        // earlier request when the holder is rebound.
        Glide.with(itemView.getContext())
                .load(CommonUtils.buildAuthenticatedGlideUrl(model.getImageUrl()))
                .into(avatarImage);

        // Even and odd positions use the same colour resources as the score cells, so one
        // student's row is striped the same in every column.
        if (position % 2 == 0){
            layoutView.setBackgroundResource(R.color.grades_table_row_even);
        } else {
            layoutView.setBackgroundResource(R.color.grades_table_row_odd);
        }

    }
}
