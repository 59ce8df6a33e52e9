/*
 * Stand-in for the CommonsWare CWAC camera library (com.commonsware.cwac.camera), which is not served
 * on Maven Central here. Written from the project's caller (fragments/camera/TakePhotoFragment sorts
 * camera sizes with CameraUtils.SizeComparator), so the comparator is accessible.
 */
package com.commonsware.cwac.camera;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraUtils {

    /**
     * Orders camera sizes by area, smallest first.
     */
    public static class SizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            long left = (long) lhs.width * lhs.height;
            long right = (long) rhs.width * rhs.height;
            return left < right ? -1 : (left == right ? 0 : 1);
        }
    }
}
