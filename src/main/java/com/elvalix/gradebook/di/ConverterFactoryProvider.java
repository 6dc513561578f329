/*
 * Supplies the Retrofit converter factory from AppModule, which returns a new Jackson-based one
 * per call, and throws NullPointerException if the module returns null. The component caches this
 * provider, so Retrofit receives a single converter factory. get, provideInstance and
 * proxyProvideConverterFactory all end in the same module call.
 */
package com.elvalix.gradebook.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class ConverterFactoryProvider implements Factory<Converter.Factory> {
  private final AppModule module;

  public ConverterFactoryProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return Preconditions.checkNotNull(
        module.provideConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConverterFactoryProvider create(AppModule module) {
    return new ConverterFactoryProvider(module);
  }

  public static Converter.Factory provideInstance(AppModule module) {
    return proxyProvideConverterFactory(module);
  }

  /** Calls {@link AppModule#provideConverterFactory()} and rejects a null result. */
  public static Converter.Factory proxyProvideConverterFactory(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
