/*
 * Binds the help screen's pager, back button, six dot images and title text into
 * HelpFreeActivity's fields, and clears them in unbind. Lookups start from the decor view or a
 * given root, and each requires a view of the stated class. Unbind throws if called a second time.
 */
package com.dalritix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevan.R;
import com.dalritix.widget.VerticalViewPager;

public class HelpFreeActivity_ViewBinding implements Unbinder {
  private HelpFreeActivity target;

  @UiThread
  public HelpFreeActivity_ViewBinding(HelpFreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpFreeActivity_ViewBinding(HelpFreeActivity target, View source) {
    // Saved first so unbind can later find the activity; a failed lookup below leaves the fields
    // bound so far set.
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", VerticalViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.point01 = Utils.findRequiredViewAsType(source, R.id.point01, "field 'point01'", ImageView.class);
    target.point02 = Utils.findRequiredViewAsType(source, R.id.point02, "field 'point02'", ImageView.class);
    target.point03 = Utils.findRequiredViewAsType(source, R.id.point03, "field 'point03'", ImageView.class);
    target.point04 = Utils.findRequiredViewAsType(source, R.id.point04, "field 'point04'", ImageView.class);
    target.point05 = Utils.findRequiredViewAsType(source, R.id.point05, "field 'point05'", ImageView.class);
    target.point06 = Utils.findRequiredViewAsType(source, R.id.point06, "field 'point06'", ImageView.class);
    target.mTvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'mTvHelp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled in bind order after target was cleared, so a repeat call is caught by the check
    // above.
    target.viewpager = null;
    target.ivBack = null;
    target.point01 = null;
    target.point02 = null;
    target.point03 = null;
    target.point04 = null;
    target.point05 = null;
    target.point06 = null;
    target.mTvHelp = null;
  }
}
