/*
 * Hands a GradebookApi to an AttemptGradingFragment by setting its apiService field directly.
 */
package com.elvalix.gradebook.grading;

import com.elvalix.gradebook.network.api.GradebookApi;

public final class ComponentInjector {
    public static void injectDependency(AttemptGradingFragment target, GradebookApi apiService) {
        target.apiService = apiService;
    }
}
