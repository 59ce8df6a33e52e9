/*
 * Binds the edit message layout to EditMessageFragment: it looks up the image and text views into
 * the fragment's fields and wires the send button to send. reset clears the fields.
 */
package com.brivivel.android.app.fragments.create_post;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class EditMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditMessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.message_edit_text, "field 'mMessageEditText'");
    target.mMessageEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.send_button, "method 'send'");
    // A debouncing listener drops repeated taps that arrive right after a handled one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.send();
        }
      });
  }

  public static void reset(EditMessageFragment target) {
    target.mImageView = null;
    target.mMessageEditText = null;
  }
}
