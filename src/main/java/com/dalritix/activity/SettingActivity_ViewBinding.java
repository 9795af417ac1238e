/*
 * Binds the five ImageView fields of a SettingActivity to views found by id under a root view, and
 * sets them back to null on unbind. One binding object serves one target and can be unbound only
 * once.
 */
package com.dalritix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevan.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With only the activity given, the search root is its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not an ImageView. The
    // quoted field name goes into that failure's message.
    target.settingBack = Utils.findRequiredViewAsType(source, R.id.setting_back, "field 'settingBack'", ImageView.class);
    target.modeOnoff = Utils.findRequiredViewAsType(source, R.id.mode_onoff, "field 'modeOnoff'", ImageView.class);
    target.changelanguageOnoff = Utils.findRequiredViewAsType(source, R.id.changelanguage_onoff, "field 'changelanguageOnoff'", ImageView.class);
    target.autosaveOnoff = Utils.findRequiredViewAsType(source, R.id.autosave_onoff, "field 'autosaveOnoff'", ImageView.class);
    target.volumeOnoff = Utils.findRequiredViewAsType(source, R.id.volume_onoff, "field 'volumeOnoff'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared before the fields, so the
    // binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingBack = null;
    target.modeOnoff = null;
    target.changelanguageOnoff = null;
    target.autosaveOnoff = null;
    target.volumeOnoff = null;
  }
}
