/*
 * Assembles the Retrofit instance by resolving four providers (call adapter, converter, base URL
 * and client builder) and passing them to AppModule.provideRetrofit, which fails with
 * NullPointerException on a null result. The component hands it cached providers for the adapter,
 * converter and builder, plus an uncached base-URL provider, and it caches this factory's result
 * too. So the base URL and client are fixed when the first Retrofit is built. get and
 * provideInstance read the providers in the same order, so their side effects happen in the same
 * sequence.
 */
package com.elvalix.gradebook.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<RxJava2CallAdapterFactory> rxCallAdapterFactoryProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public RetrofitFactory(
      AppModule module,
      Provider<RxJava2CallAdapterFactory> rxCallAdapterFactoryProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.rxCallAdapterFactoryProvider = rxCallAdapterFactoryProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // An unparsable URL from baseUrlProvider makes Retrofit.Builder.baseUrl throw
    // IllegalArgumentException inside provideRetrofit, before the null check is reached.
    return Preconditions.checkNotNull(
        module.provideRetrofit(
            rxCallAdapterFactoryProvider.get(),
            converterFactoryProvider.get(),
            baseUrlProvider.get(),
            clientBuilderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(
      AppModule module,
      Provider<RxJava2CallAdapterFactory> rxCallAdapterFactoryProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    return new RetrofitFactory(
        module,
        rxCallAdapterFactoryProvider,
        converterFactoryProvider,
        baseUrlProvider,
        clientBuilderProvider);
  }

  public static Retrofit provideInstance(
      AppModule module,
      Provider<RxJava2CallAdapterFactory> rxCallAdapterFactoryProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    // Takes providers rather than values so each dependency is resolved at call time, in the same
    // order as get.
    return proxyProvideRetrofit(
        module,
        rxCallAdapterFactoryProvider.get(),
        converterFactoryProvider.get(),
        baseUrlProvider.get(),
        clientBuilderProvider.get());
  }

  /**
   * Calls {@link AppModule#provideRetrofit(RxJava2CallAdapterFactory, Converter.Factory, String,
   * OkHttpClient.Builder)} and rejects a null result.
   */
  public static Retrofit proxyProvideRetrofit(
      AppModule instance,
      RxJava2CallAdapterFactory rxCallAdapterFactory,
      Converter.Factory converterFactory,
      String baseUrl,
      OkHttpClient.Builder httpClient) {
    // Whatever builder is passed is built into a client inside the module, so calling this twice
    // with one builder yields two clients that share its interceptors and cache.
    return Preconditions.checkNotNull(
        instance.provideRetrofit(rxCallAdapterFactory, converterFactory, baseUrl, httpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
