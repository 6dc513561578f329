/*
 * Builds the network-layer object graph from one AppModule and injects the resulting GradebookApi
 * into activities, fragments and services. initialize chains factories so that each provider reads
 * the ones assigned before it, and wraps most of them in DoubleCheck so each value is made once on
 * first use and then shared. Nothing is constructed until the first inject call asks for the API;
 * then Application, Cache, ContextProvider, client builder, Retrofit and the API are created in
 * dependency order. Callers must go through builder(), set the module and call build before
 * injecting.
 */
package com.elvalix.gradebook.di;

import android.app.Application;

import com.elvalix.gradebook.activity.ActivityBinder;
import com.elvalix.gradebook.activity.BaseActivity;
import com.elvalix.gradebook.grading.AttemptGradingFragment;
import com.elvalix.gradebook.grading.ComponentInjector;
import com.elvalix.gradebook.login_old_code.AuthenticatorInjector;
import com.elvalix.gradebook.login_old_code.TeamieAccountAuthenticator;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.services.CreatePostService;
import com.elvalix.gradebook.services.CreatePostServiceInjector;
import com.elvalix.gradebook.utils.ContextProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class AppComponentImpl implements AppComponent {
  private BaseUrlFactory baseUrlProvider;

  private Provider<Converter.Factory> converterFactoryProvider;

  private Provider<RxJava2CallAdapterFactory> rxCallAdapterFactoryProvider;

  private Provider<Cache> cacheProvider;

  private Provider<Application> applicationProvider;

  private Provider<ContextProvider> utilsProvider;

  private Provider<OkHttpClient.Builder> clientBuilderProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<GradebookApi> apiServiceProvider;

  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call captures provider fields that are already assigned, so
   * moving a block above the ones it uses would hand a null provider to the factory, which would
   * fail only when get is first called.
   */
  private void initialize(final Builder builder) {

    this.rxCallAdapterFactoryProvider =
        dagger.internal.DoubleCheck.provider(RxCallAdapterFactoryProvider.create(builder.appModule));

    this.converterFactoryProvider =
        dagger.internal.DoubleCheck.provider(ConverterFactoryProvider.create(builder.appModule));

    // The base URL is not cached and is read from the module on every request for it.
    this.baseUrlProvider = BaseUrlFactory.create(builder.appModule);

    this.applicationProvider =
        dagger.internal.DoubleCheck.provider(ApplicationFactory.create(builder.appModule));

    this.cacheProvider =
        dagger.internal.DoubleCheck.provider(CacheFactory.create(builder.appModule, applicationProvider));

    this.utilsProvider =
        dagger.internal.DoubleCheck.provider(UtilsFactory.create(builder.appModule, applicationProvider));

    this.clientBuilderProvider =
        dagger.internal.DoubleCheck.provider(
            ClientBuilderFactory.create(
                builder.appModule, cacheProvider, applicationProvider, utilsProvider));

    // Because the Retrofit is cached, the base URL is in effect read only once, when the first
    // Retrofit is built; later changes to what the module returns do not reach the API already
    // handed out.
    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(
            RetrofitFactory.create(
                builder.appModule,
                rxCallAdapterFactoryProvider,
                converterFactoryProvider,
                baseUrlProvider,
                clientBuilderProvider));

    // Every inject method below reads this provider, so all injected objects share one
    // GradebookApi instance.
    this.apiServiceProvider =
        dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(builder.appModule, retrofitProvider));
  }

  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    injectBaseActivity2(baseActivity);
  }

  /**
   * Returns the same object only for chaining; the public method ignores the return value.
   */
  private BaseActivity injectBaseActivity2(BaseActivity baseActivity) {
    ActivityBinder.injectApiService(baseActivity, apiServiceProvider.get());
    return baseActivity;
  }

  @Override
  public void injectLoginActivity(TeamieAccountAuthenticator loginActivity) {
    injectLoginActivity2(loginActivity);
  }

  private TeamieAccountAuthenticator injectLoginActivity2(
      TeamieAccountAuthenticator loginActivity) {
    AuthenticatorInjector.inject(loginActivity, apiServiceProvider.get());
    return loginActivity;
  }

  @Override
  public void injectAttemptGradingFragment(AttemptGradingFragment attemptGradingFragment) {
    injectAttemptGradingFragment2(attemptGradingFragment);
  }

  private AttemptGradingFragment injectAttemptGradingFragment2(
      AttemptGradingFragment attemptGradingFragment) {
    ComponentInjector.injectDependency(attemptGradingFragment, apiServiceProvider.get());
    return attemptGradingFragment;
  }

  @Override
  public void injectCreatePostService(CreatePostService createPostService) {
    injectCreatePostService2(createPostService);
  }

  private CreatePostService injectCreatePostService2(CreatePostService createPostService) {
    CreatePostServiceInjector.injectApiService(createPostService, apiServiceProvider.get());
    return createPostService;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Rejects a missing module here with IllegalStateException, instead of letting the factories
      // fail later with a NullPointerException on first get.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // A null module throws NullPointerException here, so build's own check only catches the case
      // where this setter was never called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
