/*
 * Fills MainActivity's eight view fields from the inflated layout and clears them again, using the
 * same view ids as the @Bind annotations on those fields. bind must run after the layout is set,
 * since each lookup is required; unbind only nulls the references.
 */
package com.welvelia.karaokelite.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lapism.searchview.SearchView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is found, then cast to its field's type, and
    // the text names the field in any failure message.
    View view;
    view = finder.findRequiredView(source, 2131296817, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, 2131296817, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131296716, "field 'searchView'");
    target.searchView = (SearchView) finder.castView(view, 2131296716, "field 'searchView'");
    view = finder.findRequiredView(source, 2131296436, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, 2131296436, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, 2131296613, "field 'navigationView'");
    target.navigationView = (NavigationView) finder.castView(view, 2131296613, "field 'navigationView'");
    view = finder.findRequiredView(source, 2131296791, "field 'tbLayout'");
    target.tbLayout = (LinearLayout) finder.castView(view, 2131296791, "field 'tbLayout'");
    view = finder.findRequiredView(source, 2131296845, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, 2131296845, "field 'viewPager'");
    view = finder.findRequiredView(source, 2131296777, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, 2131296777, "field 'tabLayout'");
    view = finder.findRequiredView(source, 2131296270, "field 'abLayout'");
    target.abLayout = (AppBarLayout) finder.castView(view, 2131296270, "field 'abLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the activity's references to the view hierarchy;
    // MainActivity reaches this through ButterKnife.unbind in onDestroy.
    target.toolbar = null;
    target.searchView = null;
    target.mDrawerLayout = null;
    target.navigationView = null;
    target.tbLayout = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.abLayout = null;
  }
}
