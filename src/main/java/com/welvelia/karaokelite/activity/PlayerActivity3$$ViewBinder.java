/*
 * Connects PlayerActivity3's view fields to the inflated layout and later releases them. bind
 * looks up each required id through the ButterKnife Finder on the given source, casts the view to
 * the type of the field it is assigned to and stores it on the target. unbind nulls those same
 * eleven fields. bind has to run after the layout is set, because a missing id makes
 * findRequiredView throw, and the activity's onCreate catches exceptions from binding.
 */
package com.welvelia.karaokelite.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.custom.LollipopFixedWebView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class PlayerActivity3$$ViewBinder<T extends com.welvelia.karaokelite.activity.PlayerActivity3> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming its field, so a failed lookup or cast reports which
   * field could not be bound. castView's result type comes from the field it is assigned to, so
   * the layout's view must match that declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.stop_record_btn, "field 'stopRecordBtn'");
    target.stopRecordBtn = finder.castView(view, R.id.stop_record_btn, "field 'stopRecordBtn'");
    view = finder.findRequiredView(source, R.id.equalizer_view_1, "field 'equalizerView1'");
    target.equalizerView1 = finder.castView(view, R.id.equalizer_view_1, "field 'equalizerView1'");
    view = finder.findRequiredView(source, R.id.equalizer_view_2, "field 'equalizerView2'");
    target.equalizerView2 = finder.castView(view, R.id.equalizer_view_2, "field 'equalizerView2'");
    view = finder.findRequiredView(source, R.id.recording_tv, "field 'recordingTV'");
    target.recordingTV = finder.castView(view, R.id.recording_tv, "field 'recordingTV'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.record_layout_tb, "field 'recordLayoutTb'");
    target.recordLayoutTb = finder.castView(view, R.id.record_layout_tb, "field 'recordLayoutTb'");
    view = finder.findRequiredView(source, R.id.recording_tv_tb, "field 'recordingTVTb'");
    target.recordingTVTb = finder.castView(view, R.id.recording_tv_tb, "field 'recordingTVTb'");
    view = finder.findRequiredView(source, R.id.stop_record_btn_tb, "field 'stopRecordBtnTb'");
    target.stopRecordBtnTb = finder.castView(view, R.id.stop_record_btn_tb, "field 'stopRecordBtnTb'");
    view = finder.findRequiredView(source, R.id.micro_image, "field 'microImage'");
    target.microImage = finder.castView(view, R.id.micro_image, "field 'microImage'");
    // The web view is bound as the custom LollipopFixedWebView type, so the layout element with
    // this id has to be of that class for the cast to succeed.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  /**
   * Clears each field that bind assigned, so the activity keeps no view references after
   * unbinding. PlayerActivity3 triggers this from onDestroy through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.stopRecordBtn = null;
    target.equalizerView1 = null;
    target.equalizerView2 = null;
    target.recordingTV = null;
    target.contentLayout = null;
    target.recordLayoutTb = null;
    target.recordingTVTb = null;
    target.stopRecordBtnTb = null;
    target.microImage = null;
    target.mWebView = null;
  }
}
