/*
 * Supplies BCHttpValues, which needs no dependencies; create always returns one shared factory
 * kept in a holder class, while get and newInstance construct a new object on each call.
 */
package com.ralmelor.bc.repository.http;

import dagger.internal.Factory;

public final class BCHttpValues_Factory implements Factory<BCHttpValues> {
  @Override
  public BCHttpValues get() {
    return newInstance();
  }

  public static BCHttpValues_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BCHttpValues newInstance() {
    return new BCHttpValues();
  }

  private static final class InstanceHolder {
    static final BCHttpValues_Factory INSTANCE = new BCHttpValues_Factory();
  }
}
