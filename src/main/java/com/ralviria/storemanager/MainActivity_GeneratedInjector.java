/*
 * Contract for injecting MainActivity's fields; ActivityC in StoreManagerApp_HiltComponents
 * implements it.
 */
package com.ralviria.storemanager;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
