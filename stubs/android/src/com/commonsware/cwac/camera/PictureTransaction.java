/*
 * Stand-in for the CommonsWare CWAC camera library (com.commonsware.cwac.camera), which is not served
 * on Maven Central here. Written from the project's caller (fragments/camera/TakePhotoFragment), which
 * only receives it in the host callbacks.
 */
package com.commonsware.cwac.camera;

/**
 * One picture being taken: the same object reaches the host while the picture size is chosen and
 * when the image is saved.
 */
public class PictureTransaction {
}
