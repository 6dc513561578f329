/*
 * Produces the configured OkHttpClient.Builder by resolving the cache, the Application and the
 * ContextProvider from their providers and passing them to AppModule.provideClientBuilder,
 * rejecting a null result with NullPointerException. The module adds interceptors to a fresh
 * builder, so each uncached get returns a separate builder with its own interceptor chain. The
 * component's caching wrapper means Retrofit receives exactly one builder.
 */
package com.elvalix.gradebook.di;

import android.app.Application;

import com.elvalix.gradebook.utils.ContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class ClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final AppModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ContextProvider> utilsProvider;

  public ClientBuilderFactory(
      AppModule module,
      Provider<Cache> cacheProvider,
      Provider<Application> applicationProvider,
      Provider<ContextProvider> utilsProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.applicationProvider = applicationProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    // The providers are read in argument order: cache, application, utils. Under the component's
    // wiring, the cache provider itself pulls the same cached Application first.
    return Preconditions.checkNotNull(
        module.provideClientBuilder(
            cacheProvider.get(), applicationProvider.get(), utilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClientBuilderFactory create(
      AppModule module,
      Provider<Cache> cacheProvider,
      Provider<Application> applicationProvider,
      Provider<ContextProvider> utilsProvider) {
    return new ClientBuilderFactory(module, cacheProvider, applicationProvider, utilsProvider);
  }

  public static OkHttpClient.Builder provideInstance(
      AppModule module,
      Provider<Cache> cacheProvider,
      Provider<Application> applicationProvider,
      Provider<ContextProvider> utilsProvider) {
    // Does the same as get but takes the providers as arguments, so a caller can obtain a builder
    // without keeping a factory instance.
    return proxyProvideClientBuilder(
        module, cacheProvider.get(), applicationProvider.get(), utilsProvider.get());
  }

  /**
   * Calls {@link AppModule#provideClientBuilder(Cache, Application, ContextProvider)} and rejects
   * a null result.
   */
  public static OkHttpClient.Builder proxyProvideClientBuilder(
      AppModule instance,
      Cache cache,
      Application application,
      ContextProvider contextProvider) {
    return Preconditions.checkNotNull(
        instance.provideClientBuilder(cache, application, contextProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
