/*
 * Shows a scrolling list of classrooms, each row with the classroom name and an image loaded
 * through Glide, and opens the gradebook table for a tapped classroom. The adapter passes itself
 * to every view holder as its click listener. A tap therefore goes from the row view to
 * ClassroomViewHolder.onClick, which hands the current adapter position back to onItemClick. The
 * adapter owns the row list, which only setClassrooms refills before redrawing every row.
 */
package com.elvalix.gradebook.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.activity.GradebookTableActivty;
import com.elvalix.gradebook.database.model.ClassroomRealm;
import com.elvalix.gradebook.listener.OnItemClickListener;
import com.elvalix.gradebook.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassroomListAdapter extends RecyclerView.Adapter<ClassroomListAdapter.ClassroomViewHolder> implements OnItemClickListener {

    /**
     * Starts empty, so getItemCount returns 0 until setClassrooms is called.
     */
    private List<ClassroomRealm> classrooms = new ArrayList<>();

    @Override
    public void onBindViewHolder(final ClassroomViewHolder holder, int position) {
        ClassroomRealm classroom = this.classrooms.get(position);
        holder.titleText.setText(classroom.getName());
        // The image address is wrapped by CommonUtils.buildAuthenticatedGlideUrl before Glide
        // loads it into the row's image view.
        Glide.with(holder.itemView.getContext()).load(CommonUtils.buildAuthenticatedGlideUrl(classroom.getImage())).into(holder.imageView);
    }

    @Override
    public ClassroomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.view_classsrom_list_item, parent, false);
        return new ClassroomViewHolder(view, this);
    }

    @Override
    public int getItemCount() {
        return classrooms != null ? classrooms.size() : 0;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(view.getContext(), GradebookTableActivty.class);
        // The gradebook activity receives the classroom id and the list position under these two
        // keys. Both are read at tap time, so they match the current contents of classrooms.
        intent.putExtra("KEY_CLASSROOM_ID", this.classrooms.get(position).getId());
        intent.putExtra("KEY_CLASSROOM_POSITION", position);
        view.getContext().startActivity(intent);
    }

    public void setClassrooms(List<ClassroomRealm> classrooms) {
        // Clears and copies instead of keeping the caller's list, so later changes to that list do
        // not reach the adapter until setClassrooms is called again.
        this.classrooms.clear();
        this.classrooms.addAll(classrooms);
        notifyDataSetChanged();
    }

    static class ClassroomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView          titleText;
        ImageView         imageView;
        OnItemClickListener listener;

        ClassroomViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            titleText = itemView.findViewById(R.id.classroom_list_item_title);
            TextView subtitleText = itemView.findViewById(R.id.classroom_list_item_subtitle);
            TextView bodyText = itemView.findViewById(R.id.classroom_list_item_body);
            TextView numberText = itemView.findViewById(R.id.classroom_list_item_number);
            imageView = itemView.findViewById(R.id.classroom_list_item_image);
            TextView ungradedText = itemView.findViewById(R.id.txtSubmissionUngraded);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder can be tapped after its item is removed but before the layout updates, and
            // then reports NO_POSITION. Such taps are dropped rather than indexing the list with
            // -1.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position);
            }
        }
    }

}
