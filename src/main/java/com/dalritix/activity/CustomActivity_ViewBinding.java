/*
 * Copies view references from a layout into fields of a CustomActivity and clears them again. Each
 * constructor looks up every view id with Utils.findRequiredViewAsType, which throws an exception
 * naming the field when a view is missing or has another class. The layout must therefore contain
 * all of these ids with matching types before binding. unbind() nulls the same fields in the same
 * order, and it drops the target reference first so that a second unbind() is rejected. Both
 * construction and unbinding are marked for the UI thread.
 */
package com.dalritix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevan.R;
import com.dalritix.widget.NewRockerView;

/**
 * Holds one binding between an activity and its view tree, and acts as the Unbinder handed back to
 * the caller until unbind() is called.
 */
public class CustomActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value here means the bindings are
   * already gone.
   */
  private CustomActivity target;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   * Otherwise the lookups find nothing and the first required view throws.
   */
  @UiThread
  public CustomActivity_ViewBinding(CustomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any given root view, and every id below is searched inside that view, so passing
   * a subtree limits the search to it.
   */
  @UiThread
  public CustomActivity_ViewBinding(CustomActivity target, View source) {
    this.target = target;

    // Each lookup passes a description such as "field 'icCusback'", which appears only in the
    // exception message when the view is absent or of the wrong class. The description must name
    // the target field for that message to point at the right place.
    target.icCusback = Utils.findRequiredViewAsType(source, R.id.ic_cusback, "field 'icCusback'", ImageView.class);
    target.icCusmenu = Utils.findRequiredViewAsType(source, R.id.ic_cusmenu, "field 'icCusmenu'", ImageView.class);
    target.icCusmenuopen = Utils.findRequiredViewAsType(source, R.id.ic_cusmenuopen, "field 'icCusmenuopen'", ImageView.class);
    target.icUpdown = Utils.findRequiredViewAsType(source, R.id.ic_updown, "field 'icUpdown'", ImageView.class);
    target.icLuoxuan = Utils.findRequiredViewAsType(source, R.id.ic_luoxuan, "field 'icLuoxuan'", ImageView.class);
    target.icSup = Utils.findRequiredViewAsType(source, R.id.ic_sup, "field 'icSup'", ImageView.class);
    target.icCus360 = Utils.findRequiredViewAsType(source, R.id.ic_cus360, "field 'icCus360'", ImageView.class);
    target.icQianhoujump = Utils.findRequiredViewAsType(source, R.id.ic_qianhoujump, "field 'icQianhoujump'", ImageView.class);
    target.icLeftrightjump = Utils.findRequiredViewAsType(source, R.id.ic_leftrightjump, "field 'icLeftrightjump'", ImageView.class);
    target.icCusstart = Utils.findRequiredViewAsType(source, R.id.ic_cusstart, "field 'icCusstart'", ImageView.class);
    target.icCussave = Utils.findRequiredViewAsType(source, R.id.ic_cussave, "field 'icCussave'", ImageView.class);
    target.icCusstop = Utils.findRequiredViewAsType(source, R.id.ic_cusstop, "field 'icCusstop'", ImageView.class);
    // Container views are bound with their concrete layout class. Changing one of these tags in
    // the layout, for example from RelativeLayout to FrameLayout, makes the matching lookup fail
    // at bind time.
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'customLayout'", LinearLayout.class);
    target.trickmenulayout = Utils.findRequiredViewAsType(source, R.id.trickmenulayout, "field 'trickmenulayout'", RelativeLayout.class);
    target.itemlistLayout = Utils.findRequiredViewAsType(source, R.id.itemlist_layout, "field 'itemlistLayout'", RelativeLayout.class);
    target.customFlag = Utils.findRequiredViewAsType(source, R.id.custom_flag, "field 'customFlag'", ImageView.class);
    target.trick_scroll = Utils.findRequiredViewAsType(source, R.id.trick_scroll, "field 'trick_scroll'", HorizontalScrollView.class);
    // The field scrollview takes its view from the id cus_scrollview, so field names and ids do
    // not always match one for one.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.cus_scrollview, "field 'scrollview'", HorizontalScrollView.class);
    target.icQianhoufly = Utils.findRequiredViewAsType(source, R.id.ic_qianhoufly, "field 'icQianhoufly'", ImageView.class);
    target.icLeftrightcefei = Utils.findRequiredViewAsType(source, R.id.ic_leftrightcefei, "field 'icLeftrightcefei'", ImageView.class);
    target.icLeftrightzhuanwan = Utils.findRequiredViewAsType(source, R.id.ic_leftrightzhuanwan, "field 'icLeftrightzhuanwan'", ImageView.class);
    target.icRightfly = Utils.findRequiredViewAsType(source, R.id.ic_rightfly, "field 'icRightfly'", ImageView.class);
    target.icLeftfly = Utils.findRequiredViewAsType(source, R.id.ic_leftfly, "field 'icLeftfly'", ImageView.class);
    target.icSwing = Utils.findRequiredViewAsType(source, R.id.ic_swing, "field 'icSwing'", ImageView.class);
    target.icVacillateleftright = Utils.findRequiredViewAsType(source, R.id.ic_vacillateleftright, "field 'icVacillateleftright'", ImageView.class);
    target.icVacillateqianhou = Utils.findRequiredViewAsType(source, R.id.ic_vacillateqianhou, "field 'icVacillateqianhou'", ImageView.class);
    target.icVacillatez = Utils.findRequiredViewAsType(source, R.id.ic_vacillatez, "field 'icVacillatez'", ImageView.class);
    target.layout_menu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layout_menu'", RelativeLayout.class);
    // The text views are bound one id per field, so adding or removing one means editing both this
    // constructor and unbind().
    target.tvCus01 = Utils.findRequiredViewAsType(source, R.id.tv_cus01, "field 'tvCus01'", TextView.class);
    target.tvCus02 = Utils.findRequiredViewAsType(source, R.id.tv_cus02, "field 'tvCus02'", TextView.class);
    target.tvCus03 = Utils.findRequiredViewAsType(source, R.id.tv_cus03, "field 'tvCus03'", TextView.class);
    target.tvCus04 = Utils.findRequiredViewAsType(source, R.id.tv_cus04, "field 'tvCus04'", TextView.class);
    target.tvCus05 = Utils.findRequiredViewAsType(source, R.id.tv_cus05, "field 'tvCus05'", TextView.class);
    target.tvCus06 = Utils.findRequiredViewAsType(source, R.id.tv_cus06, "field 'tvCus06'", TextView.class);
    target.tvShow01 = Utils.findRequiredViewAsType(source, R.id.tv_show01, "field 'tvShow01'", TextView.class);
    target.tvShow02 = Utils.findRequiredViewAsType(source, R.id.tv_show02, "field 'tvShow02'", TextView.class);
    target.tvShow03 = Utils.findRequiredViewAsType(source, R.id.tv_show03, "field 'tvShow03'", TextView.class);
    target.mLayoutMenubg = Utils.findRequiredViewAsType(source, R.id.layout_menubg, "field 'mLayoutMenubg'", RelativeLayout.class);
    target.mTvActiondesign = Utils.findRequiredViewAsType(source, R.id.tv_actiondesign, "field 'mTvActiondesign'", TextView.class);
    target.mTv01 = Utils.findRequiredViewAsType(source, R.id.tv01, "field 'mTv01'", TextView.class);
    target.mTv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'mTv02'", TextView.class);
    target.mTv03 = Utils.findRequiredViewAsType(source, R.id.tv03, "field 'mTv03'", TextView.class);
    target.mTv04 = Utils.findRequiredViewAsType(source, R.id.tv04, "field 'mTv04'", TextView.class);
    target.mTv05 = Utils.findRequiredViewAsType(source, R.id.tv05, "field 'mTv05'", TextView.class);
    target.mTv06 = Utils.findRequiredViewAsType(source, R.id.tv06, "field 'mTv06'", TextView.class);
    target.mTv07 = Utils.findRequiredViewAsType(source, R.id.tv07, "field 'mTv07'", TextView.class);
    target.mTv08 = Utils.findRequiredViewAsType(source, R.id.tv08, "field 'mTv08'", TextView.class);
    target.mTv09 = Utils.findRequiredViewAsType(source, R.id.tv09, "field 'mTv09'", TextView.class);
    target.mTv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'mTv10'", TextView.class);
    target.mTv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'mTv11'", TextView.class);
    target.mTv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'mTv12'", TextView.class);
    target.mTv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'mTv13'", TextView.class);
    target.mTv14 = Utils.findRequiredViewAsType(source, R.id.tv14, "field 'mTv14'", TextView.class);
    target.mTv15 = Utils.findRequiredViewAsType(source, R.id.tv15, "field 'mTv15'", TextView.class);
    // This view is bound as the NewRockerView class, so the layout must declare that exact widget
    // type at this id.
    target.newrockview = Utils.findRequiredViewAsType(source, R.id.newrockview, "field 'newrockview'", NewRockerView.class);
  }

  /**
   * Releases every view reference held by the activity so the views can be collected once the
   * activity's view tree is gone. Subclasses that override it must call through to this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomActivity target = this.target;
    // A second call to unbind() reaches this check with a null target and throws
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, which marks this binding as spent for any later
    // call.
    this.target = null;

    // Each field assigned in the constructor is set back to null here, one for one. A field bound
    // there but left out here keeps its view alive after unbinding.
    target.icCusback = null;
    target.icCusmenu = null;
    target.icCusmenuopen = null;
    target.icUpdown = null;
    target.icLuoxuan = null;
    target.icSup = null;
    target.icCus360 = null;
    target.icQianhoujump = null;
    target.icLeftrightjump = null;
    target.icCusstart = null;
    target.icCussave = null;
    target.icCusstop = null;
    target.customLayout = null;
    target.trickmenulayout = null;
    target.itemlistLayout = null;
    target.customFlag = null;
    target.trick_scroll = null;
    target.scrollview = null;
    target.icQianhoufly = null;
    target.icLeftrightcefei = null;
    target.icLeftrightzhuanwan = null;
    target.icRightfly = null;
    target.icLeftfly = null;
    target.icSwing = null;
    target.icVacillateleftright = null;
    target.icVacillateqianhou = null;
    target.icVacillatez = null;
    target.layout_menu = null;
    target.tvCus01 = null;
    target.tvCus02 = null;
    target.tvCus03 = null;
    target.tvCus04 = null;
    target.tvCus05 = null;
    target.tvCus06 = null;
    target.tvShow01 = null;
    target.tvShow02 = null;
    target.tvShow03 = null;
    target.mLayoutMenubg = null;
    target.mTvActiondesign = null;
    target.mTv01 = null;
    target.mTv02 = null;
    target.mTv03 = null;
    target.mTv04 = null;
    target.mTv05 = null;
    target.mTv06 = null;
    target.mTv07 = null;
    target.mTv08 = null;
    target.mTv09 = null;
    target.mTv10 = null;
    target.mTv11 = null;
    target.mTv12 = null;
    target.mTv13 = null;
    target.mTv14 = null;
    target.mTv15 = null;
    // NewRockerView is cleared last, matching its place as the last binding in the constructor.
    target.newrockview = null;
  }
}
