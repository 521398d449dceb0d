/*
 * Wires a LoginController with a LoginPresenter and a ConfigStore, all taken from an AppComponent.
 * The builder requires an AppComponent and falls back to a new AuthModule when none is given.
 * initialize creates one Provider per dependency, each calling an AppComponent getter and
 * rejecting null, and feeds them to MainPresenterFactory. DoubleCheck memoizes that factory's
 * output, so every inject on one component instance hands out the same presenter. inject sets the
 * presenter first and then the ConfigStore, which is fetched fresh from the AppComponent on each
 * call.
 */
package com.sytania.courier.auth.di;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.di.AppComponent;
import com.sytania.courier.di.main.ConfigInjector;
import com.sytania.courier.di.main.LoginController;
import com.sytania.courier.di.main.LoginPresenter;
import com.sytania.courier.util.config.ConfigStore;

import io.reactivex.Scheduler;

public final class DaggerMainComponent implements Injector {
  /**
   * Kept because injectMainActivity reads the ConfigStore straight from the AppComponent instead
   * of through a provider field.
   */
  private final AppComponent appComponent;

  private javax.inject.Provider<CourierRepository> repositoryProvider;

  private javax.inject.Provider<AuthTokenHolder> serviceClientProvider;

  private javax.inject.Provider<ErrorHandler> errorHandlerProvider;

  private javax.inject.Provider<FirebaseInstanceId> instanceIdProvider;

  private javax.inject.Provider<Scheduler> executorProvider;

  private javax.inject.Provider<Scheduler> schedulerProvider;

  /**
   * Holds the DoubleCheck wrapper, not the bare factory. The first get builds the presenter and
   * queries the six dependency providers; later calls return that same instance.
   */
  private javax.inject.Provider<LoginPresenter> presenterProvider;

  /**
   * Private, so only the builder creates components, after build has checked that an AppComponent
   * is set.
   */
  private DaggerMainComponent(AuthModule authModule, AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(authModule, appComponentParam);
  }

  public static DaggerMainComponentBuilder builder() {
    return new DaggerMainComponentBuilder();
  }

  /**
   * The dependency providers must be assigned before MainPresenterFactory.create runs, because
   * create stores the field values it receives. If they were assigned after it, the factory would
   * hold null providers and fail with a NullPointerException on the first inject.
   */
  private void initialize(final AuthModule authModule, final AppComponent appComponentParam) {
    // Each provider stores only the AppComponent and calls its getter on every get, so nothing is
    // fetched here.
    this.repositoryProvider = new RepositoryProvider(appComponentParam);
    this.serviceClientProvider = new ServiceClientProvider(appComponentParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
    this.instanceIdProvider = new InstanceIdProvider(appComponentParam);
    // executorProvider returns the IO scheduler and schedulerProvider returns the main-thread
    // scheduler, which the factory passes on as the presenter's io and ui schedulers.
    this.executorProvider = new ExecutorProvider(appComponentParam);
    this.schedulerProvider = new SchedulerProvider(appComponentParam);
    // The factory is passed through DoubleCheck, and the wrapped result is the provider used for every
    // injection.
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            MainPresenterFactory.create(
                authModule,
                repositoryProvider,
                serviceClientProvider,
                errorHandlerProvider,
                instanceIdProvider,
                executorProvider,
                schedulerProvider));
  }

  @Override
  public void inject(LoginController mainActivity) {
    injectMainActivity(mainActivity);
  }

  private LoginController injectMainActivity(LoginController instance) {
    // The presenter is set before the ConfigStore. If the AppComponent returns a null ConfigStore,
    // the check below throws a NullPointerException after the presenter has already been assigned.
    ConfigInjector.injectPresenter(instance, presenterProvider.get());
    ConfigStore configStore = appComponent.getConfigStore();
    dagger.internal.Preconditions.checkNotNull(
            configStore,
            "Cannot return null from a non-@Nullable component method");
    ConfigInjector.injectConfig(instance, configStore);
    return instance;
  }

  public static final class DaggerMainComponentBuilder {
    private AuthModule mainModule;

    private AppComponent appComponent;

    private DaggerMainComponentBuilder() {}

    /**
     * A missing module is replaced with a new AuthModule. A missing AppComponent makes
     * checkBuilderRequirement throw IllegalStateException, so appComponent must be called before
     * build.
     */
    public Injector build() {
      if (mainModule == null) {
        this.mainModule = new AuthModule();
      }
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMainComponent(mainModule, appComponent);
    }

    public DaggerMainComponentBuilder mainModule(AuthModule mainModule) {
      // Rejects null at once with a NullPointerException, so the default in build applies only
      // when this setter is never called.
      dagger.internal.Preconditions.checkNotNull(mainModule);
      this.mainModule = mainModule;
      return this;
    }

    public DaggerMainComponentBuilder appComponent(AppComponent appComponent) {
      dagger.internal.Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }
  }

  /**
   * Each nested provider follows the same pattern: it calls one AppComponent getter per get and
   * throws a NullPointerException with the message below if that getter returns null. A missing
   * binding therefore surfaces at injection time, not at build.
   */
  private static class RepositoryProvider implements javax.inject.Provider<CourierRepository> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CourierRepository get() {
      CourierRepository provided = appComponent.getApiRepository();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  private static class ServiceClientProvider implements javax.inject.Provider<AuthTokenHolder> {
    private final AppComponent appComponent;

    ServiceClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthTokenHolder get() {
      AuthTokenHolder provided = appComponent.getTokenHolder();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  private static class ErrorHandlerProvider implements javax.inject.Provider<ErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ErrorHandler get() {
      ErrorHandler provided = appComponent.getErrorHandler();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  private static class InstanceIdProvider implements javax.inject.Provider<FirebaseInstanceId> {
    private final AppComponent appComponent;

    InstanceIdProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseInstanceId get() {
      FirebaseInstanceId provided = appComponent.getFirebaseInstanceId();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the main-thread scheduler.
   */
  private static class SchedulerProvider implements javax.inject.Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      Scheduler provided = appComponent.getMainThreadScheduler();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }

  /**
   * Supplies the IO scheduler.
   */
  private static class ExecutorProvider implements javax.inject.Provider<Scheduler> {
    private final AppComponent appComponent;

    ExecutorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      Scheduler provided = appComponent.getIoScheduler();
      dagger.internal.Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable component method");
      return provided;
    }
  }
}
