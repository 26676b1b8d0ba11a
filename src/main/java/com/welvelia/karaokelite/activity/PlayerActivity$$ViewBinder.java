/*
 * Wires the player screen's layout views into PlayerActivity's fields and clears those fields
 * again. bind looks up each id in the source through the finder, casts the view to the field's
 * declared type and stores it on the target. unbind nulls the same sixteen fields. PlayerActivity
 * calls ButterKnife.bind right after setContentView so every id already exists, and calls
 * ButterKnife.unbind in onDestroy.
 */
package com.welvelia.karaokelite.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import com.victor.loading.rotate.RotateLoading;

import es.claucookie.miniequalizerlibrary.EqualizerView;

/**
 * The bound type is generic over PlayerActivity, so the same binder also serves subclasses that
 * inherit these package-visible fields.
 */
public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails when the id is missing from the inflated
   * layout, and the quoted field name becomes part of that failure message. Each pair reuses the
   * single local view, so the find and cast for one id must stay together.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView narrows the found View to the field's declared type; a layout element of a
    // different class makes the cast fail and names this field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.title_tv, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.stop_record_btn, "field 'stopRecordBtn'");
    target.stopRecordBtn = finder.castView(view, R.id.stop_record_btn, "field 'stopRecordBtn'");
    view = finder.findRequiredView(source, R.id.equalizer_view_1, "field 'equalizerView1'");
    target.equalizerView1 = finder.castView(view, R.id.equalizer_view_1, "field 'equalizerView1'");
    view = finder.findRequiredView(source, R.id.equalizer_view_2, "field 'equalizerView2'");
    target.equalizerView2 = finder.castView(view, R.id.equalizer_view_2, "field 'equalizerView2'");
    view = finder.findRequiredView(source, R.id.recording_tv, "field 'recordingTV'");
    target.recordingTV = finder.castView(view, R.id.recording_tv, "field 'recordingTV'");
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.parent_layout, "field 'parentLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.record_layout_tb, "field 'recordLayoutTb'");
    target.recordLayoutTb = finder.castView(view, R.id.record_layout_tb, "field 'recordLayoutTb'");
    view = finder.findRequiredView(source, R.id.recording_tv_tb, "field 'recordingTVTb'");
    target.recordingTVTb = finder.castView(view, R.id.recording_tv_tb, "field 'recordingTVTb'");
    view = finder.findRequiredView(source, R.id.stop_record_btn_tb, "field 'stopRecordBtnTb'");
    target.stopRecordBtnTb = finder.castView(view, R.id.stop_record_btn_tb, "field 'stopRecordBtnTb'");
    // The list found here is the horizontal related-videos list the activity fills after its
    // channel and playlist lookups.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.retry_button, "field 'retryBtn'");
    target.retryBtn = finder.castView(view, R.id.retry_button, "field 'retryBtn'");
    view = finder.findRequiredView(source, R.id.rotateLoading, "field 'rotateLoading'");
    target.rotateLoading = finder.castView(view, R.id.rotateLoading, "field 'rotateLoading'");
    view = finder.findRequiredView(source, R.id.micro_image, "field 'microImage'");
    target.microImage = finder.castView(view, R.id.micro_image, "field 'microImage'");
  }

  /**
   * Nulling the references lets the views be collected once the activity is gone. A field added to
   * bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.titleTV = null;
    target.stopRecordBtn = null;
    target.equalizerView1 = null;
    target.equalizerView2 = null;
    target.recordingTV = null;
    target.parentLayout = null;
    target.contentLayout = null;
    target.recordLayoutTb = null;
    target.recordingTVTb = null;
    target.stopRecordBtnTb = null;
    target.recyclerView = null;
    target.errorLayout = null;
    target.retryBtn = null;
    target.rotateLoading = null;
    target.microImage = null;
  }
}
