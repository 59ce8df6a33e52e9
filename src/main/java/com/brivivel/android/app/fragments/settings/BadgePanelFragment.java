/*
 * Screen for creating or editing a badge's name, company, position, objective and avatar image.
 * onCreate builds a cached observable of the badge (null for a new one) and an observable of its
 * initial image URL, and onViewCreated subscribes to both to fill the fields and the avatar.
 * Tapping the avatar opens a child ImagePickFragment, which calls back with a picked image. That
 * image is shown locally at once and then uploaded, the upload being pushed as a new inner stream
 * into imageObservables. save() takes the newest image URL from that subject and creates or
 * updates the badge, so onCreate must have run before any of this.
 */
package com.brivivel.android.app.fragments.settings;

import amazon.AmazonS3Tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.ImagePickFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.internal.util.UtilityFunctions;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class BadgePanelFragment extends BaseAppFragment implements ImagePickFragment.ImagePickerReceiver, Injectable {

    /**
     * Argument key for a ProfileDataBundle whose name, company, position and icon prefill a new
     * badge.
     */
    public static final String DATA = "data";

    @Inject
    SocialProvider mSocialProvider;

    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    @Inject
    HoustonProvider mHoustonProvider;

    @Inject
    OkHttpClient mOkHttpClient;

    ImageView mAvatarImageView;

    protected EditText mNameEditText;
    protected EditText mCompanyEditText;
    protected EditText mPositionEditText;
    protected EditText mObjectiveEditText;

    // local image shown while the picked image is being uploaded
    private BehaviorSubject<Observable<String>> previewImageObservables = BehaviorSubject.create();
    /**
     * Each emission is a stream that yields one image URL; the newest one is shown and is used by
     * save(). It is seeded with the initial URL in onCreate and replaced on every upload.
     */
    private BehaviorSubject<Observable<String>> imageObservables;

    /**
     * Emits one Badge, or null for a new badge, and is cached so the view subscription and save()
     * share a single fetch.
     */
    private Observable<Badge> mBadgeObservable;

    private SocialNetworkManager mSocialNetworkManager;

    private boolean mIsNewBadge;
    private boolean mIsSingle;
    /**
     * Set on the first badge emission; until then the fields hold nothing worth saving.
     */
    private boolean mIsReady;

    private static final String SAVE_STATE_NAME = "BadgePanelFragment.SAVE_STATE_NAME";
    private static final String SAVE_STATE_COMPANY = "BadgePanelFragment.SAVE_STATE_COMPANY";
    private static final String SAVE_STATE_POSITION = "BadgePanelFragment.SAVE_STATE_POSITION";
    private static final String SAVE_STATE_OBJECTIVE = "BadgePanelFragment.SAVE_STATE_OBJECTIVE";

    public boolean isBadgeLoaded() {
        return mIsReady;
    }

    public static BadgePanelFragment newInstance(String badgeId) {
        BadgePanelFragment badgePanelFragment = new BadgePanelFragment();
        Bundle b = new Bundle();
        b.putString("badgeId", badgeId);
        badgePanelFragment.setArguments(b);
        return badgePanelFragment;
    }

    /**
     * No "badgeId" argument is set, so a fragment built here is treated as a new badge.
     */
    public static BadgePanelFragment newInstance(ProfileDataBundle bundle) {
        BadgePanelFragment badgePanelFragment = new BadgePanelFragment();
        Bundle b = new Bundle();
        b.putParcelable(DATA, bundle);
        badgePanelFragment.setArguments(b);
        return badgePanelFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);

        // On recreation the child fragment manager restores the picker itself; adding it again
        // would leave two fragments under the same tag.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(new ImagePickFragment(), IMAGE_PICKER_TAG).commit();
        }

        // Both factories set arguments, so getArguments() is non-null for them; IS_SINGLE is set
        // by neither, so getBoolean yields false unless a caller adds it.
        final String badgeId = getArguments().getString("badgeId");
        mIsNewBadge = badgeId == null;
        mIsSingle = getArguments().getBoolean(EventBadgeSettings.IS_SINGLE);

        // For an existing badge, the first list from updateMyBadges is flattened and filtered by
        // id. If no badge matches, first() fails with an error, which onViewCreated reports before
        // closing the screen. For a new badge the stream emits a single null.
        mBadgeObservable = mHoustonProvider.getApplicationConfig()
                .flatMap(config -> {
                    if (!mIsNewBadge) {
                        return mReactiveDataFacade.updateMyBadges()
                                .first()
                                .flatMapIterable(UtilityFunctions.identity())
                                .filter(badge -> badge.id.equals(badgeId));
                    } else {
                        return Observable.<Badge>just(null);
                    }
                })
                .first()
                .cache()
                .observeOn(AndroidSchedulers.mainThread());

        // A new badge always arrives as null here, so its URL comes from the bundle's iconUrl;
        // otherwise the badge's icon is used. An empty or null URL is filtered out and
        // singleOrDefault turns that into null, for example a bundle with iconUrl "" gives null.
        Observable<String> initialImageUrl = mBadgeObservable.map(badge -> {
            if ((badge == null || mIsSingle) && mIsNewBadge) {
                ProfileDataBundle d = getArguments().getParcelable(DATA);
                return d != null ? d.iconUrl : null;
            } else {
                return badge.attrs.icon;
            }
        })
                .filter(url -> !TextUtils.isEmpty(url))
                .singleOrDefault(null);

        // The initial stream becomes the subject's starting value, so subscribers see it before
        // any upload.
        imageObservables = BehaviorSubject.create(initialImageUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Fields are saved once the badge has filled them.
        if (mIsReady) {
            Utils.nullSafe(() -> outState.putString(SAVE_STATE_NAME, mNameEditText.getText().toString()));
            Utils.nullSafe(() -> outState.putString(SAVE_STATE_COMPANY, mCompanyEditText.getText().toString()));
            Utils.nullSafe(() -> outState.putString(SAVE_STATE_POSITION, mPositionEditText.getText().toString()));
            Utils.nullSafe(() -> outState.putString(SAVE_STATE_OBJECTIVE, mObjectiveEditText.getText().toString()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored edits stay: the badge subscription below then leaves these fields alone.
        final boolean restored = savedInstanceState != null && savedInstanceState.containsKey(SAVE_STATE_NAME);
        if (restored) {
            mNameEditText.setText(savedInstanceState.getString(SAVE_STATE_NAME));
            mCompanyEditText.setText(savedInstanceState.getString(SAVE_STATE_COMPANY));
            mPositionEditText.setText(savedInstanceState.getString(SAVE_STATE_POSITION));
            mObjectiveEditText.setText(savedInstanceState.getString(SAVE_STATE_OBJECTIVE));
        }

        unsubscribeOnDestroyView(mBadgeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(badge -> {
                            // Set even when restored, so a second rotation saves the restored
                            // edits again.
                            mIsReady = true;
                            if (restored) {
                                return;
                            }
                            // Null bundle values are skipped, so those fields keep their layout
                            // defaults. The objective is never prefilled for a new badge.
                            if ((badge == null || mIsSingle) && mIsNewBadge) {
                                ProfileDataBundle d = getArguments().getParcelable(DATA);
                                if (d != null) {
                                    if (d.name != null) {
                                        mNameEditText.setText(d.name);
                                    }
                                    if (d.position != null) {
                                        mPositionEditText.setText(d.position);
                                    }
                                    if (d.company != null) {
                                        mCompanyEditText.setText(d.company);
                                    }
                                }
                            } else {
                                Attributes attrs = badge.attrs;
                                mNameEditText.setText(attrs.name);
                                mCompanyEditText.setText(attrs.company);
                                mPositionEditText.setText(attrs.position);
                                mObjectiveEditText.setText(attrs.objective);
                            }
                        },
                        ex -> {
                            // Reached, for example, when the badge id is not in the user's badges;
                            // the error is shown and the screen closes.
                            Utils.userError(getActivity(), ex, getString(R.string.can_not_load_badge_now), "badge fetching error");
                            closeFragment();
                        }
                ));


        // switchMap drops the previous click subscription on each profile update, so the picker
        // always receives the latest profile.
        unsubscribeOnDestroyView(mReactiveDataFacade.getProfileUpdates()
                .switchMap(profile -> ViewObservable.clicks(mAvatarImageView, false)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .map(any -> profile))
                .subscribe(profile -> getImagePickFragment().requestImage(profile, mSocialNetworkManager, getActivity()),
                        ex -> Utils.userError(getActivity(), ex, getString(R.string.can_not_fetch_profile), "profile loading error")
                ));

        // Uploads and previews feed one switch, so only the newest inner stream is displayed. Each
        // inner error becomes null so a failed upload does not end the subscription. Because a
        // preview is pushed before its upload, the local image shows until the uploaded URL
        // arrives.
        unsubscribeOnDestroyView(
                Observable.switchOnNext(imageObservables.mergeWith(previewImageObservables)
                        .map(obs -> obs.onErrorReturn(ex -> null)))
                        .<String>map(url -> TextUtils.isEmpty(url) ? null : url)
                        .subscribe(url -> {
                            Timber.d("image upladed and url=%s", url);
                            // Using the current drawable as placeholder keeps the old image
                            // visible while the new one loads.
                            Picasso.with(getActivity())
                                    .load(url)
                                    .placeholder(mAvatarImageView.getDrawable())
                                    .error(R.drawable.badge_settings_add_photo)
                                    .fit()
                                    .transform(new RoundedTransformation(getActivity().getResources().getDimensionPixelSize(R.dimen.extra_small_margin) - getActivity().getResources().getDimensionPixelSize(R.dimen.extra_extra_small_margin),
                                            getActivity().getResources().getDimensionPixelSize(R.dimen.extra_extra_small_margin)))
                                    .into(mAvatarImageView);
                        })
        );
    }

    private void showAndUploadImage(Uri imageUri) {
        // The local URI is pushed only to the preview subject, so save() never sends it as the
        // badge image.
        previewImageObservables.onNext(Observable.just(imageUri.toString()));

        // cache() lets save() and the display share one upload. A failure shows an alert and then
        // yields null, so save() goes on with no image URL.
        imageObservables.onNext(downloadImage(imageUri)
                .flatMap(bytes -> AmazonS3Tool.upload(bytes, mOkHttpClient))
                .map(Object::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ex -> Utils.showAlert(getActivity(), getString(R.string.sorry_image_loadin_error)))
                .onErrorReturn(ex -> null)
                .cache());
    }

    private Observable<byte[]> downloadImage(Uri imageUri) {
        // http and https URIs are fetched with OkHttp; any other scheme is read through the
        // content resolver. In both branches an IOException is wrapped so it reaches subscribers
        // as an error.
        return imageUri.getScheme().startsWith("http")
                ? RxUtils.fromOkCall(mOkHttpClient.newCall(new Request.Builder()
                .url(imageUri.toString()).build()))
                .map(response -> {
                    try {
                        byte[] bytes = response.body().bytes();
                        // The body is closed once its bytes are read.
                        response.body().close();
                        return bytes;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                })
                : RxUtils.async(() -> {
            try (InputStream is = getActivity().getContentResolver().openInputStream(imageUri)) {
                return Okio.buffer(Okio.source(is)).readByteArray();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * A name of only spaces fails: "  ".trim() is empty, so an ExplainedException is returned.
     * Otherwise first() waits for the newest image stream's URL, which may be null, and then
     * creates the badge when the cached badge is null or saves it with its id and rev.
     */
    protected Observable<String[]> save() {
        final String name = mNameEditText.getText().toString();
        final String company = mCompanyEditText.getText().toString();
        final String position = mPositionEditText.getText().toString();
        final String objective = mObjectiveEditText.getText().toString();
        return !(TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim()))
                ? Observable.switchOnNext(imageObservables)
                .first()
                .flatMap((String imageUrl) ->
                        mBadgeObservable.flatMap(badge -> badge == null
                                ? mSocialProvider.badgeCreate(name, imageUrl, company, position, objective)
                                : mSocialProvider.badgeSave(badge.id, badge.rev, name, imageUrl, company, position, objective)))
                : Observable.error(new ExplainedException("Profile is empty"));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_badge_settings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the picker child so it can finish a pick it started.
        getImagePickFragment().onActivityResult(requestCode, resultCode, data);
    }

    private static final String IMAGE_PICKER_TAG = "IMAGE_PICKER_TAG";

    private ImagePickFragment getImagePickFragment() {
        return (ImagePickFragment) getChildFragmentManager().findFragmentByTag(IMAGE_PICKER_TAG);
    }

    @Override
    public void onImageReceived(Uri imageUri) {
        // Runs the preview-then-upload sequence for the picked image.
        showAndUploadImage(imageUri);
    }

    @Override
    public void onImagePickError(Throwable ex) {
        // Case-insensitive: any message containing "cancel" counts as a user cancel and shows no
        // error; an error without a message is shown.
        if (!String.valueOf(ex.getMessage()).toLowerCase().contains("cancel")) {
            Utils.userError(getActivity(), ex, getString(R.string.sorry_image_processing_error), "Image uploading failed");
        }
    }
}
