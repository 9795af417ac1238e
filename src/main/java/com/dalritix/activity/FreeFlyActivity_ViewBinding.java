/*
 * Fills thirty-seven view fields of FreeFlyActivity from its layout and later nulls them all. A
 * binder is built from the activity, searching its window's decor view, or from an explicit root,
 * and it holds the activity in target until unbind. Unbind clears target first, then each field in
 * the same order they were bound. Every lookup must find a view of the stated class, so the layout
 * and this list have to change together.
 */
package com.dalritix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevan.R;
import com.zenvevan.mysurfaceview.lgXxhView;
import com.dalritix.widget.MyTarckView;
import com.dalritix.widget.RockerView;

public class FreeFlyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; null means the bindings are gone.
   */
  private FreeFlyActivity target;

  @UiThread
  public FreeFlyActivity_ViewBinding(FreeFlyActivity target) {
    // Defaults the search root to the decor view, which covers the whole window, including the
    // content view the activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeFlyActivity_ViewBinding(FreeFlyActivity target, View source) {
    // Stored before any lookup so unbind has the activity to clear. If a lookup below throws, the
    // constructor fails and the fields bound so far stay set on the activity.
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class. It throws with
    // the quoted field name in the message if the view is absent or of another type.
    target.settinglayoutRight = Utils.findRequiredViewAsType(source, R.id.settinglayout_right, "field 'settinglayoutRight'", LinearLayout.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
    target.ivRotaryscreen = Utils.findRequiredViewAsType(source, R.id.iv_rotaryscreen, "field 'ivRotaryscreen'", ImageView.class);
    target.ivVr = Utils.findRequiredViewAsType(source, R.id.iv_vr, "field 'ivVr'", ImageView.class);
    // Field and id names differ in places: ivEyes comes from the id hide, ivHigh from high,
    // record_time from tv_recordtime, guest_time from guestTime and ivPhotoFlash from iv_pppp.
    // When editing the layout, search by id, not by field name.
    target.ivEyes = Utils.findRequiredViewAsType(source, R.id.hide, "field 'ivEyes'", ImageView.class);
    target.ivHigh = Utils.findRequiredViewAsType(source, R.id.high, "field 'ivHigh'", ImageView.class);
    target.ivNohead = Utils.findRequiredViewAsType(source, R.id.ic_nohead, "field 'ivNohead'", ImageView.class);
    // Both rock fields need RockerView instances in the layout for the cast to pass.
    target.rock1 = Utils.findRequiredViewAsType(source, R.id.rock1, "field 'rock1'", RockerView.class);
    target.rock2 = Utils.findRequiredViewAsType(source, R.id.rock2, "field 'rock2'", RockerView.class);
    target.freeBack = Utils.findRequiredViewAsType(source, R.id.free_back, "field 'freeBack'", ImageView.class);
    target.icTakephoto = Utils.findRequiredViewAsType(source, R.id.ic_takephoto, "field 'icTakephoto'", ImageView.class);
    target.icTakevideo = Utils.findRequiredViewAsType(source, R.id.ic_takevideo, "field 'icTakevideo'", ImageView.class);
    target.icGracity = Utils.findRequiredViewAsType(source, R.id.ic_gracity, "field 'icGracity'", ImageView.class);
    target.record_time = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'record_time'", TextView.class);
    // tvSpeed and tvStop are looked up as ImageView despite their prefix, so the layout views for
    // those ids must be images.
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", ImageView.class);
    target.ic360 = Utils.findRequiredViewAsType(source, R.id.ic_360, "field 'ic360'", ImageView.class);
    target.icTrack = Utils.findRequiredViewAsType(source, R.id.ic_track, "field 'icTrack'", ImageView.class);
    target.icMenu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'icMenu'", ImageView.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", ImageView.class);
    target.icTakeup = Utils.findRequiredViewAsType(source, R.id.ic_takeup, "field 'icTakeup'", ImageView.class);
    target.changecamrea = Utils.findRequiredViewAsType(source, R.id.changecamrea, "field 'changecamrea'", ImageView.class);
    target.icTakedown = Utils.findRequiredViewAsType(source, R.id.ic_takedown, "field 'icTakedown'", ImageView.class);
    target.tvTrackspeed = Utils.findRequiredViewAsType(source, R.id.tv_trackspeed, "field 'tvTrackspeed'", TextView.class);
    target.icTrackspeed = Utils.findRequiredViewAsType(source, R.id.ic_trackspeed, "field 'icTrackspeed'", ImageView.class);
    target.trackspeedLayout = Utils.findRequiredViewAsType(source, R.id.trackspeed_layout, "field 'trackspeedLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.trackview = Utils.findRequiredViewAsType(source, R.id.trackview, "field 'trackview'", MyTarckView.class);
    target.trackLayout = Utils.findRequiredViewAsType(source, R.id.track_layout, "field 'trackLayout'", RelativeLayout.class);
    target.leftTips = Utils.findRequiredViewAsType(source, R.id.left_tips, "field 'leftTips'", RelativeLayout.class);
    target.centerLine = Utils.findRequiredViewAsType(source, R.id.centerLine, "field 'centerLine'", ImageView.class);
    target.touch_iv = Utils.findRequiredViewAsType(source, R.id.touch_iv, "field 'touch_iv'", ImageView.class);
    target.rightTips = Utils.findRequiredViewAsType(source, R.id.right_tips, "field 'rightTips'", RelativeLayout.class);
    // lgplayview1 is bound as lgXxhView, the view type imported from the mysurfaceview package.
    target.lgplayview1 = Utils.findRequiredViewAsType(source, R.id.lgplayview1, "field 'lgplayview1'", lgXxhView.class);
    target.mGrvitybg = Utils.findRequiredViewAsType(source, R.id.grvitybg, "field 'mGrvitybg'", TextView.class);
    target.mRGrvitybg = Utils.findRequiredViewAsType(source, R.id.right_grvitybg, "field 'mRGrvitybg'", TextView.class);
    target.guest_time = Utils.findRequiredViewAsType(source, R.id.guestTime, "field 'guest_time'", TextView.class);
    target.ivPhotoFlash = Utils.findRequiredViewAsType(source, R.id.iv_pppp, "field 'ivPhotoFlash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeFlyActivity target = this.target;
    // A second unbind call stops here with an exception rather than touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder drops its reference to the activity; the fields are
    // then nulled through the local copy.
    this.target = null;

    // Nulling every field releases the view references, so the activity no longer holds the view
    // tree after unbinding; any later use of these fields sees null.
    target.settinglayoutRight = null;
    target.ivReset = null;
    target.ivRotaryscreen = null;
    target.ivVr = null;
    target.ivEyes = null;
    target.ivHigh = null;
    target.ivNohead = null;
    target.rock1 = null;
    target.rock2 = null;
    target.freeBack = null;
    target.icTakephoto = null;
    target.icTakevideo = null;
    target.icGracity = null;
    target.record_time = null;
    target.tvSpeed = null;
    target.ic360 = null;
    target.icTrack = null;
    target.icMenu = null;
    target.tvStop = null;
    target.icTakeup = null;
    target.changecamrea = null;
    target.icTakedown = null;
    target.tvTrackspeed = null;
    target.icTrackspeed = null;
    target.trackspeedLayout = null;
    target.topLayout = null;
    target.trackview = null;
    target.trackLayout = null;
    target.leftTips = null;
    target.centerLine = null;
    target.touch_iv = null;
    target.rightTips = null;
    target.lgplayview1 = null;
    target.mGrvitybg = null;
    target.mRGrvitybg = null;
    target.guest_time = null;
    target.ivPhotoFlash = null;
  }
}
