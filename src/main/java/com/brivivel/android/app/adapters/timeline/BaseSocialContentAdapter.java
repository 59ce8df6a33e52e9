package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.widget.BaseAdapter;

import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;

import java.util.HashMap;
import java.util.Map;

import dagger.ObjectGraph;

import rx.functions.Action0;

/**
 * Base of the adapters whose rows are timeline view holders: it gives the holders the screen, the
 * providers of the screen's object graph, and a store that keeps row state (a pager's page, a
 * poll's choice) across rebinds.
 */
public abstract class BaseSocialContentAdapter extends BaseAdapter {

    final LocalTimelineManager mLocalTimelineManager;
    final SocialProvider mSocialProvider;
    final ReactiveDataFacade mReactiveDataFacade;

    private final SocialAdapterContainer mContainer;
    private final Context mContext;
    private final FlowUtils mFlowUtils;
    private final Map<String, Object> mCustomStore = new HashMap<>();

    public BaseSocialContentAdapter(SocialAdapterContainer container) {
        mContainer = container;
        mContext = container.getBaseActivity();
        ObjectGraph graph = container.getBaseActivity().getObjectGraph();
        mLocalTimelineManager = graph.get(LocalTimelineManager.class);
        mSocialProvider = graph.get(SocialProvider.class);
        mReactiveDataFacade = graph.get(ReactiveDataFacade.class);
        mFlowUtils = graph.get(FlowUtils.class);
    }

    public Context getContext() {
        return mContext;
    }

    public Map<String, Object> getCustomStore() {
        return mCustomStore;
    }

    public SocialAdapterContainer getSocialAdapterContainer() {
        return mContainer;
    }

    /**
     * Runs the action once the user is logged in (through the login screens when not yet).
     */
    public void loginedAction(Action0 action) {
        mFlowUtils.loginedAction(action, mContainer.getBaseActivity());
    }

    /**
     * Redraws the rows, so an item whose state changed gets the view of its new type.
     */
    public void requestUpdate() {
        notifyDataSetChanged();
    }
}
