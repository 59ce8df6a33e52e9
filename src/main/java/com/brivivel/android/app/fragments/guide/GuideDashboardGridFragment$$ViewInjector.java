/*
 * Binds the dashboard fragment's grid to its field and its clicks to onItemClick. inject must run
 * once the view exists, and reset drops the view reference after the view is gone.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class GuideDashboardGridFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuideDashboardGridFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView' and method 'onItemClick'");
    target.mGridView = (android.widget.GridView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the fragment then reads the tile from the grid's own
          // adapter.
          target.onItemClick(p2);
        }
      });
  }

  public static void reset(GuideDashboardGridFragment target) {
    target.mGridView = null;
  }
}
