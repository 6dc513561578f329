package com.elvalix.gradebook.activity;

import com.elvalix.gradebook.network.api.GradebookApi;

public final class ActivityBinder {

  public static void bindPresenter(BaseActivity activity, GradebookApi presenter) {
    activity.apiService = presenter;
  }
}
