/*
 * Stand-in for TableView (com.evrencoskun.tableview), which no registry serves: a grid with the
 * column headers on top and a row of cells for each item, scrolled sideways together and the
 * rows up and down under the headers. Taps and long presses go to the ITableViewListener.
 * Written from the app's calls; only the members it calls.
 */
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.handler.SelectionHandler;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's TableView lays out with RecyclerViews and shows a row-header column. This stub
 * builds every header and cell view at once with no recycling, and it never creates or binds row
 * headers, so onRowHeaderClicked and onRowHeaderLongPressed are never called.
 */
public class TableView extends FrameLayout {

    private final HorizontalScrollView horizontalScroll;
    private final LinearLayout headerRow;
    private final LinearLayout rows;
    private final SelectionHandler selectionHandler = new SelectionHandler();
    private final List<AbstractViewHolder> headerHolders = new ArrayList<>();
    private final List<List<AbstractViewHolder>> cellHolders = new ArrayList<>();
    private AbstractTableAdapter adapter;
    private ITableViewListener listener;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalScroll = new HorizontalScrollView(context);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        headerRow = new LinearLayout(context);
        ScrollView verticalScroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        verticalScroll.addView(rows);
        grid.addView(headerRow);
        grid.addView(verticalScroll, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        horizontalScroll.addView(grid, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(horizontalScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        this.adapter = adapter;
        adapter.setTableView(this);
        rebuild();
    }

    public void setTableViewListener(ITableViewListener listener) {
        this.listener = listener;
    }

    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    public void scrollToColumnPosition(int column) {
        if (column >= 0 && column < headerRow.getChildCount()) {
            final View header = headerRow.getChildAt(column);
            horizontalScroll.post(() -> horizontalScroll.scrollTo(header.getLeft(), 0));
        }
    }

    /** Makes every header and cell view again from the adapter's items. */
    @SuppressWarnings("unchecked")
    public void rebuild() {
        headerRow.removeAllViews();
        rows.removeAllViews();
        headerHolders.clear();
        cellHolders.clear();
        List<Object> headers = adapter.getColumnHeaderItems();
        for (int column = 0; column < headers.size(); column++) {
            final int c = column;
            final AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(headerRow, adapter.getColumnHeaderItemViewType(column));
            adapter.onBindColumnHeaderViewHolder(holder, headers.get(column), column);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onColumnHeaderClicked(holder, c);
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (listener != null) listener.onColumnHeaderLongPressed(holder, c);
                return true;
            });
            headerRow.addView(holder.itemView);
            headerHolders.add(holder);
        }
        List<List<Object>> cells = adapter.getCellItems();
        for (int row = 0; row < cells.size(); row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            List<AbstractViewHolder> rowHolders = new ArrayList<>();
            for (int column = 0; column < cells.get(row).size(); column++) {
                final int c = column;
                final int r = row;
                final AbstractViewHolder holder = adapter.onCreateCellViewHolder(rowLayout, adapter.getCellItemViewType(column));
                adapter.onBindCellViewHolder(holder, cells.get(row).get(column), column, row);
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) listener.onCellClicked(holder, c, r);
                });
                holder.itemView.setOnLongClickListener(v -> {
                    if (listener != null) listener.onCellLongPressed(holder, c, r);
                    return true;
                });
                rowLayout.addView(holder.itemView);
                rowHolders.add(holder);
            }
            rows.addView(rowLayout);
            cellHolders.add(rowHolders);
        }
    }

    /** Binds one cell's holder again to the adapter's item. */
    public void rebindCell(int column, int row) {
        if (row < cellHolders.size() && column < cellHolders.get(row).size()) {
            adapter.onBindCellViewHolder(cellHolders.get(row).get(column), adapter.getCellItem(column, row), column, row);
        }
    }
}
