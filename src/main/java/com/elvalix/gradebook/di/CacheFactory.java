/*
 * Builds the OkHttp response cache from the Application its provider yields, via
 * AppModule.provideCache, and throws NullPointerException if that returns null. get and
 * provideInstance both create a new Cache on every call; only the component's caching wrapper
 * limits it to one instance per component.
 */
package com.elvalix.gradebook.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheFactory implements Factory<Cache> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public CacheFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.provideCache(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new CacheFactory(module, applicationProvider);
  }

  public static Cache provideInstance(
      AppModule module, Provider<Application> applicationProvider) {
    // The application is resolved first, so a failure there stops provideCache from ever running.
    return proxyProvideCache(module, applicationProvider.get());
  }

  /** Calls {@link AppModule#provideCache(Application)} and rejects a null result. */
  public static Cache proxyProvideCache(AppModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideCache(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
