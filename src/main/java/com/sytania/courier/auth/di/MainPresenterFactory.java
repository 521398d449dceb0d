package com.sytania.courier.auth.di;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sytania.courier.data.AuthTokenHolder;
import com.sytania.courier.data.CourierRepository;
import com.sytania.courier.data.ErrorHandler;
import com.sytania.courier.di.main.LoginPresenter;

import i.a.o;

/**
 * Creates a LoginPresenter through AuthModule, reading all six dependencies each time get() is
 * called.
 */
public final class MainPresenterFactory implements j.a.a {
  private final AuthModule mainModule;

  private final j.a.a<CourierRepository> repositoryProvider;

  private final j.a.a<AuthTokenHolder> serviceClientProvider;

  private final j.a.a<ErrorHandler> errorHandlerProvider;

  private final j.a.a<FirebaseInstanceId> instanceIdProvider;

  private final j.a.a<o> executorProvider;

  private final j.a.a<o> schedulerProvider;

  public MainPresenterFactory(
      AuthModule mainModule,
      j.a.a<CourierRepository> repositoryProvider,
      j.a.a<AuthTokenHolder> serviceClientProvider,
      j.a.a<ErrorHandler> errorHandlerProvider,
      j.a.a<FirebaseInstanceId> instanceIdProvider,
      j.a.a<o> executorProvider,
      j.a.a<o> schedulerProvider) {
    this.mainModule = mainModule;
    this.repositoryProvider = repositoryProvider;
    this.serviceClientProvider = serviceClientProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.executorProvider = executorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call asks every provider again, so the presenter receives whatever the providers return
   * at that moment.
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

  /**
   * Static entry point used by the component. It is equivalent to calling the constructor.
   */
  public static MainPresenterFactory create(
      AuthModule mainModule,
      j.a.a<CourierRepository> repositoryProvider,
      j.a.a<AuthTokenHolder> serviceClientProvider,
      j.a.a<ErrorHandler> errorHandlerProvider,
      j.a.a<FirebaseInstanceId> instanceIdProvider,
      j.a.a<o> executorProvider,
      j.a.a<o> schedulerProvider) {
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
   * Delegates to AuthModule.provideAuthPresenter in the same argument order.
   */
  public static LoginPresenter provideMainPresenter(
      AuthModule instance,
      CourierRepository repository,
      AuthTokenHolder serviceClient,
      ErrorHandler errorHandler,
      FirebaseInstanceId instanceId,
      o executor,
      o scheduler) {
    LoginPresenter result = instance.provideAuthPresenter(repository, serviceClient, errorHandler, instanceId, executor, scheduler);
    // A null presenter from the module is rejected here rather than being injected.
    g.a.b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
