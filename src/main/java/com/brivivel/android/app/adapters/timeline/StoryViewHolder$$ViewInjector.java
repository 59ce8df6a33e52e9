/*
 * Binds a story row's views: the base timeline bindings first, then the actor avatar, story text
 * and time text. All three are required, so a layout lacking any of those ids fails injection.
 * reset clears the base fields, then these three, in the same order as inject.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class StoryViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StoryViewHolder target, Object source) {
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.author_image, "field 'mActorImageView'");
    target.mActorImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.story_text, "field 'mStoryTextView'");
    target.mStoryTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeView'");
    target.mTimeView = (TextView) view;
  }

  public static void reset(StoryViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);
    target.mActorImageView = null;
    target.mStoryTextView = null;
    target.mTimeView = null;
  }
}
