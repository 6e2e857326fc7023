/*
 * Creates a ProductsViewModel from a ProductDao provider. get() resolves the provider and hands
 * the result to newInstance, which calls the constructor, so each get() call yields a new view
 * model.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.ProductDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductsViewModel_Factory implements Factory<ProductsViewModel> {
  private final Provider<ProductDao> productDaoProvider;

  public ProductsViewModel_Factory(Provider<ProductDao> productDaoProvider) {
    // Only stores the provider; it is not called until get().
    this.productDaoProvider = productDaoProvider;
  }

  @Override
  public ProductsViewModel get() {
    return newInstance(productDaoProvider.get());
  }

  public static ProductsViewModel_Factory create(Provider<ProductDao> productDaoProvider) {
    return new ProductsViewModel_Factory(productDaoProvider);
  }

  public static ProductsViewModel newInstance(ProductDao productDao) {
    return new ProductsViewModel(productDao);
  }
}
