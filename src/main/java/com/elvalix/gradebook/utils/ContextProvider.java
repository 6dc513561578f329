/*
 * Declares no members; AppContextProvider implements it as a marker type.
 */
package com.elvalix.gradebook.utils;

public interface ContextProvider {
}
