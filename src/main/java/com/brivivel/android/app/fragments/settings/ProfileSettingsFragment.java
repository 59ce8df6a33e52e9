/*
 * Shows the profile settings screen. It toggles private messaging, counts badges, logs out, and
 * opens bundled legal pages. Dependencies arrive by injection, and the view fields are bound
 * before onViewCreated runs. On view creation it adds a messaging toggle, keeps it in step with
 * profile updates, and sends toggle changes to the server before refreshing the profile. Logout
 * runs only after a confirmation dialog. It clears per-event preferences, logs out on the server,
 * wipes the app preferences and social sessions, then restarts MainActivity. Each subscription is
 * passed to unsubscribeOnDestroyView or unsubscribeOnDestroy, except the asset-loading one, so the
 * base fragment ties most of them to the view's or the fragment's lifetime.
 */
package com.brivivel.android.app.fragments.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.BrivivelButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import javax.inject.Inject;

import okio.Okio;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import rx.util.async.Async;

import timber.log.Timber;

public class ProfileSettingsFragment extends BaseAppFragment implements Injectable {

    /**
     * Key into the profile's settings map; its value is a boolean written as a string, with "true"
     * meaning messaging is off.
     */
    public static final String DISABLE_MESSAGING = "disable_messaging";
    private static final String SHOW_LOGOUT = "showLogout";

    @Inject ReactiveDataFacade mReactiveDataFacade;
    @ForApplication
    @Inject SharedPreferences mSharedPreferences;
    @Inject SocialProvider mSocialProvider;
    @Inject HoustonProvider mHoustonProvider;
    @AppId
    @Inject String appId;

    @InjectView(R.id.private_messages_container)
    ViewGroup mPrivateMessagesContainer;
    @InjectView(R.id.badges_count_textview)
    TextView mBadgesCountTextView;
    @InjectView(R.id.badges_button)
    View badgesButton;
    @InjectView(R.id.logout) BrivivelButton mLogout;
    /**
     * Created in onCreate; logout walks the networks it has initialized.
     */
    private SocialNetworkManager mSocialNetworkManager;

    private boolean mShowLogout;

    /**
     * onCreate reads SHOW_LOGOUT from the arguments without a null check, so the fragment needs
     * the Bundle set here.
     */
    public static ProfileSettingsFragment newInstance(boolean showLogout) {
        ProfileSettingsFragment profileSettingsFragment = new ProfileSettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_LOGOUT, showLogout);
        profileSettingsFragment.setArguments(args);
        return profileSettingsFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.panel_general_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowLogout = getArguments().getBoolean(SHOW_LOGOUT);

        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLogout.setVisibility(mShowLogout ? View.VISIBLE : View.GONE);

