package com.brivivel.android.app.fragments.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

import butterknife.ButterKnife;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Inflates {@link #getLayoutResource()} and binds its views, injects {@link Injectable} screens from
 * the activity's object graph, reads the fragment arguments, and ends subscriptions with the pause,
 * the view or the fragment.
 */
public abstract class BaseAppFragment extends BaseFragment {

    private final CompositeSubscription mPauseSubscriptions = new CompositeSubscription();
    private CompositeSubscription mViewSubscriptions = new CompositeSubscription();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The layout of this screen; 0 when the screen builds its view itself.
     */
    protected int getLayoutResource() {
        return 0;
    }

    /**
     * Whether the soft keyboard is hidden when the screen pauses.
     */
    protected boolean hideKeyboardOnPause() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this instanceof Injectable) {
            ((BaseAppActivity) activity).getObjectGraph().inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutResource() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onPause() {
        if (hideKeyboardOnPause() && getView() != null) {
            Utils.hideKeyboard(getActivity(), getView());
        }
        mPauseSubscriptions.clear();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mViewSubscriptions.unsubscribe();
        mViewSubscriptions = new CompositeSubscription();
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    public void unsubscribeOnPause(Subscription subscription) {
        mPauseSubscriptions.add(subscription);
    }

    public void unsubscribeOnDestroyView(Subscription subscription) {
        mViewSubscriptions.add(subscription);
    }

    public void unsubscribeOnDestroy(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * Leaves this screen as the back key does.
     */
    public void closeFragment() {
        getBaseActivity().onBackPressed();
    }
}
