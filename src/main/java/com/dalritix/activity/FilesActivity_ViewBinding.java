/*
 * Binds three image views of FilesActivity into its fields and clears them again. The one-argument
 * constructor searches from the window's decor view and the other from any given root. Each lookup
 * fails if the id is missing or the view is not an ImageView, and unbind works once only.
 */
package com.dalritix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevan.R;

public class FilesActivity_ViewBinding implements Unbinder {
  private FilesActivity target;

  @UiThread
  public FilesActivity_ViewBinding(FilesActivity target) {
    // Searching the whole window means the layout must already be set, or each lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilesActivity_ViewBinding(FilesActivity target, View source) {
    this.target = target;

    target.filesBack = Utils.findRequiredViewAsType(source, R.id.files_back, "field 'filesBack'", ImageView.class);
    target.icFilePhoto = Utils.findRequiredViewAsType(source, R.id.ic_file_photo, "field 'icFilePhoto'", ImageView.class);
    target.icFlieVideo = Utils.findRequiredViewAsType(source, R.id.ic_flie_video, "field 'icFlieVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filesBack = null;
    target.icFilePhoto = null;
    target.icFlieVideo = null;
  }
}
