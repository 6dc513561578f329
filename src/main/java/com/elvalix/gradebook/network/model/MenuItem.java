package com.elvalix.gradebook.network.model;

/**
 * A row of the attempt and attachment option menus: the same id and label as GradebookIdName.
 */
public class MenuItem extends GradebookIdName {
}
