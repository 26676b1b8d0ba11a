/*
 * Wires the four views of one record row into a RecordAdapter.ViewHolder. bind finds each required
 * view by numeric id in the source and casts it into its field, failing on a missing view with the
 * quoted field name in the message.
 */
package com.welvelia.karaokelite.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.welvelia.karaokelite.custom.MyImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RecordAdapter$ViewHolder$$ViewBinder<T extends RecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296367, "field 'cardView'");
    target.cardView = finder.castView(view, 2131296367, "field 'cardView'");
    view = finder.findRequiredView(source, 2131296465, "field 'fabButton'");
    target.fabButton = finder.castView(view, 2131296465, "field 'fabButton'");
    view = finder.findRequiredView(source, 2131296519, "field 'imageView'");
    target.imageView = finder.castView(view, 2131296519, "field 'imageView'");
    view = finder.findRequiredView(source, 2131296815, "field 'titleTV'");
    target.titleTV = finder.castView(view, 2131296815, "field 'titleTV'");
  }

  /**
   * Drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.fabButton = null;
    target.imageView = null;
    target.titleTV = null;
  }
}
