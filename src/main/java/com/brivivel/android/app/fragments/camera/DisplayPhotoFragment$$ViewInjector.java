/*
 * Binds DisplayPhotoFragment to its inflated layout. It stores the crop image view and the ok
 * button in the fragment's fields. It routes taps on ok and retake to onPhotoOk and onRetakePhoto.
 * reset clears the two stored fields.
 */
package com.brivivel.android.app.fragments.camera;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.CropImageView;

public class DisplayPhotoFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final DisplayPhotoFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the description string names the binding in
    // that error.
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (CropImageView) view;
    view = finder.findRequiredView(source, R.id.ok, "field 'mOkView' and method 'onPhotoOk'");
    target.mOkView = (ImageView) view;
    // The debouncing listener ignores a tap that arrives before the previous one is handled.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(android.view.View clicked) {
            target.onPhotoOk();
          }
        });
    // The retake view gets only a click handler and is not stored in a field.
    view = finder.findRequiredView(source, R.id.retake_photo, "method 'onRetakePhoto'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(android.view.View clicked) {
            target.onRetakePhoto();
          }
        });
  }

  public static void reset(DisplayPhotoFragment target) {
    target.mImageView = null;
    target.mOkView = null;
  }
}
