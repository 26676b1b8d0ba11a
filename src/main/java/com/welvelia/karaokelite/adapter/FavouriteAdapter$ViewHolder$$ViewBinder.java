/*
 * Wires the views of one favourite row into a FavouriteAdapter.ViewHolder and releases them again.
 * bind finds five required views by numeric id in the given source and casts each into its holder
 * field. unbind nulls the same five fields.
 */
package com.welvelia.karaokelite.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.welvelia.karaokelite.custom.MyImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FavouriteAdapter$ViewHolder$$ViewBinder<T extends FavouriteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a view missing from the row layout fails here. The quoted field
    // name only labels that failure's message.
    view = finder.findRequiredView(source, 2131296367, "field 'cardView'");
    target.cardView = finder.castView(view, 2131296367, "field 'cardView'");
    view = finder.findRequiredView(source, 2131296465, "field 'fabButton'");
    target.fabButton = finder.castView(view, 2131296465, "field 'fabButton'");
    view = finder.findRequiredView(source, 2131296519, "field 'imageView'");
    target.imageView = finder.castView(view, 2131296519, "field 'imageView'");
    view = finder.findRequiredView(source, 2131296815, "field 'titleTV'");
    target.titleTV = finder.castView(view, 2131296815, "field 'titleTV'");
    view = finder.findRequiredView(source, 2131296440, "field 'durationTV'");
    target.durationTV = finder.castView(view, 2131296440, "field 'durationTV'");
  }

  /**
   * Clears every field that bind set, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.fabButton = null;
    target.imageView = null;
    target.titleTV = null;
    target.durationTV = null;
  }
}
