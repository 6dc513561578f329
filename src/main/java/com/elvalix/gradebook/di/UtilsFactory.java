/*
 * Builds the ContextProvider by passing the Application from its provider to
 * AppModule.provideUtils, which wraps it in an AppContextProvider, and throws NullPointerException
 * if the result is null. The component caches this provider and hands it only to the
 * client-builder factory, so one ContextProvider is created when the HTTP client builder is first
 * requested.
 */
package com.elvalix.gradebook.di;

import android.app.Application;

import com.elvalix.gradebook.utils.ContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsFactory implements Factory<ContextProvider> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public UtilsFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContextProvider get() {
    // applicationProvider is read on each call; the component's version returns the same cached
    // Application every time.
    return Preconditions.checkNotNull(
        module.provideUtils(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtilsFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new UtilsFactory(module, applicationProvider);
  }

  public static ContextProvider provideInstance(
      AppModule module, Provider<Application> applicationProvider) {
    return proxyProvideUtils(module, applicationProvider.get());
  }

  /** Calls {@link AppModule#provideUtils(Application)} and rejects a null result. */
  public static ContextProvider proxyProvideUtils(AppModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideUtils(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
