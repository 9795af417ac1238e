/*
 * Binds the six view fields of LocalScanImageActivity to the views with the matching ids. If a
 * view is missing or has the wrong type, the lookup fails with an error that quotes the field
 * name. unbind nulls the fields again.
 */
package com.dalritix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevan.R;

public class LocalScanImageActivity_ViewBinding implements Unbinder {
  private LocalScanImageActivity target;

  @UiThread
  public LocalScanImageActivity_ViewBinding(LocalScanImageActivity target) {
    // The one-argument form looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalScanImageActivity_ViewBinding(LocalScanImageActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.photoic = Utils.findRequiredViewAsType(source, R.id.photoic, "field 'photoic'", ImageView.class);
    target.tvJoinAlbun = Utils.findRequiredViewAsType(source, R.id.tv_join_albun, "field 'tvJoinAlbun'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector, "field 'selector'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'grid'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalScanImageActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.photoic = null;
    target.tvJoinAlbun = null;
    target.selector = null;
    target.delete = null;
    target.grid = null;
  }
}
