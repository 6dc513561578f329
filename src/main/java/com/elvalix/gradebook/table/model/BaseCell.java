/*
 * Serializable base class for the table's student, header and grade cell models.
 */
package com.elvalix.gradebook.table.model;

import java.io.Serializable;

public abstract class BaseCell implements Serializable {

    public BaseCell(int viewType) {

    }
}
