/*
 * Builds ReactiveDataFacade for Dagger's runtime object graph. attach asks the Linker for one
 * binding per dependency, getDependencies reports them in two groups, and get calls the
 * constructor and then assigns the single injected field. The eight constructor arguments come
 * from their bindings in constructor order, and the @ForApplication SharedPreferences is set
 * afterwards by injectMembers. attach must therefore run before get or injectMembers, because
 * every binding field stays null until then.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.rest.BuilderClient;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as the binding, the members injector and the Provider for ReactiveDataFacade, so get and
 * injectMembers share the bindings resolved in attach.
 */
public final class ReactiveDataFacade$$InjectAdapter extends Binding<ReactiveDataFacade> implements MembersInjector<ReactiveDataFacade>, Provider<ReactiveDataFacade> {
  /**
   * Each field holds the resolved binding for one dependency, and its get() supplies the value
   * when an instance is built.
   */
  private Binding<SocialProvider> socialProviderBinding;
  private Binding<HoustonProvider> houstonProviderBinding;
  private Binding<ObjectMapper> mapperBinding;
  private Binding<ReactivePersistanceEngine> reactivePersistanceEngineBinding;
  private Binding<ItemStreamerProvider> itemStreamerProviderBinding;
  private Binding<BriefcaseHelper> briefcaseHelperBinding;
  private Binding<BuilderClient> builderClientBinding;
  private Binding<String> appIdBinding;
  private Binding<SharedPreferences> globalPrefsBinding;

  public ReactiveDataFacade$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag (true,
    // matching @Singleton on the class) and the class that requires the binding.
    super("com.brivivel.android.app.providers.ReactiveDataFacade", "members/com.brivivel.android.app.providers.ReactiveDataFacade", true, ReactiveDataFacade.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names, and ReactiveDataFacade.class is named as the class
    // requiring each binding.
    socialProviderBinding = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", ReactiveDataFacade.class, getClass().getClassLoader());
    houstonProviderBinding = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", ReactiveDataFacade.class, getClass().getClassLoader());
    mapperBinding = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ReactiveDataFacade.class, getClass().getClassLoader());
    reactivePersistanceEngineBinding = (Binding<ReactivePersistanceEngine>) linker.requestBinding("com.brivivel.android.app.providers.ReactivePersistanceEngine", ReactiveDataFacade.class, getClass().getClassLoader());
    itemStreamerProviderBinding = (Binding<ItemStreamerProvider>) linker.requestBinding("com.brivivel.android.app.providers.ItemStreamerProvider", ReactiveDataFacade.class, getClass().getClassLoader());
    briefcaseHelperBinding = (Binding<BriefcaseHelper>) linker.requestBinding("com.brivivel.android.app.persistance.BriefcaseHelper", ReactiveDataFacade.class, getClass().getClassLoader());
    builderClientBinding = (Binding<BuilderClient>) linker.requestBinding("com.brivivel.android.app.rest.BuilderClient", ReactiveDataFacade.class, getClass().getClassLoader());
    // Qualified keys carry the annotation as a prefix, so these two resolve to the @AppId String
    // and the @ForApplication SharedPreferences rather than any String or SharedPreferences
    // binding.
    appIdBinding = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", ReactiveDataFacade.class, getClass().getClassLoader());
    globalPrefsBinding = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", ReactiveDataFacade.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings and the field dependency into
    // injectMembersBindings, matching how get and injectMembers use them.
    getBindings.add(socialProviderBinding);
    getBindings.add(houstonProviderBinding);
    getBindings.add(mapperBinding);
    getBindings.add(reactivePersistanceEngineBinding);
    getBindings.add(itemStreamerProviderBinding);
    getBindings.add(briefcaseHelperBinding);
    getBindings.add(builderClientBinding);
    getBindings.add(appIdBinding);
    injectMembersBindings.add(globalPrefsBinding);
  }

  @Override
  public ReactiveDataFacade get() {
    // Arguments are fetched in the parameter order of the @Inject constructor.
    ReactiveDataFacade result = new ReactiveDataFacade(socialProviderBinding.get(), houstonProviderBinding.get(), mapperBinding.get(), reactivePersistanceEngineBinding.get(), itemStreamerProviderBinding.get(), briefcaseHelperBinding.get(), builderClientBinding.get(), appIdBinding.get());
    // Field injection runs only after construction, so mGlobalPrefs is still null while the
    // constructor body runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReactiveDataFacade object) {
    // Fills the package-visible field directly. This is the only member that is injected after
    // construction.
    object.mGlobalPrefs = globalPrefsBinding.get();
  }

}
