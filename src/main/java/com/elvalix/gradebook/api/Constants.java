/*
 * Holds one shared Integer constant, implicitly public, static and final.
 */
package com.elvalix.gradebook.api;

public interface Constants {
    Integer fixedInteger = 14;
}
