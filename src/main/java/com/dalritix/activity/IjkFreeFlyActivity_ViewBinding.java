/*
 * Wires the IjkFreeFlyActivity layout's views into that activity's fields and clears them again,
 * following the same Unbinder pattern. The constructor resolves each resource id under a root view
 * and casts it to the declared class. Besides plain widgets, these classes include two RockerView
 * instances, a MyTarckView and an IjkVideoView. unbind sets all 37 of those fields back to null,
 * so the constructor and unbind lists must match field for field.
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
import com.dalritix.widget.MyTarckView;
import com.dalritix.widget.RockerView;

import tv.danmaku.ijk.media.widget.IjkVideoView;

public class IjkFreeFlyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind relies on it to detect a repeated call.
   */
  private IjkFreeFlyActivity target;

  /**
   * Uses the window's decor view as the search root, which holds the layout only after
   * setContentView. If called earlier, the first required lookup throws.
   */
  @UiThread
  public IjkFreeFlyActivity_ViewBinding(IjkFreeFlyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root. Lookups run in order and stop at the first missing or mistyped
   * view, leaving the earlier fields already set.
   */
  @UiThread
  public IjkFreeFlyActivity_ViewBinding(IjkFreeFlyActivity target, View source) {
    this.target = target;

    // Each call throws IllegalStateException, naming the quoted field, if the id is absent under
    // source or the view found is not of the requested class.
    target.settinglayoutRight = Utils.findRequiredViewAsType(source, R.id.settinglayout_right, "field 'settinglayoutRight'", LinearLayout.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
    target.ivRotaryscreen = Utils.findRequiredViewAsType(source, R.id.iv_rotaryscreen, "field 'ivRotaryscreen'", ImageView.class);
    target.ivVr = Utils.findRequiredViewAsType(source, R.id.iv_vr, "field 'ivVr'", ImageView.class);
    // Field and id names diverge here: ivEyes reads R.id.hide, ivHigh reads R.id.high and ivNohead
    // reads R.id.ic_nohead. When editing the layout, search by id, not by field name.
    target.ivEyes = Utils.findRequiredViewAsType(source, R.id.hide, "field 'ivEyes'", ImageView.class);
    target.ivHigh = Utils.findRequiredViewAsType(source, R.id.high, "field 'ivHigh'", ImageView.class);
    target.ivNohead = Utils.findRequiredViewAsType(source, R.id.ic_nohead, "field 'ivNohead'", ImageView.class);
    target.rock1 = Utils.findRequiredViewAsType(source, R.id.rock1, "field 'rock1'", RockerView.class);
    target.rock2 = Utils.findRequiredViewAsType(source, R.id.rock2, "field 'rock2'", RockerView.class);
    target.freeBack = Utils.findRequiredViewAsType(source, R.id.free_back, "field 'freeBack'", ImageView.class);
    target.icTakephoto = Utils.findRequiredViewAsType(source, R.id.ic_takephoto, "field 'icTakephoto'", ImageView.class);
    target.icTakevideo = Utils.findRequiredViewAsType(source, R.id.ic_takevideo, "field 'icTakevideo'", ImageView.class);
    target.icGracity = Utils.findRequiredViewAsType(source, R.id.ic_gracity, "field 'icGracity'", ImageView.class);
    // record_time binds tv_recordtime. The field uses snake case, and the quoted string matches
    // it.
    target.record_time = Utils.findRequiredViewAsType(source, R.id.tv_recordtime, "field 'record_time'", TextView.class);
    // Despite the tv prefix, tvSpeed is cast to ImageView, so the element with id tv_speed must be
    // an ImageView. tvStop below follows the same pattern.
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
    // The cast only checks that the view found under track_layout's hierarchy is a MyTarckView. It
    // does not configure the widget.
    target.trackview = Utils.findRequiredViewAsType(source, R.id.trackview, "field 'trackview'", MyTarckView.class);
    target.trackLayout = Utils.findRequiredViewAsType(source, R.id.track_layout, "field 'trackLayout'", RelativeLayout.class);
    target.leftTips = Utils.findRequiredViewAsType(source, R.id.left_tips, "field 'leftTips'", RelativeLayout.class);
    target.centerLine = Utils.findRequiredViewAsType(source, R.id.centerLine, "field 'centerLine'", ImageView.class);
    target.touch_iv = Utils.findRequiredViewAsType(source, R.id.touch_iv, "field 'touch_iv'", ImageView.class);
    target.rightTips = Utils.findRequiredViewAsType(source, R.id.right_tips, "field 'rightTips'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoView.class);
    target.mGrvitybg = Utils.findRequiredViewAsType(source, R.id.grvitybg, "field 'mGrvitybg'", TextView.class);
    target.mRGrvitybg = Utils.findRequiredViewAsType(source, R.id.right_grvitybg, "field 'mRGrvitybg'", TextView.class);
    // guest_time and ivPhotoFlash use the ids guestTime and iv_pppp, whose names differ from their
    // fields.
    target.guest_time = Utils.findRequiredViewAsType(source, R.id.guestTime, "field 'guest_time'", TextView.class);
    target.ivPhotoFlash = Utils.findRequiredViewAsType(source, R.id.iv_pppp, "field 'ivPhotoFlash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IjkFreeFlyActivity target = this.target;
    // Throws on a second call because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 37 fields set in the constructor, in the same order, so the activity holds no
    // views after this returns.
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
    target.mVideoView = null;
    target.mGrvitybg = null;
    target.mRGrvitybg = null;
    target.guest_time = null;
    target.ivPhotoFlash = null;
  }
}
