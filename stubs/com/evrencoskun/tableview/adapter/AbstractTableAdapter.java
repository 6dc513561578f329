/*
 * Stand-in for TableView's AbstractTableAdapter, which no registry serves: holds the column
 * headers and the rows of cells, and makes and binds their holders for the TableView stand-in.
 * Only the members the app calls or overrides.
 */
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {

    private List<CH> columnHeaderItems = new ArrayList<>();
    private List<List<C>> cellItems = new ArrayList<>();
    private TableView tableView;

    public AbstractTableAdapter(Context context) {
    }

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * This stub's TableView never calls onCreateRowHeaderViewHolder, onBindRowHeaderViewHolder or
     * getRowHeaderItemViewType, unlike the library, which uses them to build its row-header
     * column.
     */
    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition);

    public abstract int getCellItemViewType(int column);

    public abstract int getColumnHeaderItemViewType(int column);

    public abstract int getRowHeaderItemViewType(int row);

    public void setColumnHeaderItems(List<CH> columnHeaderItems) {
        this.columnHeaderItems = new ArrayList<>(columnHeaderItems);
        notifyDataSetChanged();
    }

    public void setCellItems(List<List<C>> cellItems) {
        this.cellItems = new ArrayList<>(cellItems);
        notifyDataSetChanged();
    }

    public CH getColumnHeaderItem(int column) {
        return columnHeaderItems.get(column);
    }

    public C getCellItem(int column, int row) {
        return cellItems.get(row).get(column);
    }

    public List<CH> getColumnHeaderItems() {
        return columnHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return cellItems;
    }

    public void changeCellItem(int columnPosition, int rowPosition, C cellModel) {
        List<C> row = new ArrayList<>(cellItems.get(rowPosition));
        row.set(columnPosition, cellModel);
        cellItems.set(rowPosition, row);
        if (tableView != null) {
            tableView.rebindCell(columnPosition, rowPosition);
        }
    }

    public void notifyDataSetChanged() {
        if (tableView != null) {
            tableView.rebuild();
        }
    }

    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }
}
