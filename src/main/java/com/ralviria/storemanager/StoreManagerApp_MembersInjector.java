/*
 * Fills StoreManagerApp's workerFactory field by pulling a HiltWorkerFactory from a Provider and
 * assigning it directly.
 */
package com.ralviria.storemanager;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StoreManagerApp_MembersInjector implements MembersInjector<StoreManagerApp> {
  // A Provider rather than an instance, so the factory is fetched only when injectMembers runs,
  // once per call.
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public StoreManagerApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<StoreManagerApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new StoreManagerApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(StoreManagerApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(StoreManagerApp instance, HiltWorkerFactory workerFactory) {
    // Plain field write that overwrites any earlier value; it compiles only because the field is
    // not private.
    instance.workerFactory = workerFactory;
  }
}
