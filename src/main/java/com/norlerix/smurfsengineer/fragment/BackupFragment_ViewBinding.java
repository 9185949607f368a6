/*
 * Finds BackupFragment's list view and refresh layout in the given view, assigns them to its bound
 * fields, and clears them again in unbind.
 */
package com.norlerix.smurfsengineer.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.view.RefreshLayout;

public class BackupFragment_ViewBinding implements Unbinder {
  private BackupFragment target;

  @UiThread
  public BackupFragment_ViewBinding(BackupFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout lacks this view or it has another type.
    target.lvView = Utils.findRequiredViewAsType(source, R.id.lv_view, "field 'lvView'", ListView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupFragment target = this.target;
    // Because the first unbind clears target, a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvView = null;
    target.rlRefresh = null;
  }
}
