/*
 * Lets the user pick an image from the camera, the gallery or a linked social network's avatar,
 * and hands the resulting Uri to the parent fragment through ImagePickerReceiver. selectImage
 * shows a dialog whose rows are camera, gallery, then one row per linked network. Camera and
 * gallery start activities whose results return in onActivityResult. A network row logs in,
 * fetches the person and emits the avatar Uri through uriObserver on the main thread. A gallery
 * pick is checked by decoding it and then sent to PhotoActivity for cropping under
 * TAKE_PHOTO_REQUEST, so captured and cropped images both arrive through the same result branch.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ImagePickFragment extends Fragment {

    /**
     * Request codes are compared after masking to their low seven bits in onActivityResult, so
     * both must stay below 128 to match.
     */
    public static final int IMAGE_PICK_REQUEST = 3;

    public static final int TAKE_PHOTO_REQUEST = 4;

    public static final String PHOTO_PATH = "photo_path";

    /**
     * When non-null, onActivityResult builds a gallery result from this file path instead of the
     * returned intent's data; the gallery row clears it before launching, and it is kept across
     * recreation through the saved state.
     */
    private String mPhotoPath;

    /**
     * Carries the social-avatar Uri, or any error from the login and person-request chain, to the
     * receiver; completion needs no action because onNext already delivered the Uri.
     */
    private Observer<Uri> uriObserver = new Observer<Uri>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            getReceiver().onImagePickError(e);
        }

        @Override
        public void onNext(Uri uri) {
            getReceiver().onImageReceived(uri);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PHOTO_PATH, mPhotoPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key falls back to null, so a restored fragment without a saved path reads
            // gallery results from the intent.
            mPhotoPath = savedInstanceState.getString(PHOTO_PATH, null);
        }
    }

    /**
     * With no profile or manager, the dialog offers only the camera and gallery rows.
     */
    public void requestImage(Context context) {
        requestImage(null, null, context);
    }

    public void requestImage(Profile profile, SocialNetworkManager socialNetworkManager, Context context) {
        selectImage(context, profile, socialNetworkManager);
    }

    protected void selectImage(final Context context,
                               Profile profile,
                               @Nullable SocialNetworkManager socialNetworkManager) {
        final List<Pair<String, Integer>> nameIconPairs = new ArrayList<>();

        nameIconPairs.add(Pair.create(context.getString(R.string.camera),
                android.R.drawable.ic_menu_camera));
        nameIconPairs.add(Pair.create(context.getString(R.string.gallery),
                android.R.drawable.ic_menu_gallery));

        // Maps a dialog row position to the profile.social key of the network shown on that row;
        // rows 0 and 1 have no entry.
        final SparseArrayCompat<String> socialNetworkTypeId = new SparseArrayCompat();

        if (profile != null && socialNetworkManager != null) {
            Set<String> nets = profile.social.keySet();
            for (String net : nets) {
                String netName = profile.social.get(net);

                // The "brivivel" entry and networks with an empty value get no row.
                if (net.equals("brivivel") || TextUtils.isEmpty(netName)) {
                    continue;
                }

                nameIconPairs.add(Pair.create(
                        Utils.getSocialNetworkName(net, context),
                        Utils.getSocialNetworkIconResource(net))
                );

                // Rows are appended in order, so positions only increase, as append requires. For
                // example, with one linked network its row is index 2, so key 2 maps to that
                // network's key.
                socialNetworkTypeId.append(nameIconPairs.size() - 1, net);
            }
        }

        new AlertDialog.Builder(context)
                .setAdapter(new ArrayAdapterWithIcon(context, nameIconPairs), (dialog, which) -> {
                    // Row positions decide the action: 0 is camera, 1 is gallery, and any higher
                    // row is looked up in socialNetworkTypeId.
                    if (which == 0) {
                        startActivityForResult(new Intent(getActivity(), PhotoActivity.class), TAKE_PHOTO_REQUEST);
                    } else if (which == 1) {
                        Intent intent = new Intent();
                        mPhotoPath = null;
                        intent.putExtra("outputX", 2048);
                        intent.putExtra("outputY", 2048);
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, context.getString(R.string.select_picture)), IMAGE_PICK_REQUEST);
                    } else {
                        final String snKey = socialNetworkTypeId.get(which);
                        // valueOf throws IllegalArgumentException unless the stored key exactly
                        // matches a constant name of the app's SocialNetwork enum.
                        final SocialNetwork socialNetwork = Utils.getSocialNetworkByBrivivelSn(
                                socialNetworkManager, com.brivivel.android.app.model.SocialNetwork.valueOf(snKey));

                        // flatMap starts the person request only after the login observable emits,
                        // so the request never runs for a network that failed to log in.
                        Observable<SocialPerson> socialPerson = SocialManagerUtils.loginObservable(socialNetwork)
                                .flatMap((id) -> SocialManagerUtils.requestPersonObservable(socialNetwork));

                        // observeOn moves delivery to the main thread before uriObserver calls the
                        // receiver; a failure in login, request or mapping reaches
                        // onImagePickError instead.
                        socialPerson.map((person) -> Uri.parse(person.avatarURL))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(uriObserver);
                    }
                })
                .setOnCancelListener((dialog) -> {
                    // Dismissing the dialog without choosing a row reports an error, so the
                    // receiver is not left waiting for a result.
                    getReceiver().onImagePickError(new RuntimeException("Canceled"));
                })
                .setTitle(R.string.get_image_from_)
                .create().show();
    }

    private ImagePickerReceiver getReceiver() {
        // The parent fragment must implement ImagePickerReceiver: otherwise the cast throws
        // ClassCastException, and with no parent each callback throws NullPointerException.
        return (ImagePickerReceiver) getParentFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult");

        // Masking keeps only the low seven bits before comparing; for example 0x10004 & 0x7F gives
        // 4, which matches TAKE_PHOTO_REQUEST.
        if ((requestCode & 0x7F) == TAKE_PHOTO_REQUEST) {

            if (resultCode == Activity.RESULT_OK) {
                // On success, the image path in PhotoActivity's result extra is turned into a file
                // Uri and handed to the receiver.
                Uri selectedImage = Uri.fromFile(new File(data.getStringExtra("PhotoActivity.RESULT_IMAGE_PATH")));
                getReceiver().onImageReceived(selectedImage);
            } else {
                mPhotoPath = null;
                getReceiver().onImagePickError(new RuntimeException("Canceled"));
            }
        } else if ((((requestCode & 0x7F) == IMAGE_PICK_REQUEST) && data != null)) {
            Uri selectedImage;
            if (mPhotoPath != null) {
                selectedImage = Uri.fromFile(new File(mPhotoPath));
            } else {
                selectedImage = data.getData();
            }

            // An image that fails to decode is dropped. A valid one is sent to PhotoActivity with
            // the crop flags under TAKE_PHOTO_REQUEST, so the cropped file comes back through the
            // branch above.
            if (selectedImage != null && selectedImage.getPath() != null) {
                boolean isUriCorrect = isURICorrect(selectedImage);
                Timber.d("isUriCorrect: " + isUriCorrect);
                if (isUriCorrect) {
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    intent.putExtra(PhotoActivity.PARAM_CROP, true);
                    intent.putExtra(PhotoActivity.PARAM_CROP_URI, selectedImage);
                    startActivityForResult(intent, TAKE_PHOTO_REQUEST);
                }
            }
        }
    }

    /**
     * A Uri counts as usable only if it decodes to a Drawable: content Uris are read through the
     * ContentResolver, and any other scheme is read by its path. A null Uri gives false, and so
     * does any exception while opening or decoding a content Uri.
     */
    public boolean isURICorrect(Uri uri) {
        boolean isUriCorrect = false;
        if (uri != null) {
            Drawable drawable = null;

            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try (InputStream ins = getActivity().getContentResolver().openInputStream(uri)) {
                    drawable = Drawable.createFromStream(ins, null);
                } catch (Exception e) {
                    return false;
                }
            } else {
                String path = uri.getPath();
                drawable = Drawable.createFromPath(path);
            }
            isUriCorrect = drawable != null;
        }

        return isUriCorrect;
    }

    /**
     * Each row uses the platform dialog row layout, with the pair's name as text and its icon
     * resource drawn to the left of that text.
     */
    private static class ArrayAdapterWithIcon extends ArrayAdapter<Pair<String, Integer>> {
        public ArrayAdapterWithIcon(Context context, List<Pair<String, Integer>> netArray) {
            super(context, android.R.layout.select_dialog_item, netArray);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Pair<String, Integer> socialPair = getItem(position);
            View view = super.getView(position, convertView, parent);
            TextView textViewNetName = (TextView) view.findViewById(android.R.id.text1);
            textViewNetName.setText(socialPair.first);
            textViewNetName.setCompoundDrawablesWithIntrinsicBounds(socialPair.second, 0, 0, 0);
            // 12dp is converted to pixels for the screen density; at density 2.0 this is 24px.
            textViewNetName.setCompoundDrawablePadding(
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
            return view;
        }
    }

    /**
     * Implemented by the parent fragment, which receives either the chosen image Uri or the error
     * or cancellation that ended the pick.
     */
    public interface ImagePickerReceiver {
        void onImageReceived(Uri uri);
        void onImagePickError(Throwable e);
    }
}
