/*
 * Supplies the GradebookApi by taking a Retrofit from its provider and passing it to
 * AppModule.provideApiService, throwing NullPointerException with a fixed message if the module
 * returns null. The component wraps this factory in a caching provider, so the module normally
 * runs once. Calling get on the bare factory builds a fresh Retrofit proxy each time.
 */
package com.elvalix.gradebook.di;

import com.elvalix.gradebook.network.api.GradebookApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<GradebookApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GradebookApi get() {
    // Each call asks retrofitProvider for a Retrofit; under the component's wiring that provider
    // caches, so it is the same instance every time.
    return Preconditions.checkNotNull(
        module.provideApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiServiceFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  public static GradebookApi provideInstance(
      AppModule module, Provider<Retrofit> retrofitProvider) {
    return proxyProvideApiService(module, retrofitProvider.get());
  }

  /** Calls {@link AppModule#provideApiService(Retrofit)} and rejects a null result. */
  public static GradebookApi proxyProvideApiService(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideApiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
