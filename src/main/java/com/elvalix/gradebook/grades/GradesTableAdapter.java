/*
 * Feeds a TableView grid of grades in which column 0 holds student names and every other column a
 * score, under a row of column headers. Column position picks the view type, and the view type
 * picks the layout and holder to build. Position then picks the model class each cell is cast to
 * when bound, so these three must stay in step. Row headers are created as name cells but left
 * unbound. The listener passed to the constructor is handed to each score column header holder.
 */
package com.elvalix.gradebook.grades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.table.holder.GradeHeaderViewHolder;
import com.elvalix.gradebook.table.holder.ScoreCellViewHolder;
import com.elvalix.gradebook.table.holder.StudentTitleViewHolder;
import com.elvalix.gradebook.table.holder.UserCellViewHolder;
import com.elvalix.gradebook.table.model.BaseCell;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.GradeHeaderModel;
import com.elvalix.gradebook.table.model.StudentModel;

/**
 * Table adapter of the grades view: column headers, student name cells and score cells.
 */
public class GradesTableAdapter extends AbstractTableAdapter<GradeHeaderModel, Void, BaseCell> {

    /**
     * View type values returned by the get*ItemViewType methods and switched on in the matching
     * create methods; cell types and header types are only compared within their own group.
     */
    public static final class CELL_TYPE {
        public static final int HEADER_CORNER = 0;
        public static final int HEADER_MATERIAL = 1;
        public static final int STUDENT_TITLE = 2;
        public static final int MATERIAL_SCORE = 3;
    }

    /**
     * Kept for building the corner holder and for binding column headers.
     */
    private Context context;
    private LayoutInflater inflater;
    private GradeHeaderViewHolder.Listener listener;

    public GradesTableAdapter(Context context, GradeHeaderViewHolder.Listener listener) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two cell types gives null; getCellItemViewType only returns
        // those two.
        switch (viewType) {
            case CELL_TYPE.STUDENT_TITLE:
                View userNameCell = inflater.inflate(R.layout.view_grades_table_cell_user_name, parent, false);
                return new UserCellViewHolder(userNameCell);

            case CELL_TYPE.MATERIAL_SCORE:
                View scoreCell = inflater.inflate(R.layout.view_grades_table_cell_user_score, parent, false);
                return new ScoreCellViewHolder(parent.getContext(), scoreCell);
        }

        return null;
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        // Likewise, only the two header types produce a holder.
        switch (viewType) {
            case CELL_TYPE.HEADER_CORNER:
                View cornerCell = inflater.inflate(R.layout.view_grades_table_cell_corner, parent, false);
                return new StudentTitleViewHolder(cornerCell, context);

            case CELL_TYPE.HEADER_MATERIAL:
                View headerCell = inflater.inflate(R.layout.view_grades_table_cell_material_header, parent, false);
                return new GradeHeaderViewHolder(headerCell, listener);
        }

        return null;
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        View userNameCell = inflater.inflate(R.layout.view_grades_table_cell_user_name, parent, false);
        return new UserCellViewHolder(userNameCell);
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int xPosition, int yPosition) {
        // The casts depend on getCellItemViewType returning STUDENT_TITLE for column 0. Changing one without
        // the other fails with ClassCastException.
        if (xPosition == 0) {
            ((UserCellViewHolder) holder).bind((StudentModel) cellItemModel, yPosition);
        } else {
            ((ScoreCellViewHolder) holder).bind((GradeCellModel) cellItemModel, yPosition);
        }
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int xPosition) {
        // The cast runs before the position check, so the header item at column 0 must also be a
        // GradeHeaderModel or null even though it is not bound.
        final GradeHeaderModel header = (GradeHeaderModel) columnHeaderItemModel;

        if (xPosition == 0) { // do nothing on student header cell

        } else { // regular column header
            ((GradeHeaderViewHolder) holder).bind(context, header);
        }
    }

    /**
     * Row headers keep their inflated layout unbound; student names come from the column 0 cells
     * instead.
     */
    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int yPosition) {

    }

    /**
     * position is the column index, the same one that onBindCellViewHolder tests as xPosition.
     */
    @Override
    public int getCellItemViewType(int position) {
        return position == 0 ? CELL_TYPE.STUDENT_TITLE : CELL_TYPE.MATERIAL_SCORE;
    }

    @Override
    public int getColumnHeaderItemViewType(int position) {
        // Matches onBindColumnHeaderViewHolder, which binds only headers past column 0.
        return position == 0 ? CELL_TYPE.HEADER_CORNER : CELL_TYPE.HEADER_MATERIAL;
    }

    @Override
    public int getRowHeaderItemViewType(int position) {
        // Every row header has type 0. onCreateRowHeaderViewHolder ignores the type and always builds a user
        // name holder.
        return 0;
    }
}
