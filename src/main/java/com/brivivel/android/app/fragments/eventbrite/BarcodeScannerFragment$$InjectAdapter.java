/*
 * Dagger binding that creates BarcodeScannerFragment instances and fills their injected fields.
 * attach asks the Linker for the SocialProvider binding and for the members binding of
 * BaseAppFragment. getDependencies reports both as member-injection dependencies. get builds a
 * fragment with the no-argument constructor and then runs injectMembers on it. attach must run
 * before get or injectMembers, because both read the bindings it stores.
 */
package com.brivivel.android.app.fragments.eventbrite;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding {@link dagger.internal.Binding Binding}{@code <}{@link BarcodeScannerFragment}{@code >} and {@link dagger.MembersInjector MembersInjector}{@code <}{@link BarcodeScannerFragment}{@code >}.
 */
public final class BarcodeScannerFragment$$InjectAdapter
        extends Binding<BarcodeScannerFragment>
        implements MembersInjector<BarcodeScannerFragment>, Provider<BarcodeScannerFragment> {

    private Binding<SocialProvider> mSocialProvider;
    private Binding<BaseAppFragment> supertype;

    public BarcodeScannerFragment$$InjectAdapter() {
        // The first key is the provide key, the second is the members key with its "members/"
        // prefix, and false marks the binding as not a singleton, so each get returns a new
        // fragment.
        super(
                "com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment",
                "members/com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment",
                false, BarcodeScannerFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mSocialProvider = (Binding<SocialProvider>) linker
                .requestBinding("com.brivivel.android.app.providers.SocialProvider",
                        BarcodeScannerFragment.class, getClass().getClassLoader());
        // Requesting the superclass members binding lets the fields that BaseAppFragment injects
        // itself be filled as well.
        supertype = (Binding<BaseAppFragment>) linker
                .requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment",
                        BarcodeScannerFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mSocialProvider);
        injectMembersBindings.add(supertype);
    }

    @Override
    public BarcodeScannerFragment get() {
        BarcodeScannerFragment result = new BarcodeScannerFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BarcodeScannerFragment object) {
        object.mSocialProvider = mSocialProvider.get();
        // The subclass field is set first, then injection is handed to the superclass binding.
        supertype.injectMembers(object);
    }

}
