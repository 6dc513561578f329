/*
 * Lets code outside BaseActivity put a GradebookApi straight into an activity's apiService field.
 */
package com.elvalix.gradebook.activity;

import com.elvalix.gradebook.network.api.GradebookApi;

public final class ActivityBinder {

  public static void injectApiService(BaseActivity activity, GradebookApi apiService) {
    activity.apiService = apiService;
  }
}
