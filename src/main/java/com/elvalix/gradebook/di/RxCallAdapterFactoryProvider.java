/*
 * Supplies the RxJava 2 call adapter factory that lets GradebookApi methods return Rx types. It
 * comes from AppModule and is rejected with NullPointerException if null. The module creates a new
 * adapter factory per call, but the component wraps this class in a caching provider, so Retrofit
 * is configured with one adapter factory.
 */
package com.elvalix.gradebook.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RxCallAdapterFactoryProvider implements Factory<RxJava2CallAdapterFactory> {
  private final AppModule module;

  public RxCallAdapterFactoryProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return Preconditions.checkNotNull(
        module.provideRxCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RxCallAdapterFactoryProvider create(AppModule module) {
    return new RxCallAdapterFactoryProvider(module);
  }

  public static RxJava2CallAdapterFactory provideInstance(AppModule module) {
    return proxyProvideRxCallAdapterFactory(module);
  }

  /** Calls {@link AppModule#provideRxCallAdapterFactory()} and rejects a null result. */
  public static RxJava2CallAdapterFactory proxyProvideRxCallAdapterFactory(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRxCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
