/*
 * Hands Dagger the CoroutineScope made by AppModule.applicationScope; the factory needs no inputs,
 * so one shared factory serves every request.
 */
package com.ralviria.storemanager.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return applicationScope();
  }

  public static AppModule_ApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope applicationScope() {
    // A null scope from the module fails here with an exception instead of reaching injected code.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.applicationScope());
  }

  // The holder defers creating the shared factory until create first runs, and class loading makes
  // that happen once.
  private static final class InstanceHolder {
    private static final AppModule_ApplicationScopeFactory INSTANCE = new AppModule_ApplicationScopeFactory();
  }
}
