/*
 * Injects a ProductPhotoPresenterImpl into the activity's presenter field, taking one from the
 * provider on each injectMembers call.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductPhotoActivity_MembersInjector implements MembersInjector<ProductPhotoActivity> {
  private final Provider<ProductPhotoPresenterImpl> presenterProvider;

  public ProductPhotoActivity_MembersInjector(Provider<ProductPhotoPresenterImpl> presenterProvider) {  
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProductPhotoActivity> create(Provider<ProductPhotoPresenterImpl> presenterProvider) {  
    return new ProductPhotoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProductPhotoActivity instance) {  
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ProductPhotoActivity instance, ProductPhotoPresenterImpl presenter) {
    // Writes the field directly from this package, which is why ProductPhotoActivity.presenter
    // cannot be private.
    instance.presenter = presenter;
  }
}
