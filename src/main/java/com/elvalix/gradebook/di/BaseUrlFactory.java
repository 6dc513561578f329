/*
 * Supplies the API base URL by asking AppModule on every get, throwing NullPointerException if the
 * module yields null. Retrofit reads it through this provider when it is built, so the URL is
 * fixed for the life of the component's cached Retrofit.
 */
package com.elvalix.gradebook.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
  private final AppModule module;

  public BaseUrlFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BaseUrlFactory create(AppModule module) {
    return new BaseUrlFactory(module);
  }

  public static String provideInstance(AppModule module) {
    return proxyProvideBaseUrl(module);
  }

  /** Calls {@link AppModule#provideBaseUrl()} and rejects a null result. */
  public static String proxyProvideBaseUrl(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
