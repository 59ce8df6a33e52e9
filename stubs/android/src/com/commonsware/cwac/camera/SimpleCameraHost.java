/*
 * Stand-in for the CommonsWare CWAC camera library (com.commonsware.cwac.camera), which is not served
 * on Maven Central here. Written from the project's caller (fragments/camera/TakePhotoFragment's
 * BrivivelCameraHost extends it): the host that CameraFragment asks for its choices and hands the
 * picture to. Only the members that caller uses or overrides.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SimpleCameraHost {

    private static final String TAG = "SimpleCameraHost";

    private final Context mContext;

    public SimpleCameraHost(Context context) {
        mContext = context;
    }

    /**
     * Whether {@link #getCameraId()} picks a front-facing camera.
     */
    protected boolean useFrontFacingCamera() {
        return false;
    }

    /**
     * Whether front-camera pictures are to be mirrored. The stand-in's pictures are plain generated
     * images, so it has nothing to mirror; kept for hosts that override it.
     */
    public boolean mirrorFFC() {
        return false;
    }

    /**
     * When true the preview is not restarted after a picture is taken.
     */
    public boolean useSingleShotMode() {
        return false;
    }

    /**
     * Called when a focus request started by {@link CameraFragment#autoFocus()} ends.
     */
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Preview size while recording video: the device's hint.
     */
    public Camera.Size getPreferredPreviewSizeForVideo(int displayOrientation, int width, int height,
                                                       Camera.Parameters parameters,
                                                       Camera.Size deviceHint) {
        return deviceHint;
    }

    /**
     * The preview size for the preview area.
     */
    public abstract Camera.Size getPreviewSize(int displayOrientation, int width, int height,
                                               Camera.Parameters parameters);

    /**
     * The size of the picture to take.
     */
    public abstract Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    /**
     * Receives the picture as a bitmap.
     */
    public abstract void saveImage(PictureTransaction xact, Bitmap bitmap);

    /**
     * Receives the picture as JPEG bytes.
     */
    public abstract void saveImage(PictureTransaction xact, byte[] image);

    /**
     * Whether a saved picture is handed to the media scanner.
     */
    protected boolean scanSavedImage() {
        return true;
    }

    /**
     * A new file named by the current time in the public DCIM folder, or in the app's cache folder
     * when DCIM cannot be created.
     */
    protected File getPhotoPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = mContext.getCacheDir();
        }
        String name = "Photo_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * The first camera facing the way {@link #useFrontFacingCamera()} asks for; 0 when there is no
     * such camera.
     */
    public int getCameraId() {
        int wanted = useFrontFacingCamera()
                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A camera or storage failure: logged.
     */
    public void handleException(Exception e) {
        Log.e(TAG, "Exception in camera processing", e);
    }
}