        // Add On/Off switch for disable private messages
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        final CompoundButton compoundButton;
        // Switch needs API 14 (ICE_CREAM_SANDWICH); older devices get a CheckBox, and both share
        // the CompoundButton checked API used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            compoundButton = new Switch(getActivity());
        } else {
            compoundButton = new CheckBox(getActivity());
        }

        // The toggle is built in code and added on every view creation, so each new view gets
        // exactly one.
        mPrivateMessagesContainer.addView(compoundButton, layoutParams);

        // The stored flag is inverted for display. For example, "true" parses to true and the box
        // shows unchecked. A missing key gives parseBoolean(null), which is false, so the box
        // shows checked.
        unsubscribeOnDestroyView(mReactiveDataFacade.getProfileUpdates()
                .filter(p -> p != null)
                // if messaging enabled
                .map(p -> !Boolean.parseBoolean(p.settings.get(DISABLE_MESSAGING)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(compoundButton::setChecked));
        // The checked state is inverted back before saving, so checking sends "false".
        // updateProfile then runs only after profileSettings emits, so the refreshed profile
        // includes the change. Errors are only logged.
        compoundButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            unsubscribeOnDestroyView(
                    mSocialProvider
                            .profileSettings(DISABLE_MESSAGING, Boolean.toString(!isChecked))
                            .flatMap(s -> mReactiveDataFacade.updateProfile())
                            .subscribe(s -> {
                            }, e -> Timber.e(e, "disable messages error")));
        });

        // A single-type application config hides the badges button; any other config shows it.
        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                .map(c -> c.data.isSingle())
                .subscribe(s -> badgesButton.setVisibility(s ? View.GONE : View.VISIBLE)));

        // A null badge list is shown as 0 instead of failing on size().
        unsubscribeOnDestroyView(mReactiveDataFacade.getMyBadgesUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(badges ->
                        mBadgesCountTextView.setText(Integer.toString(badges != null ? badges.size() : 0))));
    }

    @OnClick(R.id.badges_button)
    protected void showBadges() {
        getBaseActivity().switchContent(BadgesListFragment.newInstance());
    }

    @OnClick(R.id.logout)
    protected void onLogoutClick() {
        AlertDialog dialog = (new AlertDialog.Builder(getActivity()))
                .setMessage(R.string.are_you_sure_you_want_to_log_out)
                .setPositiveButton(R.string.log_out,
                        (dialogInterface, which) -> logout())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Dismisses the dialog when the view is destroyed, so an open dialog does not outlive the
        // view.
        unsubscribeOnDestroyView(Subscriptions.create(dialog::dismiss));
        dialog.show();
    }

    /**
     * The order matters. The current event list is taken once, or empty if the stream completes
     * without a value, and each event's preference file is cleared. lastOrDefault then folds those
     * ids into a single emission, so the server logout runs exactly once, even with zero events.
     * This chain uses unsubscribeOnDestroy rather than the view-scoped one, so it keeps running if
     * only the view goes away.
     */
    private void logout() {
        // clear data for any event
        unsubscribeOnDestroy(
                mReactiveDataFacade
                        .getEventTuplesListUpdates()
                        .firstOrDefault(Collections.emptyList())
                        .flatMapIterable(x -> x)
                        .map(eventDataTuple -> eventDataTuple.first.id)
                        .doOnNext(this::clearEventData)
                        .lastOrDefault(null)
                    .flatMap(any -> mSocialProvider.logout())
                    .doOnNext(b -> {
                        // Wipes the application-wide preferences only after the server logout has
                        // emitted.
                        mSharedPreferences.edit().clear().apply();
                        // Clears the file named with a null event id; the format gives it the
                        // suffix "_null".
                        clearEventData(null);
                        for (SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
                            socialNetwork.logout();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            data -> {
                                // Back on the main thread, it restarts MainActivity with the same
                                // appId and no other argument, then finishes this activity.
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                BaseAppActivity.putArgs(intent, appId, null);
                                startActivity(intent);
                                getActivity().finish();
                            },
                    e -> Utils.userError(getActivity(), e, getString(R.string.can_not_logout_now),
                            "can not logout"))
        );
    }

    /**
     * Clear all data related to event
     *
     * @param eventId event id
     */
    final void clearEventData(String eventId) {
        // For example, appId "abc" and eventId "42" give the file name "storate_abc_42". logout
        // relies on this same pattern to find each event's file.
        String prefFile = String.format("storate_%s_%s", appId, eventId);
        SharedPreferences prefs = getActivity().getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    @OnClick(R.id.private_policy)
    protected void openPrivatePolicy() {
        openAssetResource("privacy_policy.html", getString(R.string.private_policy));
    }

    @OnClick(R.id.terms_of_services)
    protected void openTermsOfServices() {
        openAssetResource("terms.html", getString(R.string.terms_of_services));
    }

    /**
     * Reads the named asset as UTF-8 on the io scheduler, then hands the text and title to a
     * WebViewFragment on the main thread. A failure is only logged, and nothing is shown.
     */
    private void openAssetResource(final String name, final String title) {
        Async.start(() -> {
            // try-with-resources closes the asset stream whether or not the read succeeds.
            try (InputStream asset = getActivity().getAssets().open(name)) {
                return Okio.buffer(Okio.source(asset)).readUtf8();
            } catch (IOException e) {
                // The IOException is wrapped because the callable cannot throw it; the wrapper
                // reaches the error callback below.
                throw new RuntimeException(e);
            }
        }, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(content -> getBaseActivity().switchContent(WebViewFragment.newInstance(title, content, false)),
                        e -> {
                            Timber.e(e, "Error opening %s", name);
                        });
    }
}
