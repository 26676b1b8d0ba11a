/*
 * Connects the twelve settings widgets of a SettingFragment's inflated layout to its fields, and
 * later disconnects them. bind finds each view in the source by resource id, casts it to the type
 * of the field it fills and assigns it. unbind sets the same twelve fields back to null.
 * ButterKnife calls bind when the fragment binds its view and unbind when it unbinds, so the
 * fields hold views only between those two calls.
 */
package com.welvelia.karaokelite.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swithAutoStop, "field 'autoStopSwitch'");
        target.autoStopSwitch = finder.castView(view, R.id.swithAutoStop, "field 'autoStopSwitch'");
        view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
        target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
        view = finder.findRequiredView(source, R.id.spinnerLang, "field 'spinnerLang'");
        target.spinnerLang = finder.castView(view, R.id.spinnerLang, "field 'spinnerLang'");
        view = finder.findRequiredView(source, R.id.switchScoreAfter, "field 'scoreAfterSwitch'");
        target.scoreAfterSwitch = finder.castView(view, R.id.switchScoreAfter, "field 'scoreAfterSwitch'");
        view = finder.findRequiredView(source, R.id.switchAutoStart, "field 'autoStartSwitch'");
        target.autoStartSwitch = finder.castView(view, R.id.switchAutoStart, "field 'autoStartSwitch'");
        view = finder.findRequiredView(source, R.id.switchEncodeSearch, "field 'encodeSearchSwitch'");
        target.encodeSearchSwitch = finder.castView(view, R.id.switchEncodeSearch, "field 'encodeSearchSwitch'");
        // Both checkbox ids fill SwitchCompat fields, so castView fails if the view inflated under
        // that id is of another type.
        view = finder.findRequiredView(source, R.id.checkboxAutoAddKeyword, "field 'autoAddKeywordSwitch'");
        target.autoAddKeywordSwitch = finder.castView(view, R.id.checkboxAutoAddKeyword, "field 'autoAddKeywordSwitch'");
        view = finder.findRequiredView(source, R.id.checkboxFilterResult, "field 'filterResultSwitch'");
        target.filterResultSwitch = finder.castView(view, R.id.checkboxFilterResult, "field 'filterResultSwitch'");
        view = finder.findRequiredView(source, R.id.textViewChange, "field 'changeKeywordTV'");
        target.changeKeywordTV = finder.castView(view, R.id.textViewChange, "field 'changeKeywordTV'");
        view = finder.findRequiredView(source, R.id.textViewKeyworlToAdd, "field 'keywordToAddTV'");
        target.keywordToAddTV = finder.castView(view, R.id.textViewKeyworlToAdd, "field 'keywordToAddTV'");
        // The seekbar id fills gainSeekbar and tvVolume fills volumeTV; ids and field names
        // differ, so match by id when renaming either.
        view = finder.findRequiredView(source, R.id.seekbar, "field 'gainSeekbar'");
        target.gainSeekbar = finder.castView(view, R.id.seekbar, "field 'gainSeekbar'");
        view = finder.findRequiredView(source, R.id.tvVolume, "field 'volumeTV'");
        target.volumeTV = finder.castView(view, R.id.tvVolume, "field 'volumeTV'");
    }

    @Override
    public void unbind(T target) {
        target.autoStopSwitch = null;
        target.spinner = null;
        target.spinnerLang = null;
        target.scoreAfterSwitch = null;
        target.autoStartSwitch = null;
        target.encodeSearchSwitch = null;
        target.autoAddKeywordSwitch = null;
        target.filterResultSwitch = null;
        target.changeKeywordTV = null;
        target.keywordToAddTV = null;
        target.gainSeekbar = null;
        target.volumeTV = null;
    }
}
