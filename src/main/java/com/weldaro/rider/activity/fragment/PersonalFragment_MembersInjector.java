/*
 * Dagger members injector that sets the expressBffApiManager field on a PersonalFragment, using a
 * value taken from its provider on each injection.
 */
package com.weldaro.rider.activity.fragment;

import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalFragment_MembersInjector implements MembersInjector<PersonalFragment> {
  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  public PersonalFragment_MembersInjector(Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    this.expressBffApiManagerProvider = expressBffApiManagerProvider;
  }

  public static MembersInjector<PersonalFragment> create(Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new PersonalFragment_MembersInjector(expressBffApiManagerProvider);
  }

  @Override
  public void injectMembers(PersonalFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(PersonalFragment instance) {
    // get() is called once per injection; whether repeated calls return the same manager depends
    // on the provider's binding.
    injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
  }

  /**
   * Static so the field can be assigned without an injector instance; the field must be visible
   * from this package.
   */
  public static void injectExpressBffApiManager(PersonalFragment instance, ExpressBffApiManager expressBffApiManager) {
    instance.expressBffApiManager = expressBffApiManager;
  }
}
