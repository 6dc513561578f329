/*
 * Stand-in for TableView's SelectionHandler, which no registry serves. The stand-in table marks
 * no cell as selected, so there is never a selection to clear.
 */
package com.evrencoskun.tableview.handler;

public class SelectionHandler {

    public void clearSelection() {
    }
}
