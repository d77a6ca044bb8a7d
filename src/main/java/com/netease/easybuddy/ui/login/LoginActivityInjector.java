/*
 * Static setter that stores the given ApiService in a LoginActivity's apiService field during
 * injection.
 */
package com.netease.easybuddy.ui.login;

import com.netease.easybuddy.api.ApiService;

public final class LoginActivityInjector {
  public static void injectRepository(LoginActivity instance, ApiService repository) {
    instance.apiService = repository;
  }
}
