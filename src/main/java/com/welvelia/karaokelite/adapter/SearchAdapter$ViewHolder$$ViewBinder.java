/*
 * Fills the six view fields of a SearchAdapter.ViewHolder from a row view, and clears them again.
 * bind looks up each view by its numeric id through the ButterKnife finder and casts it to the
 * field's type. The quoted field name goes with each lookup so that a failure names the field.
 * unbind nulls the same six fields.
 */
package com.welvelia.karaokelite.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvelia.karaokelite.custom.MyImageView;

public class SearchAdapter$ViewHolder$$ViewBinder<T extends com.welvelia.karaokelite.adapter.SearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296519, "field 'imageView'");
    target.imageView = finder.<MyImageView>castView(view, 2131296519, "field 'imageView'");
    view = finder.findRequiredView(source, 2131296440, "field 'durationTV'");
    target.durationTV = finder.<TextView>castView(view, 2131296440, "field 'durationTV'");
    view = finder.findRequiredView(source, 2131296815, "field 'titleTV'");
    target.titleTV = finder.<TextView>castView(view, 2131296815, "field 'titleTV'");
    view = finder.findRequiredView(source, 2131296376, "field 'channelTV'");
    target.channelTV = finder.<TextView>castView(view, 2131296376, "field 'channelTV'");
    view = finder.findRequiredView(source, 2131296469, "field 'favButton'");
    target.favButton = finder.<TextView>castView(view, 2131296469, "field 'favButton'");
    view = finder.findRequiredView(source, 2131296738, "field 'singButton'");
    target.singButton = finder.<TextView>castView(view, 2131296738, "field 'singButton'");
  }

  /**
   * Sets every field that bind assigned back to null, so the holder no longer references the row's
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.durationTV = null;
    target.titleTV = null;
    target.channelTV = null;
    target.favButton = null;
    target.singButton = null;
  }
}
