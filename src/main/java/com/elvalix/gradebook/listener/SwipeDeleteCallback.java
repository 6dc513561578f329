/*
 * ItemTouchHelper callback for a comment list that forwards each completed swipe, with its adapter
 * position, to an OnSwipeListener and draws swipes by moving only the row's foreground layout.
 * Rows held by CommentAdapter.OtherUserViewHolder get no movement flags. Only the remaining
 * holders, which the drawing methods cast to CurrentUserViewHolder, can be swiped.
 */
package com.elvalix.gradebook.listener;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.gradebook.adapter.CommentAdapter;

/**
 * A callback class that supports swipe to delete function and other functions.
 */
public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    public interface OnSwipeListener {
        void onSwipeAction(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private OnSwipeListener listener;

    public SwipeDeleteCallback(int dragDirs, int swipeDirs, OnSwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every drag move as accepted without changing any data; dragging happens only if
        // drag directions were passed to the constructor.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time and passed with the holder and direction; any change
        // to the list is up to the listener.
        listener.onSwipeAction(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {
        // Only the foreground layout is translated by dX and dY, so views behind it in the row
        // stay fixed and show as it slides.
        LinearLayout foregroundLayout = ((CommentAdapter.CurrentUserViewHolder) viewHolder).getForegroundLayout();
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(canvas, recyclerView, foregroundLayout, dX, dY, actionState, isCurrentlyActive);


    }

    @Override
    public void onChildDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {

        LinearLayout foregroundLayout = ((CommentAdapter.CurrentUserViewHolder) viewHolder).getForegroundLayout();
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(canvas, recyclerView, foregroundLayout, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null here when a drag or swipe ends, so the cast runs only for a
        // real selection.
        if (viewHolder != null) {
            LinearLayout foregroundLayout = ((CommentAdapter.CurrentUserViewHolder) viewHolder).getForegroundLayout();
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundLayout);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        LinearLayout foregroundLayout = ((CommentAdapter.CurrentUserViewHolder) viewHolder).getForegroundLayout();
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundLayout);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // other users' items cannot be swiped
        if (viewHolder instanceof CommentAdapter.OtherUserViewHolder) {
            return 0;
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }
}
