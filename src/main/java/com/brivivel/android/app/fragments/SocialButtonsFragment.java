/*
 * Social login buttons, shown either in a container holding all four or in one whose buttons are
 * shown one by one, based on SocialSettings from the injected ReactiveDataFacade. onViewCreated
 * binds one ButtonsViewHolder to each container and subscribes to the settings on the main thread.
 * The subscription is tied to the view's lifetime through unsubscribeOnDestroyView. Clicks on
 * either holder's buttons go to the parent fragment, cast to SocialButtonsListener, as a numeric
 * type.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class SocialButtonsFragment extends BaseAppFragment implements Injectable {

    @InjectView(R.id.all_social_buttons_container)
    ViewGroup allButtonsContainer;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @InjectView(R.id.some_social_buttons_container)
    ViewGroup someButtonsContainer;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_social_settings_buttons;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent fragment must implement SocialButtonsListener, or this cast throws when the
        // view is created; with no parent fragment the listener is null.
        final ButtonsViewHolder allButtonsViewHolder = new ButtonsViewHolder((SocialButtonsListener)getParentFragment());
        // Each holder is bound against its own container, so the identical button ids in the two
        // containers resolve to different views.
        ButterKnife.inject(allButtonsViewHolder, allButtonsContainer);
        final ButtonsViewHolder someButtonsViewHolder = new ButtonsViewHolder((SocialButtonsListener)getParentFragment());
        ButterKnife.inject(someButtonsViewHolder, someButtonsContainer);

        unsubscribeOnDestroyView(mReactiveDataFacade.getSocialSettings().observeOn(AndroidSchedulers.mainThread())
                .subscribe((SocialSettings socialSettings) -> {
                    boolean[] orderedLoginSettings = {
                            socialSettings.linkedinLogin,
                            socialSettings.facebookLogin,
                            socialSettings.twitterLogin,
                            socialSettings.googleLogin
                    };

                    // The count is the only use of the array, so the order of its entries does not
                    // matter.
                    int enabledCount = 0;
                    for (boolean loginEnabled : orderedLoginSettings) {
                        if (loginEnabled) {
                            ++enabledCount;
                        }
                    }

                    // Only all four enabled shows the full container. For example, LinkedIn,
                    // Facebook and Twitter on and Google off give enabledCount 3, so the partial
                    // container is shown with only the Google button gone. With none enabled the
                    // partial container is still shown, with all four buttons gone.
                    if (enabledCount == 4) {
                        allButtonsContainer.setVisibility(View.VISIBLE);
                        someButtonsContainer.setVisibility(View.GONE);
                    } else {
                        allButtonsContainer.setVisibility(View.GONE);
                        someButtonsContainer.setVisibility(View.VISIBLE);

                        someButtonsViewHolder.linkedinButton.setVisibility(socialSettings.linkedinLogin ? View.VISIBLE : View.GONE);
                        someButtonsViewHolder.facebookButton.setVisibility(socialSettings.facebookLogin ? View.VISIBLE : View.GONE);
                        someButtonsViewHolder.twitterButton.setVisibility(socialSettings.twitterLogin ? View.VISIBLE : View.GONE);
                        someButtonsViewHolder.googlePlusButton.setVisibility(socialSettings.googleLogin ? View.VISIBLE : View.GONE);
                    }

                }));

    }

    /**
     * Implemented by the parent fragment; type is the code sent by whichever button was clicked.
     */
    public interface SocialButtonsListener {
        void onSocialButtonClicked(int type);
    }

    /**
     * Holds the four buttons of one container. Its view fields are filled by the generated view
     * binder, and the listener is fixed at construction and shared by all four click methods.
     */
    public static class ButtonsViewHolder {
        @InjectView(R.id.linked_in_button)
        View linkedinButton;
        @InjectView(R.id.facebook_button)
        View facebookButton;
        @InjectView(R.id.twitter_button)
        View twitterButton;
        @InjectView(R.id.google_plus_button)
        View googlePlusButton;

        private final SocialButtonsListener mListener;

        public ButtonsViewHolder(SocialButtonsListener listener) {
            mListener = listener;
        }

        /**
         * The codes sent are 2 for this button, 4 for Facebook, 1 for Twitter and 3 for Google
         * Plus, the same in both containers.
         */
        @OnClick(R.id.linked_in_button)
        public void onLinkedInClick() {
            mListener.onSocialButtonClicked(2);
        }

        @OnClick(R.id.facebook_button)
        public void onFacebookClick() {
            mListener.onSocialButtonClicked(4);
        }

        @OnClick(R.id.twitter_button)
        public void onTwitterClick() {
            mListener.onSocialButtonClicked(1);
        }

        @OnClick(R.id.google_plus_button)
        public void onGooglePlusClick() {
            mListener.onSocialButtonClicked(3);
        }
    }
}
