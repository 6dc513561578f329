/*
 * Hands out the Application held by AppModule, throwing NullPointerException with a fixed message
 * if the module was built with null. The component caches this provider, and the cache,
 * context-provider and client-builder factories all read from it, so a null surfaces the first
 * time any of them is resolved.
 */
package com.elvalix.gradebook.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideInstance(AppModule module) {
    return proxyGetApplication(module);
  }

  /** Calls {@link AppModule#getApplication()} and rejects a null result. */
  public static Application proxyGetApplication(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
