/*
 * Static setters that write a ConfigStore and a LoginPresenter straight into a LoginController's
 * fields, with no null checks.
 */
package com.sytania.courier.di.main;

import com.sytania.courier.util.config.ConfigStore;

public final class ConfigInjector {

  public static void injectConfig(LoginController activity, ConfigStore permissionHandler) {
    activity.permissionHandler = permissionHandler;
  }

  public static void injectPresenter(LoginController activity, LoginPresenter presenter) {
    activity.presenter = presenter;
  }

}
