/*
 * Sets the package-private apiService field of a CreatePostService to the given API client.
 */
package com.elvalix.gradebook.services;

import com.elvalix.gradebook.network.api.GradebookApi;

public final class CreatePostServiceInjector {
  public static void injectApiService(CreatePostService instance, GradebookApi apiService) {
    instance.apiService = apiService;
  }
}
