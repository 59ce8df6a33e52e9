/*
 * Supplies BookmarkByEventFragment instances and fills their injected fields through Dagger's
 * runtime bindings. attach looks up one binding per dependency by its key string, and
 * getDependencies reports those bindings to the linker. injectMembers reads each binding into the
 * matching fragment field and then hands the object to the BaseAppFragment members binding. attach
 * must run before get or injectMembers, because every binding field starts out null.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BookmarkByEventFragment$$InjectAdapter extends Binding<BookmarkByEventFragment>
        implements MembersInjector<BookmarkByEventFragment>, Provider<BookmarkByEventFragment> {
    private Binding<String> mAppId;
    private Binding<Boolean> isSingle;
    private Binding<AppMetadataHelper> mAppMetadataHelper;
    private Binding<Context> ctx;
    private Binding<ReactiveDataFacade> mReactiveDataFacade;
    private Binding<com.brivivel.android.app.fragments.base.BaseAppFragment> supertype;

    public BookmarkByEventFragment$$InjectAdapter() {
        // The provide key is the class name and the members key adds the members/ prefix. The
        // singleton flag is false, so each get() builds a new fragment.
        super("com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment", "members/com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment", false, BookmarkByEventFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Qualified keys put the qualifier annotation before the type, so this String is kept
        // apart from any unqualified String binding.
        mAppId = (Binding<String>)linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", BookmarkByEventFragment.class, getClass().getClassLoader());
        isSingle = (Binding<Boolean>)linker.requestBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", BookmarkByEventFragment.class, getClass().getClassLoader());
        mAppMetadataHelper = (Binding<AppMetadataHelper>)linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", BookmarkByEventFragment.class, getClass().getClassLoader());
        ctx = (Binding<Context>)linker.requestBinding("android.content.Context", BookmarkByEventFragment.class, getClass().getClassLoader());
        mReactiveDataFacade = (Binding<ReactiveDataFacade>)linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", BookmarkByEventFragment.class, getClass().getClassLoader());
        // Only the members-injection binding of the base class is requested, and it is used to
        // fill the fields the fragment inherits.
        supertype = (Binding<com.brivivel.android.app.fragments.base.BaseAppFragment>)linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", BookmarkByEventFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six bindings go into the members-injection set and none into the get set, because
        // the fragment is built with its no-argument constructor rather than through constructor
        // injection.
        injectMembersBindings.add(mAppId);
        injectMembersBindings.add(isSingle);
        injectMembersBindings.add(mAppMetadataHelper);
        injectMembersBindings.add(ctx);
        injectMembersBindings.add(mReactiveDataFacade);
        injectMembersBindings.add(supertype);
    }

    @Override
    public BookmarkByEventFragment get() {
        BookmarkByEventFragment result = new BookmarkByEventFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BookmarkByEventFragment object) {
        object.mAppId = mAppId.get();
        object.isSingle = isSingle.get();
        object.mAppMetadataHelper = mAppMetadataHelper.get();
        object.ctx = ctx.get();
        object.mReactiveDataFacade = mReactiveDataFacade.get();
        // The subclass fields are set first, and then the supertype binding fills the fields
        // declared on BaseAppFragment.
        supertype.injectMembers(object);
    }

}
