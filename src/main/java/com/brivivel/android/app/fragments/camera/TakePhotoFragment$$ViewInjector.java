/*
 * Looks up each required view of the take-photo layout by id, stores the ones the fragment keeps
 * as fields, and attaches click listeners that forward taps to the fragment's handler methods.
 * inject must run on the inflated layout before the fragment touches those fields. reset later
 * clears the same fields, but the listeners stay attached to the views.
 */
package com.brivivel.android.app.fragments.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class TakePhotoFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source. Its description string names the
   * field and method that needed the view, so a layout without any of these ids stops injection at
   * that view.
   */
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.camera.TakePhotoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.take_photo, "field 'mTakePhotoView' and method 'onTakePhoto'");
    target.mTakePhotoView = (ImageView) view;
    // DebouncingOnClickListener drops clicks that follow too closely, so fast repeated taps on the
    // shutter do not each reach onTakePhoto.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTakePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.camera_view_container, "field 'mCameraViewContainer' and method 'onCameraViewClick'");
    target.mCameraViewContainer = (FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCameraViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.switch_camera, "field 'mSwitchCamera' and method 'onSwitchCameraClick'");
    target.mSwitchCamera = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSwitchCameraClick();
        }
      });
    view = finder.findRequiredView(source, R.id.grid, "field 'mShowHideGrid' and method 'onHideShowGridClick'");
    target.mShowHideGrid = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHideShowGridClick();
        }
      });
    // The fragment only shows or hides the grid overlay, so the view gets a field but no click
    // listener.
    view = finder.findRequiredView(source, R.id.camera_grid_view, "field 'mGridView'");
    target.mGridView = view;
    view = finder.findRequiredView(source, R.id.flash_mode, "field 'mFlashModeView' and method 'onFlashModeClick'");
    target.mFlashModeView = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFlashModeClick();
        }
      });
    // Close and pick-photo need only their click handlers, so no field keeps these views.
    view = finder.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pick_photo, "method 'onPickPhotoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPickPhotoClick();
        }
      });
  }

  /**
   * Nulls the six fields that inject set; the close and pick-photo views were never stored.
   */
  public static void reset(com.brivivel.android.app.fragments.camera.TakePhotoFragment target) {
    target.mTakePhotoView = null;
    target.mCameraViewContainer = null;
    target.mSwitchCamera = null;
    target.mShowHideGrid = null;
    target.mGridView = null;
    target.mFlashModeView = null;
  }
}
