/*
 * Writes a MainPresenter straight into a MainController's presenter field, unchecked.
 */
package com.sytania.courier.di.status;

public final class StatusInjector {

  public static void injectPresenter(MainController view, MainPresenter presenter) {
    view.presenter = presenter;
  }

}
