/*
 * Shows a camera preview inside its own layout and turns the surrounding controls into photo
 * actions: shutter, tap-to-focus, flash cycling, front/back switching, a grid overlay and picking
 * an existing image. Flash and grid choices are read from and written to the activity's shared
 * preferences, so they survive fragment replacement. A shutter press may wait for autofocus, whose
 * result reaches the fragment through the nested host. The host's saveImage methods then crop the
 * capture to a square, rotate it by sensor pitch, scale it and write a JPEG. The saved path comes
 * back through a listener that swaps in DisplayPhotoFragment on the main thread.
 */
package com.brivivel.android.app.fragments.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.utils.BitmapUtils;
import com.brivivel.android.app.utils.OrientationSensorListener;
import com.brivivel.android.app.utils.Utils;
import com.commonsware.cwac.camera.CameraFragment;
import com.commonsware.cwac.camera.CameraUtils;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TakePhotoFragment extends CameraFragment {

    public static final int IMAGE_PICK_REQUEST = 331;
    /**
     * Evaluated once when the class loads; it is true whenever the device reports more than one
     * camera, and it decides whether the switch button is shown.
     */
    public static final boolean HAS_FRONT_CAMERA = Camera.getNumberOfCameras() > 1;
    /**
     * Argument key for the facing chosen in newInstance. The fragment reads this argument in
     * onCreate, initFlashMode and onSwitchCameraClick instead of keeping a field.
     */
    private static final String PARAM_USE_FRONT_FACING =
            "TakePhotoFragment.PARAM_USE_FRONT_FACING";

    ImageView mTakePhotoView;

    FrameLayout mCameraViewContainer;

    ImageView mSwitchCamera;

    ImageView mShowHideGrid;

    View mGridView;

    ImageView mFlashModeView;

    /**
     * Set only while a shutter press waits for autofocus. The focus listener shoots only when it
     * finds this set, so a focus started by tapping the preview never takes a picture.
     */
    private boolean mTakingPhoto;

    private BrivivelCameraHost mBrivivelCameraHost;

    /**
     * Passes the facing through arguments so a recreated fragment keeps it; onSwitchCameraClick
     * uses this to build its replacement.
     */
    public static TakePhotoFragment newInstance(boolean useFrontFacingCamera) {
        Bundle args = new Bundle();
        args.putBoolean(PARAM_USE_FRONT_FACING, useFrontFacingCamera);
        TakePhotoFragment fragment = new TakePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paramUseFrontFacing = getArguments().getBoolean(PARAM_USE_FRONT_FACING);
        // The host is built with the activity as context and receives both listeners before
        // setHost. setHost runs here, before onCreateView asks the superclass for its camera view.
        mBrivivelCameraHost = new BrivivelCameraHost(getPhotoActivity(), paramUseFrontFacing);
        mBrivivelCameraHost.setOnImageSavedListener(new BrivivelCameraHost.OnImageSavedListener() {
            @Override
            public void onImageSaved(final String path) {
                // Fragment transactions must run on the main thread, so the swap is posted there
                // whichever thread saved the image. A screen left meanwhile shows nothing; a stopped
                // one shows the photo when it is back.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getFragmentManager() != null) {
                            getFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.content_frame, DisplayPhotoFragment.newInstance(path))
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        }
                    }
                });
            }
        });
        mBrivivelCameraHost.setOnAutoFocusListener(
                new BrivivelCameraHost.OnAutoFocusListener() {
                    @Override
                    public void onAutoFocus() {
                        // Clears the flag before shooting, so a later focus result cannot take a
                        // second picture.
                        if (mTakingPhoto) {
                            mTakingPhoto = false;
                            takePhoto();
                        }
                    }
                });
        setHost(mBrivivelCameraHost);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the camera preview view. It is placed into the container from this
        // fragment's own layout, after injection has filled mCameraViewContainer.
        View cameraView = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_take_photo, container, false);
        ButterKnife.inject(this, view);
        mCameraViewContainer.addView(cameraView);
        mSwitchCamera.setVisibility(HAS_FRONT_CAMERA ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The shutter icon takes the app colour from default preferences, falling back to the
        // light blue resource when none is stored.
        int primaryAppColor = sharedPreferences.getInt(
                "app_color",
                getResources().getColor(R.color.appearance_light_blue));
        Utils.setImageViewOverrideColor(mTakePhotoView, primaryAppColor);

        // Grid state comes from the activity's preferences and defaults to hidden. One tint marks
        // the button as on and another as off, the same rule onHideShowGridClick applies.
        if (getPhotoActivity().getSharedPreferences().getBoolean(
                "PhotoActivity.KEY_SHOW_HIDE_GRID", false)) {
            Utils.setImageViewOverrideColor(mShowHideGrid, 0xFF4C4C4C);
            mGridView.setVisibility(View.VISIBLE);
        } else {
            Utils.setImageViewOverrideColor(mShowHideGrid, 0xFF929292);
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host starts its orientation sensors here and stops them in onPause, so pitch is
        // tracked only while the fragment is resumed.
        mBrivivelCameraHost.onResume();
        initFlashMode();
    }

    @Override
    public void onPause() {
        // The host's sensors are stopped before the superclass pause runs.
        mBrivivelCameraHost.onPause();
        super.onPause();
    }

    private void initFlashMode() {
        Camera.Parameters parameters = getParams();
        // Flash controls apply only to the back camera when it reports flash modes. For the front
        // camera the button becomes INVISIBLE and keeps its space; for a back camera without flash
        // modes it becomes GONE and gives up its space.
        if (parameters.getSupportedFlashModes() != null &&
                !getArguments().getBoolean(PARAM_USE_FRONT_FACING)) {

            // The stored value is a FlashMode ordinal that defaults to OFF. updateFlashMode writes
            // it back unchanged and applies it to the camera.
            int flashModeOrdinal = getPhotoActivity().getSharedPreferences()
                    .getInt("PhotoActivity.KEY_FLASH_MODE", PhotoActivity.FlashMode.OFF.ordinal());

            updateFlashMode(PhotoActivity.FlashMode.values()[flashModeOrdinal]);

        } else {
            if (getArguments().getBoolean(PARAM_USE_FRONT_FACING)) {
                mFlashModeView.setVisibility(View.INVISIBLE);
            } else {
                mFlashModeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves the mode by default; the two-argument form lets a caller apply a mode without storing
     * it.
     */
    private void updateFlashMode(PhotoActivity.FlashMode flashMode) {
        updateFlashMode(flashMode, true);
    }

    /**
     * Each mode sets both the button icon and the camera flash setting. ON uses torch mode, so the
     * light stays lit instead of firing only at capture.
     */
    private void updateFlashMode(PhotoActivity.FlashMode flashMode, boolean saveToPreferences) {
        if (saveToPreferences) {
            getPhotoActivity().getSharedPreferences().edit()
                    .putInt("PhotoActivity.KEY_FLASH_MODE", flashMode.ordinal())
                    .apply();
        }
        switch (flashMode) {
            case OFF:
                mFlashModeView.setImageResource(R.drawable.ic_camera_flashlight_off);
                setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            case ON:
                mFlashModeView.setImageResource(R.drawable.ic_camera_flashlight);
                setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                break;
            case AUTO:
                mFlashModeView.setImageResource(R.drawable.ic_camera_flashlight_auto);
                setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
        }
    }

    /**
     * Cycles OFF to ON to AUTO and back to OFF, starting from the stored mode rather than from the
     * icon. AUTO is skipped when the camera does not list FLASH_MODE_AUTO, so a camera with only
     * off and torch goes from ON straight to OFF.
     */
    public void onFlashModeClick() {
        int flashModeOrdinal = getPhotoActivity().getSharedPreferences()
                .getInt("PhotoActivity.KEY_FLASH_MODE", PhotoActivity.FlashMode.OFF.ordinal());

        PhotoActivity.FlashMode flashMode = PhotoActivity.FlashMode.OFF;
        switch (PhotoActivity.FlashMode.values()[flashModeOrdinal]) {
            case OFF:
                flashMode = PhotoActivity.FlashMode.ON;
                break;
            case ON:
                int indexOfAuto = getParams().getSupportedFlashModes().indexOf(Camera.Parameters.FLASH_MODE_AUTO);
                boolean supportsAutoMode = indexOfAuto >= 0;
                if (supportsAutoMode) {
                    flashMode = PhotoActivity.FlashMode.AUTO;
                } else {
                    flashMode = PhotoActivity.FlashMode.OFF;
                }
                break;
            case AUTO:
                flashMode = PhotoActivity.FlashMode.OFF;
                break;
        }
        updateFlashMode(flashMode);
    }

    public void onCloseClick() {
        getActivity().finish();
    }

    /**
     * With autofocus available, the shot waits for the focus callback, which calls takePhoto once
     * it finds mTakingPhoto set; without autofocus the picture is taken at once. An
     * IllegalStateException from either call clears the flag, so a later focus does not shoot, and
     * shows a not-ready message.
     */
    public void onTakePhoto() {
        try {
            if (isAutoFocusAvailable()) {
                mTakingPhoto = true;
                autoFocus();
            } else {
                takePhoto();
            }
        } catch (IllegalStateException ise) {
            mTakingPhoto = false;
            Toast.makeText(getActivity(),
                    getString(R.string.error_camera_isnt_ready),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void takePhoto() {
        takePicture();
    }

    /**
     * Flips the facing taken from this fragment's arguments, stores it under the activity's key,
     * and replaces this fragment with a new one for that facing. No back-stack entry is added, so
     * Back does not return to the previous camera.
     */
    public void onSwitchCameraClick() {
        boolean useFrontFacingCamera = !getArguments().getBoolean(PARAM_USE_FRONT_FACING);
        getPhotoActivity().getSharedPreferences().edit()
                .putBoolean(
                        PhotoActivity.KEY_USE_FRONT_FACING_CAMERA,
                        useFrontFacingCamera)
                .apply();
        getFragmentManager().beginTransaction().replace(R.id.content_frame,
                TakePhotoFragment.newInstance(useFrontFacingCamera)).commit();
    }

    /**
     * Toggles the stored grid flag, then updates the button tint and overlay visibility to match,
     * using the same colours as onViewCreated.
     */
    public void onHideShowGridClick() {
        boolean showGrid = !getPhotoActivity().getSharedPreferences().getBoolean(
                "PhotoActivity.KEY_SHOW_HIDE_GRID", false);
        getPhotoActivity().getSharedPreferences().edit()
                .putBoolean("PhotoActivity.KEY_SHOW_HIDE_GRID", showGrid)
                .apply();
        if (!showGrid) {
            Utils.setImageViewOverrideColor(mShowHideGrid, 0xFF929292);
            mGridView.setVisibility(View.GONE);
        } else {
            Utils.setImageViewOverrideColor(mShowHideGrid, 0xFF4C4C4C);
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    public void onPickPhotoClick() {
        Intent intent = new Intent();
        intent.putExtra("outputX", 2048);
        intent.putExtra("outputY", 2048);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, getActivity().getString(R.string.select_picture)),
                IMAGE_PICK_REQUEST);
    }

    /**
     * Focuses without setting mTakingPhoto, so the focus callback does not take a picture.
     */
    public void onCameraViewClick() {
        if (isAutoFocusAvailable()) {
            autoFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this request is handled. The chosen Uri goes to
        // DisplayPhotoFragment and is added to the back stack, so Back returns to the camera.
        if (requestCode == IMAGE_PICK_REQUEST && resultCode == Activity.RESULT_OK) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, DisplayPhotoFragment.newInstance(data.getData()))
                    .addToBackStack(null)
                    .commit();
        }
    }

    public PhotoActivity getPhotoActivity() {
        return (PhotoActivity) getActivity();
    }

    /**
     * Camera host for the library fragment. It picks matching preview and picture sizes, reports
     * focus results and saved paths through two listeners, and turns each capture into a square
     * JPEG.
     */
    public static class BrivivelCameraHost extends SimpleCameraHost {

        private Context mContext;
        private Camera.Size mPreviewSize;
        private Camera.Size mPictureSize;
        private OnImageSavedListener mOnImageSavedListener;
        private OnAutoFocusListener mOnAutoFocusListener;
        private boolean mUseFrontCamera;
        /**
         * Supplies the pitch used to rotate captures; its sensors are registered only between
         * onResume and onPause.
         */
        private OrientationSensorListener mOrientationSensorListener
                = new OrientationSensorListener();
        private SensorManager mSensorManager;

        public BrivivelCameraHost(Context _ctxt, boolean useFrontCamera) {
            super(_ctxt);
            mContext = _ctxt;
            mUseFrontCamera = useFrontCamera;
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }

        public void onResume() {
            mOrientationSensorListener.registerListeners(mSensorManager);
        }

        public void onPause() {
            mOrientationSensorListener.unregisterListeners(mSensorManager);
        }

        @Override
        protected boolean useFrontFacingCamera() {
            return mUseFrontCamera;
        }

        /**
         * Mirroring follows the facing, so only front-camera output is mirrored.
         */
        @Override
        public boolean mirrorFFC() {
            return mUseFrontCamera;
        }

        @Override
        public boolean useSingleShotMode() {
            return true;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            super.onAutoFocus(success, camera);
            if (mOnAutoFocusListener != null) {
                mOnAutoFocusListener.onAutoFocus();
            }
        }

        @Override
        public Camera.Size getPreferredPreviewSizeForVideo(
                int displayOrientation, int width, int height, Camera.Parameters parameters,
                Camera.Size deviceHint) {
            // Video preview sizing reuses the still-photo matching, which also sets mPictureSize.
            return getPreviewSize(displayOrientation, width, height, parameters);
        }

        @Override
        public Camera.Size getPreviewSize(int displayOrientation,
                                          int width,
                                          int height,
                                          Camera.Parameters parameters) {
            // Both lists come from the camera parameters and are sorted in place, largest first
            // under CameraUtils.SizeComparator.
            final List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
            final List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();

            Collections.sort(pictureSizeList, Collections.reverseOrder(new CameraUtils.SizeComparator()));
            Collections.sort(previewSizeList, Collections.reverseOrder(new CameraUtils.SizeComparator()));

            // Largest picture size that has a preview size with the same aspect ratio
            loop:
            for (Camera.Size currentPictureSize : pictureSizeList) {
                // Ratios are compared with exact double equality. A 4000x3000 picture gives 0.75
                // and matches a 1440x1080 preview, also 0.75, but ratios that differ even slightly
                // never match.
                double heightToWidthRatioPictures = (double) currentPictureSize.height / currentPictureSize.width;
                for (Camera.Size currentPreviewSize : previewSizeList) {
                    double heightToWidthRatioPreviews = (double) currentPreviewSize.height / currentPreviewSize.width;
                    if (heightToWidthRatioPictures == heightToWidthRatioPreviews) {
                        mPreviewSize = currentPreviewSize;
                        mPictureSize = currentPictureSize;
                        break loop;
                    }
                }
            }
            // When no pair matches, both fields keep their previous values, which are null before
            // the first match.
            return mPreviewSize;
        }

        @Override
        public Camera.Size getPictureSize(PictureTransaction xact,
                                          Camera.Parameters parameters) {
            // Returns the size chosen together with the preview, so getPreviewSize must have run
            // before a picture is taken.
            return mPictureSize;
        }

        @Override
        public void saveImage(PictureTransaction xact, Bitmap bitmap) {
            // Forces a 1024x1024 result; the byte overload passes a square, so there this only
            // scales. Both the input and the scaled copy are recycled, so neither may be used
            // after this call.
            Bitmap finalImage = Bitmap.createScaledBitmap(bitmap, 1024, 1024, false);
            bitmap.recycle();
            saveToFile(finalImage);
            finalImage.recycle();
        }

        @Override
        public void saveImage(PictureTransaction xact, byte[] image) {
            // Decodes with 1024 by 1024 passed as the requested size, then cuts a square whose
            // side is the shorter edge.
            Bitmap original =
                    BitmapUtils.decodeSampledBitmapFromResource(image, image.length, 1024, 1024);
            Matrix matrix = new Matrix();
            Bitmap newBitmap;

            int squareSideSize = Math.min(original.getWidth(), original.getHeight());
            // findFacingBackCamera is true when any camera faces back, so this branch is taken for
            // camera id 0 on such a device. It crops the square from the top-left and rotates it
            // by 90 plus 90 times the pitch: a pitch of 0 gives 90 degrees and 1 gives 180.
            if (findFacingBackCamera() && getCameraId() == 0) {
                matrix.preRotate(90 + mOrientationSensorListener.getPitch() * 90);
                newBitmap = Bitmap.createBitmap(original, 0, 0,
                                                squareSideSize,
                                                squareSideSize, matrix, false);
            } else {
                // Other cameras take the square starting dif pixels in from the left, rotated by
                // 270 minus 90 times the pitch. A 1024x768 image gives a 768 side and a dif of
                // 256, so columns 256 to 1023 are kept.
                int dif = Math.abs(original.getWidth() - original.getHeight());
                matrix.preRotate(270 - mOrientationSensorListener.getPitch() * 90);
                newBitmap = Bitmap.createBitmap(original, dif, 0,
                                                squareSideSize,
                                                squareSideSize, matrix, false);
            }
            // Hands the square to the Bitmap overload, which scales, saves and recycles it.
            saveImage(xact, newBitmap);
        }

        private boolean findFacingBackCamera() {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected boolean scanSavedImage() {
            return false;
        }

        private void saveToFile(Bitmap bitmap) {
            String path = getPhotoPath().getAbsolutePath();
            try (FileOutputStream fos = new FileOutputStream(path);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                // The buffer is flushed and the file descriptor synced before the listener learns
                // the path, so the data is written out when DisplayPhotoFragment opens it.
                bos.flush();
                fos.getFD().sync();
                bos.close();
                if (scanSavedImage()) {
                    MediaScannerConnection.scanFile(mContext,
                                                    new String[]{path},
                                                    new String[]{"image/jpeg"}, null);
                }
                if (mOnImageSavedListener != null) {
                    mOnImageSavedListener.onImageSaved(path);
                }
            } catch (IOException e) {
                // On a write failure the listener is not called and the error goes to the host's
                // handleException.
                handleException(e);
            }
        }

        /**
         * Only one listener of each kind is kept, and setting another replaces it.
         */
        public void setOnImageSavedListener(OnImageSavedListener onImageSavedListener) {
            mOnImageSavedListener = onImageSavedListener;
        }

        public void setOnAutoFocusListener(OnAutoFocusListener onAutoFocusListener) {
            mOnAutoFocusListener = onAutoFocusListener;
        }

        public static interface OnImageSavedListener {
            public void onImageSaved(String path);
        }

        public static interface OnAutoFocusListener {
            public void onAutoFocus();
        }
    }
}
