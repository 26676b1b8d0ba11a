/*
 * Wires the three views of one related-video row into a RelatedAdapter.ItemViewHolder. bind finds
 * each required view by numeric id in the source and casts it into its field, and unbind nulls
 * them again.
 */
package com.welvelia.karaokelite.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvelia.karaokelite.custom.MyImageView2;

public class RelatedAdapter$ItemViewHolder$$ViewBinder<T extends RelatedAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296519, "field 'imageView'");
    target.imageView = finder.castView(view, 2131296519, "field 'imageView'");
    view = finder.findRequiredView(source, 2131296440, "field 'durationTV'");
    target.durationTV = finder.castView(view, 2131296440, "field 'durationTV'");
    view = finder.findRequiredView(source, 2131296815, "field 'titleTV'");
    target.titleTV = finder.castView(view, 2131296815, "field 'titleTV'");
  }

  /**
   * Clears the references set by bind.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.durationTV = null;
    target.titleTV = null;
  }
}
