/*
 * Turns seven dependencies into a LoginPresenter by delegating to AuthModule.provideAuthPresenter.
 * create and the constructor only store the module and six providers. get pulls one value from
 * each provider and passes them, in the same order, to the static provideMainPresenter, which
 * rejects a null result.
 */
package com.sytania.courier.auth.di;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.di.main.LoginPresenter;

import io.reactivex.Scheduler;

/**
 * Declared against the raw Provider type, while get returns LoginPresenter through a covariant
 * override.
 */
public final class MainPresenterFactory implements javax.inject.Provider {
  private final AuthModule mainModule;

  private final javax.inject.Provider<CourierRepository> repositoryProvider;

  private final javax.inject.Provider<AuthTokenHolder> serviceClientProvider;

  private final javax.inject.Provider<ErrorHandler> errorHandlerProvider;

  private final javax.inject.Provider<FirebaseInstanceId> instanceIdProvider;

  private final javax.inject.Provider<Scheduler> executorProvider;

  private final javax.inject.Provider<Scheduler> schedulerProvider;

  public MainPresenterFactory(
      AuthModule mainModule,
      javax.inject.Provider<CourierRepository> repositoryProvider,
      javax.inject.Provider<AuthTokenHolder> serviceClientProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider,
      javax.inject.Provider<FirebaseInstanceId> instanceIdProvider,
      javax.inject.Provider<Scheduler> executorProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    this.mainModule = mainModule;
    this.repositoryProvider = repositoryProvider;
    this.serviceClientProvider = serviceClientProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Calls every provider and provideAuthPresenter again on each invocation; only the DoubleCheck
   * wrapper in the component limits this to one shared result.
   */
  @Override
  public LoginPresenter get() {
    return provideMainPresenter(
        mainModule,
        repositoryProvider.get(),
        serviceClientProvider.get(),
        errorHandlerProvider.get(),
        instanceIdProvider.get(),
        executorProvider.get(),
        schedulerProvider.get());
  }

  public static MainPresenterFactory create(
      AuthModule mainModule,
      javax.inject.Provider<CourierRepository> repositoryProvider,
      javax.inject.Provider<AuthTokenHolder> serviceClientProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider,
      javax.inject.Provider<FirebaseInstanceId> instanceIdProvider,
      javax.inject.Provider<Scheduler> executorProvider,
      javax.inject.Provider<Scheduler> schedulerProvider) {
    return new MainPresenterFactory(
        mainModule,
        repositoryProvider,
        serviceClientProvider,
        errorHandlerProvider,
        instanceIdProvider,
        executorProvider,
        schedulerProvider);
  }

  /**
   * Being static, it can be called without a factory instance. The two Scheduler arguments are
   * positional, executor before scheduler, and swapping them at a call site would still compile.
   */
  public static LoginPresenter provideMainPresenter(
      AuthModule instance,
      CourierRepository repository,
      AuthTokenHolder serviceClient,
      ErrorHandler errorHandler,
      FirebaseInstanceId instanceId,
      Scheduler executor,
      Scheduler scheduler) {
    LoginPresenter result = instance.provideAuthPresenter(repository, serviceClient, errorHandler, instanceId, executor, scheduler);
    // A null from provideAuthPresenter becomes a NullPointerException carrying this message,
    // instead of a null presenter reaching the controller.
    dagger.internal.Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
