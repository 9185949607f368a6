/*
 * Binds the single list view of ListItemDialog.ViewHolder by id and type, and releases it on
 * unbind. A second unbind throws because the target is already null.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.view.MyListView;

public class ListItemDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind clears it.
   */
  private ListItemDialog.ViewHolder target;

  @UiThread
  public ListItemDialog$ViewHolder_ViewBinding(ListItemDialog.ViewHolder target, View source) {
    this.target = target;

    target.lvItem = Utils.findRequiredViewAsType(source, R.id.lv_item, "field 'lvItem'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListItemDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvItem = null;
  }
}
