package com.brivivel.android.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.camera.DisplayPhotoFragment;
import com.brivivel.android.app.fragments.camera.TakePhotoFragment;

/**
 * Takes a photo (or, with {@code PhotoActivity.PARAM_CROP}, crops the image at
 * {@code PhotoActivity.PARAM_CROP_URI}) and returns the saved file's path in the result extra
 * {@code PhotoActivity.RESULT_IMAGE_PATH}. The camera settings (flash, front camera, grid) are kept
 * in {@link #getSharedPreferences()}.
 */
public class PhotoActivity extends Activity {

    public static final String PARAM_CROP = "PhotoActivity.PARAM_CROP";
    public static final String PARAM_CROP_URI = "PhotoActivity.PARAM_CROP_URI";
    public static final String KEY_USE_FRONT_FACING_CAMERA = "PhotoActivity.KEY_USE_FRONT_FACING_CAMERA";

    /**
     * Stored by ordinal: keep the order.
     */
    public enum FlashMode {
        OFF, ON, AUTO
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, getIntent().getBooleanExtra(PARAM_CROP, false)
                            ? DisplayPhotoFragment.newInstance((Uri) getIntent().getParcelableExtra(PARAM_CROP_URI), true)
                            : TakePhotoFragment.newInstance(TakePhotoFragment.HAS_FRONT_CAMERA
                                    && getSharedPreferences().getBoolean(KEY_USE_FRONT_FACING_CAMERA, false)))
                    .commit();
        }
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("PhotoActivity", Context.MODE_PRIVATE);
    }
}
