/*
 * Contract for injecting StoreManagerApp's fields, implemented by the root SingletonC component.
 */
package com.ralviria.storemanager;

public interface StoreManagerApp_GeneratedInjector {
  void injectStoreManagerApp(StoreManagerApp storeManagerApp);
}
