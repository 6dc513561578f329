/*
 * Single-method callback, onAction, taking no arguments and returning nothing.
 */
package com.elvalix.gradebook.listener;

public interface ActionCallback {
    void onAction();
}
