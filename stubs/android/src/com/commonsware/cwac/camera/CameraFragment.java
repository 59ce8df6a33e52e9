/*
 * Stand-in for the CommonsWare CWAC camera library (com.commonsware.cwac.camera), which is not served
 * on Maven Central here. Written from the project's caller (fragments/camera/TakePhotoFragment, a
 * native fragment that extends this one and also calls getParams()). A device stand-in: it drives
 * android.hardware.Camera (shadowed under Robolectric) and has no lens or sensor behind it, so a
 * focus request succeeds at once and a picture that comes back without image data is replaced by a
 * small generated JPEG before the host gets it.
 */
package com.commonsware.cwac.camera;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Shows the camera preview and takes pictures for its {@link SimpleCameraHost}. The camera is open
 * between onResume and onPause.
 */
public class CameraFragment extends Fragment {

    private SimpleCameraHost mHost;
    private Camera mCamera;
    private Camera.Parameters mParameters;
    private SurfaceView mPreview;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPreviewing;

    /**
     * The host to ask and to deliver to; set it before the view is created.
     */
    public void setHost(SimpleCameraHost host) {
        mHost = host;
    }

    /**
     * The preview view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPreview = new SurfaceView(getActivity());
        mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                attachPreviewDisplay();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mCamera != null) {
                    try {
                        mCamera.setPreviewDisplay(null);
                    } catch (IOException e) {
                        mHost.handleException(e);
                    }
                }
            }
        });
        return mPreview;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    /**
     * The open camera's parameters. Throws IllegalStateException while no camera is open.
     */
    public Camera.Parameters getParams() {
        requireCamera();
        return mParameters;
    }

    /**
     * Sets one of the Camera.Parameters FLASH_MODE_* values on the open camera.
     */
    public void setFlashMode(String mode) {
        requireCamera();
        mParameters.setFlashMode(mode);
        mCamera.setParameters(mParameters);
    }

    /**
     * True when a camera is open and its focus mode is auto or macro.
     */
    public boolean isAutoFocusAvailable() {
        if (mCamera == null) {
            return false;
        }
        String mode = mParameters.getFocusMode();
        return Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
    }

    /**
     * Focuses, then tells the host. There is no lens here, so focusing succeeds at once.
     * Throws IllegalStateException while no camera is open.
     */
    public void autoFocus() {
        requireCamera();
        mHost.onAutoFocus(true, mCamera);
    }

    /**
     * Takes a picture at the host's picture size and hands its JPEG bytes to the host's
     * saveImage(PictureTransaction, byte[]). Throws IllegalStateException unless the preview runs.
     * The preview restarts afterwards unless the host uses single-shot mode.
     */
    public void takePicture() {
        requireCamera();
        if (!mPreviewing) {
            throw new IllegalStateException("Preview mode must have started before you can take a picture");
        }
        final SimpleCameraHost host = mHost;
        final PictureTransaction xact = new PictureTransaction();
        Camera.Size pictureSize = host.getPictureSize(xact, mParameters);
        if (pictureSize != null) {
            mParameters.setPictureSize(pictureSize.width, pictureSize.height);
            mCamera.setParameters(mParameters);
        }
        mPreviewing = false;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                byte[] jpeg = data != null && data.length > 0 ? data : generateJpeg(mParameters.getPictureSize());
                if (mCamera != null && !host.useSingleShotMode()) {
                    mCamera.startPreview();
                    mPreviewing = true;
                }
                host.saveImage(xact, jpeg);
            }
        });
    }

    private void openCamera() {
        SimpleCameraHost host = mHost;
        int cameraId = host.getCameraId();
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            host.handleException(e);
            return;
        }
        if (mCamera == null) {
            return;
        }
        int displayOrientation = getDisplayOrientation(cameraId);
        mCamera.setDisplayOrientation(displayOrientation);

        mParameters = mCamera.getParameters();
        int width = mPreview != null ? mPreview.getWidth() : 0;
        int height = mPreview != null ? mPreview.getHeight() : 0;
        Camera.Size previewSize = host.getPreviewSize(displayOrientation, width, height, mParameters);
        if (previewSize != null) {
            mParameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        mCamera.setParameters(mParameters);

        attachPreviewDisplay();
        mCamera.startPreview();
        mPreviewing = true;
    }

    private void attachPreviewDisplay() {
        if (mCamera != null && mSurfaceHolder != null) {
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                mHost.handleException(e);
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            if (mPreviewing) {
                mCamera.stopPreview();
                mPreviewing = false;
            }
            mCamera.release();
            mCamera = null;
            mParameters = null;
        }
    }

    private void requireCamera() {
        if (mCamera == null) {
            throw new IllegalStateException("The camera is not open");
        }
    }

    /**
     * Rotation that makes the preview upright for the current display rotation. A camera the
     * device does not describe counts as a back camera mounted at 0 degrees.
     */
    private int getDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraId < Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(cameraId, info);
        }
        int degrees = 0;
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * A plain grey JPEG of the given size (320x240 when there is none).
     */
    private static byte[] generateJpeg(Camera.Size size) {
        int width = size != null ? size.width : 320;
        int height = size != null ? size.height : 240;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
