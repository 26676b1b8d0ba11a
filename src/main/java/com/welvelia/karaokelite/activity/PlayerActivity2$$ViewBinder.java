/*
 * Binds each view field of PlayerActivity2 to the layout view with the matching id, and later
 * clears those fields. bind looks up each of the sixteen ids as a required view and casts it to
 * the field's declared type. unbind sets the same sixteen fields back to null.
 */
package com.welvelia.karaokelite.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;

public class PlayerActivity2$$ViewBinder<T extends PlayerActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds the view and then casts it to
    // the field's type, which is inferred from the assignment.
    View view;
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

  @Override
  public void unbind(T target) {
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
