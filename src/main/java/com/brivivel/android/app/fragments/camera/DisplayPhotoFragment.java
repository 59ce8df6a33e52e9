/*
 * Shows a photo with buttons to accept it or retake it. It is built either from a file path, which
 * is loaded as is, or from a Uri, which is loaded scaled and past the memory cache into a crop
 * view. On accept, a Uri source is saved from the crop view's current bitmap as a new file in the
 * public DCIM directory, while a path source is passed through unchanged. The file may then be
 * given to the media scanner. Its path is returned to the host activity as an OK result, and the
 * activity finishes.
 */
package com.brivivel.android.app.fragments.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.transformation.ScaleTransformation;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Fragment that shows photo with ok and retake photo buttons.
 */
public class DisplayPhotoFragment extends Fragment {

    private static final String PARAM_PATH = "DisplayPhotoFragment.PARAM_PATH";

    private static final String PARAM_URI = "DisplayPhotoFragment.PARAM_URI";

    /**
     * When true, the result file is not handed to the media scanner.
     */
    private static final String PARAM_SKIP_SCAN = "DisplayPhotoFragment.PARAM_SKIP_SCAN";

    /**
     * Left package-private so the view injector can assign it.
     */
    CropImageView mImageView;

    ImageView mOkView;

    public static DisplayPhotoFragment newInstance(final Uri uri) {
        // Defaults to scanning the saved file.
        return newInstance(uri, false);
    }

    public static DisplayPhotoFragment newInstance(final Uri uri, boolean skipScan) {
        final Bundle args = new Bundle();
        args.putParcelable(PARAM_URI, uri);
        args.putBoolean(PARAM_SKIP_SCAN, skipScan);
        final DisplayPhotoFragment displayPhotoFragment = new DisplayPhotoFragment();
        displayPhotoFragment.setArguments(args);
        return displayPhotoFragment;
    }

    public static DisplayPhotoFragment newInstance(final String path) {
        final DisplayPhotoFragment displayPhotoFragment = new DisplayPhotoFragment();
        // A path instance has no Uri and no skip flag, so getUri returns null and scanning stays
        // on.
        displayPhotoFragment.setArguments(Utils.fromStringPair(PARAM_PATH, path));
        return displayPhotoFragment;
    }

    @Nullable
    public Uri getUri() {
        // Null for instances built from a path.
        return getArguments().getParcelable(PARAM_URI);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_display_photo, container, false);
        // Binding must follow inflation, since it looks views up in the new layout.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String paramPath = getArguments().getString(PARAM_PATH);
        Timber.d("paramPath: " + paramPath);
        // A path takes priority over a Uri.
        if(paramPath != null) {
            Picasso.with(getActivity()).load(new File(paramPath)).into(mImageView);
        } else {
            Picasso.with(getActivity())
                    .load(getUri())
                    .skipMemoryCache()
                    .transform(new ScaleTransformation())
                    .into(mImageView);
        }

        // The ok icon is tinted with "app_color" from default preferences, falling back to the
        // light blue color resource.
        final int appColor = PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .getInt("app_color", getResources().getColor(R.color.appearance_light_blue));
        Utils.setImageViewOverrideColor(mOkView, appColor);
    }

    @Override
    public void onDestroyView() {
        // The crop view is told to tear down before the fragment's view is destroyed.
        mImageView.onDestroy();
        super.onDestroyView();
    }

    public void onRetakePhoto() {
        // Retake just goes back, leaving the host's back stack to return to the camera.
        getActivity().onBackPressed();
    }

    public void onPhotoOk() {
        // For path instances this original path is the result.
        String path = getArguments().getString(PARAM_PATH);
        if(getUri() != null) {
            try {
                // The cropped image goes to a new file in DCIM named Photo_<yyyyMMdd_HHmmss>.jpg.
                path = getPhotoPath().getAbsolutePath();
                final Bitmap bitmap = mImageView.getCurrentBitmap();
                // With no bitmap the method returns quietly, and the screen stays open with no
                // result set.
                if(bitmap == null) return;

                Utils.saveBitmapToFile(path, bitmap);
                // The bitmap is recycled once written and must not be drawn again.
                bitmap.recycle();
            } catch (IOException e) {
                // On a write failure the user sees an alert and the screen stays open.
                Timber.e(e, "error");
                Utils.showAlert(getActivity(), getString(R.string.error), getString(R.string.error_cant_save_photo));
                return;
            }
        }
        if(!getArguments().getBoolean(PARAM_SKIP_SCAN, false)) {
            // Lets the gallery index the file; the MIME type is passed as JPEG in every case.
            MediaScannerConnection.scanFile(getActivity(), new String[]{path}, new String[]{"image/jpeg"}, null);
        }
        final Intent intent = new Intent();
        // The caller reads the image path from this extra key.
        intent.putExtra("PhotoActivity.RESULT_IMAGE_PATH", path);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private File initPhotoDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    @NonNull
    protected String getPhotoFilename() {
        // Locale.US keeps the timestamp digits ASCII whatever the device locale.
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return "Photo_" + timeStamp + ".jpg";
    }

    protected File getPhotoPath() {
        final File directory = initPhotoDirectory();
        // Creates DCIM if it is absent and does nothing if it already exists.
        directory.mkdirs();
        return new File(directory, getPhotoFilename());
    }
}
