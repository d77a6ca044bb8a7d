/*
 * Returns a new DefaultHelper on each get() through one shared factory that holds no state.
 */
package com.netease.easybuddy.repository;

import dagger.internal.Factory;

public final class InstanceFactory implements Factory<DefaultHelper> {
  /**
   * Built eagerly when the class loads.
   */
  private static final InstanceFactory instance = new InstanceFactory();

  @Override
  public DefaultHelper get() {
    return new DefaultHelper();
  }

  public static InstanceFactory getInstance() {
    return instance;
  }
}
