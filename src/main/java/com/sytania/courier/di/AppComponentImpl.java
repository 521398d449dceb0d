/*
 * Wires the app's object graph from one AppModule. initialize wraps every module-backed factory in
 * DoubleCheck, so each dependency is built once, on first request, and then shared. Two HTTP
 * stacks are assembled: a plain one, whose ApiService feeds the Authenticator, and an
 * authenticated one carrying the token interceptor and that Authenticator, which backs the order
 * cache and the repository. Getters hand out the cached objects, and the inject methods push them
 * into fields of the services and the application object. A Builder requiring an AppModule is the
 * only public way to construct an instance.
 */
package com.sytania.courier.di;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.courier.AppInjector;
import com.sytania.courier.SytaniaApp;
import com.sytania.courier.data.ApiService;
import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.DeviceIdProvider;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.data.GpsStateHolder;
import com.sytania.courier.data.LocationAccess;
import com.sytania.courier.data.OrderCacheProvider;
import com.sytania.courier.data.OrderInfoStream;
import com.sytania.courier.fcm.SytaniaFirebaseMessagingService;
import com.sytania.courier.fcm.SytaniaFirebaseMessagingService_MembersInjector;
import com.sytania.courier.fcm.NotificationHandler;
import com.sytania.courier.fcm.SoundService;
import com.sytania.courier.fcm.SoundService_MembersInjector;
import com.sytania.courier.service.AppService;
import com.sytania.courier.service.AppService_MembersInjector;
import com.sytania.courier.util.config.ConfigHelper;
import com.sytania.courier.util.config.ConfigStore;
import com.sytania.courier.util.location.LocationSettingsChecker;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class AppComponentImpl implements AppComponent {
  /**
   * Each Provider field is written once, in initialize, and holds a DoubleCheck wrapper, so
   * repeated get() calls return one instance for the component's lifetime.
   */
  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<Scheduler> computationSchedulerProvider;

  private Provider<LocationSettingsChecker> locationSettingsCheckerProvider;

  private Provider<NotificationHandler> notificationHandlerProvider;

  private Provider<MediaPlayer> mediaPlayerProvider;

  private Provider<Interceptor> appInterceptorProvider;

  private Provider<Context> contextProvider;

  private Provider<AuthTokenHolder> tokenHolderProvider;

  private Provider<Interceptor> tokenInterceptorProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<AssetManager> assetManagerProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider;

  private Provider<Moshi> moshiProvider;

  private Provider<MoshiConverterFactory> converterFactoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<Authenticator> authenticatorProvider;

  private Provider<OkHttpClient> authenticatedClientProvider;

  private Provider<Retrofit> authenticatedRetrofitProvider;

  private Provider<ApiService> authenticatedApiServiceProvider;

  private Provider<DeviceIdProvider> deviceIdProviderProvider;

  private Provider<OrderCacheProvider> orderCacheProvider;

  private Provider<CourierRepository> repositoryProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<ConfigHelper> configHelperProvider;

  private Provider<LocationAccess> locationAccessProvider;

  private Provider<GpsStateHolder> gpsStateHolderProvider;

  private Provider<OrderInfoStream> orderInfoStreamProvider;

  private Provider<FirebaseInstanceId> firebaseInstanceIdProvider;

  private Provider<ConfigStore> configStoreProvider;

  /**
   * Assignment order matters, because a provider field passed to a create call is passed with its
   * current value. Moving contextProvider below tokenHolderProvider, say, would hand
   * TokenHolderFactory a null provider, and it would fail on its first get(). Nothing is built
   * here; factories run only when a getter or inject method first asks.
   */
  private void initialize(final AppModule appModuleParam) {
      this.appInterceptorProvider = DoubleCheck.provider(AppInterceptorFactory.create(appModuleParam));
      this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModuleParam));
      this.tokenHolderProvider = DoubleCheck.provider(TokenHolderFactory.create(appModuleParam, contextProvider));
      this.tokenInterceptorProvider = DoubleCheck.provider(TokenInterceptorFactory.create(appModuleParam, tokenHolderProvider));
      // The logging interceptor comes from CallFactoryProvider and is shared by both the plain and
      // the authenticated HTTP client.
      this.loggingInterceptorProvider = DoubleCheck.provider(CallFactoryProvider.create(appModuleParam));
      this.assetManagerProvider = DoubleCheck.provider(AssetManagerFactory.create(appModuleParam, contextProvider));
      // The plain client gets the app interceptor, the logging interceptor and the asset manager,
      // but no token interceptor or Authenticator.
      this.okHttpClientProvider = DoubleCheck.provider(ClientFactory.create(appModuleParam, appInterceptorProvider, loggingInterceptorProvider, assetManagerProvider));
      this.callAdapterFactoryProvider = DoubleCheck.provider(RxCallAdapterFactory.create(appModuleParam));
      this.moshiProvider = DoubleCheck.provider(MoshiFactory.create(appModuleParam));
      this.converterFactoryProvider = DoubleCheck.provider(ConverterFactory.create(appModuleParam, moshiProvider));
      this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(appModuleParam, okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider));
      // This ApiService sits on the plain Retrofit and is what the Authenticator receives. The
      // authenticated chain below cannot serve here, because its client includes the
      // Authenticator, which would make the Authenticator depend on itself.
      this.apiServiceProvider = DoubleCheck.provider(ApiDataFactory.create(appModuleParam, retrofitProvider));
      this.authenticatorProvider = DoubleCheck.provider(AuthenticatorFactory.create(appModuleParam, apiServiceProvider, tokenHolderProvider));
      // The authenticated client adds the token interceptor and the Authenticator to the same app
      // interceptor, logging interceptor and asset manager. The next step reuses the shared call
      // adapter and converter factories.
      this.authenticatedClientProvider = DoubleCheck.provider(AppServiceFactory.create(appModuleParam, appInterceptorProvider, tokenInterceptorProvider, loggingInterceptorProvider, authenticatorProvider, assetManagerProvider));
      this.authenticatedRetrofitProvider = DoubleCheck.provider(RetrofitClientFactory.create(appModuleParam, authenticatedClientProvider, callAdapterFactoryProvider, converterFactoryProvider));
      this.authenticatedApiServiceProvider = DoubleCheck.provider(RetrofitDataFactory.create(appModuleParam, authenticatedRetrofitProvider));
      this.deviceIdProviderProvider = DoubleCheck.provider(DeviceIdProviderFactory.create(appModuleParam));
      this.orderCacheProvider = DoubleCheck.provider(OrderCacheProviderFactory.create(appModuleParam, authenticatedApiServiceProvider));
      // The order cache and the repository both take the authenticated ApiService. The repository
      // also shares tokenHolderProvider with the token interceptor and the Authenticator, so all
      // of them see one AuthTokenHolder.
      this.repositoryProvider = DoubleCheck.provider(ComposedRepositoryFactory.create(appModuleParam, authenticatedApiServiceProvider, tokenHolderProvider, deviceIdProviderProvider, orderCacheProvider));
      this.errorHandlerProvider = DoubleCheck.provider(ErrorHandlerFactory.create(appModuleParam, contextProvider));
      this.configHelperProvider = DoubleCheck.provider(ConfigHelperFactory.create(appModuleParam, contextProvider));
      this.locationAccessProvider = DoubleCheck.provider(LocationAccessFactory.create(appModuleParam, configHelperProvider));
      this.gpsStateHolderProvider = DoubleCheck.provider(GpsStateHolderFactory.create(appModuleParam));
      // The order info stream reads the same shared token holder and the same Moshi that the
      // converter factory uses.
      this.orderInfoStreamProvider = DoubleCheck.provider(OrderInfoStreamFactory.create(appModuleParam, tokenHolderProvider, moshiProvider));
      this.firebaseInstanceIdProvider = DoubleCheck.provider(InstanceIdFactory.create(appModuleParam));
      this.configStoreProvider = DoubleCheck.provider(ConfigStoreFactory.create(appModuleParam));
      // The schedulers, location settings checker, notification handler and media player depend on
      // nothing assigned earlier except contextProvider, so their place at the end is free.
      this.ioSchedulerProvider = DoubleCheck.provider(IoSchedulerFactory.create(appModuleParam));
      this.mainSchedulerProvider = DoubleCheck.provider(SubscribeSchedulerFactory.create(appModuleParam));
      this.computationSchedulerProvider = DoubleCheck.provider(ComputationSchedulerFactory.create(appModuleParam));
      this.locationSettingsCheckerProvider = DoubleCheck.provider(LocationSettingsCheckerFactory.create(appModuleParam));
      this.notificationHandlerProvider = DoubleCheck.provider(NotificationHandlerFactory.create(appModuleParam, contextProvider));
      this.mediaPlayerProvider = DoubleCheck.provider(MediaPlayerFactory.create(appModuleParam, contextProvider));
  }

  /**
   * Fills an AppService's fields from the cached providers. The repository handed over is the one
   * getApiRepository returns, and the three schedulers are the ones the scheduler getters return.
   */
  private AppService injectAppService(AppService instance) {
    AppService_MembersInjector.injectRepository(instance, repositoryProvider.get());
    AppService_MembersInjector.injectLocationAccess(instance, locationAccessProvider.get());
    AppService_MembersInjector.injectGpsStateHolder(instance, gpsStateHolderProvider.get());
    AppService_MembersInjector.injectLocationSettingsChecker(instance, locationSettingsCheckerProvider.get());
    AppService_MembersInjector.injectComputationScheduler(instance, computationSchedulerProvider.get());
    AppService_MembersInjector.injectMainScheduler(instance, mainSchedulerProvider.get());
    AppService_MembersInjector.injectIoScheduler(instance, ioSchedulerProvider.get());
    return instance;
  }

  /**
   * The application object receives its notification handler through AppInjector. It is the same
   * cached instance later given to the messaging service.
   */
  private SytaniaApp injectSytaniaApp(SytaniaApp instance) {
    AppInjector.setNotificationHandler(instance, notificationHandlerProvider.get());
    return instance;
  }

  /**
   * The repository is the same instance that AppService and getApiRepository() return.
   */
  private SytaniaFirebaseMessagingService injectSytaniaFirebaseMessagingService(SytaniaFirebaseMessagingService instance) {
    SytaniaFirebaseMessagingService_MembersInjector.injectNotificationHandler(instance, notificationHandlerProvider.get());
    SytaniaFirebaseMessagingService_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * The sound service gets the single MediaPlayer, built from the application Context on first
   * request.
   */
  private SoundService injectSoundService(SoundService instance) {
    SoundService_MembersInjector.injectMediaPlayer(instance, mediaPlayerProvider.get());
    return instance;
  }

  /**
   * Each inject overload returns nothing; the private helper changes the passed instance in place,
   * so callers keep using their own reference.
   */
  @Override
  public void inject(SytaniaFirebaseMessagingService service) {
    injectSytaniaFirebaseMessagingService(service);
  }

  /**
   * Each getter's first call builds the object and any dependencies not yet built; later calls
   * return that same object.
   */
  @Override
  public AuthTokenHolder getTokenHolder() {
    return tokenHolderProvider.get();
  }

  @Override
  public LocationAccess getLocationAccess() {
    return locationAccessProvider.get();
  }

  @Override
  public GpsStateHolder getGpsStateHolder() {
    return gpsStateHolderProvider.get();
  }

  @Override
  public FirebaseInstanceId getFirebaseInstanceId() {
    return firebaseInstanceIdProvider.get();
  }

  @Override
  public void injectApp(SytaniaApp app) {
    injectSytaniaApp(app);
  }

  @Override
  public ConfigStore getConfigStore() {
    return configStoreProvider.get();
  }

  @Override
  public void inject(SoundService service) {
    injectSoundService(service);
  }

  @Override
  public ErrorHandler getErrorHandler() {
    return errorHandlerProvider.get();
  }

  @Override
  public CourierRepository getApiRepository() {
    return repositoryProvider.get();
  }

  @Override
  public Scheduler getComputationScheduler() {
    return computationSchedulerProvider.get();
  }

  @Override
  public void inject(AppService service) {
    injectAppService(service);
  }

  @Override
  public Scheduler getIoScheduler() {
    return ioSchedulerProvider.get();
  }

  @Override
  public Scheduler getMainThreadScheduler() {
    return mainSchedulerProvider.get();
  }

  /**
   * Private so that only Builder.build creates components, and only after checking that an
   * AppModule was supplied.
   */
  private AppComponentImpl(AppModule appModuleParam) {
    initialize(appModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * A null module is rejected here by Preconditions.checkNotNull rather than later at build
     * time.
     */
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public AppComponent build() {
      // Throws if appModule was never set, so initialize always receives a non-null module.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }
  }
}
