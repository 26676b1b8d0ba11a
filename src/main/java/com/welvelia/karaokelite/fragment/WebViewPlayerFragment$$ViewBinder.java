/*
 * Binds the fragment's youTubePlayerView field by resource id through the finder, failing if the
 * view is absent, and unbind clears the field again.
 */
package com.welvelia.karaokelite.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

public class WebViewPlayerFragment$$ViewBinder<T extends WebViewPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296865, "field 'youTubePlayerView'");
    target.youTubePlayerView = finder.castView(view, 2131296865, "field 'youTubePlayerView'");
  }

  @Override public void unbind(T target) {
    // Clearing the field drops the fragment's reference to the view.
    target.youTubePlayerView = null;
  }
}
