/*
 * Binds the four views that ListDialog.ViewHolder needs from an inflated layout, and releases them
 * on unbind. The constructor looks up each id in the source view and checks it against the field's
 * type. If an id is missing or has the wrong type, the bind throws at once instead of failing
 * later.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.view.MaxListView;

public class ListDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards marks the bindings as cleared.
   */
  private ListDialog.ViewHolder target;

  @UiThread
  public ListDialog$ViewHolder_ViewBinding(ListDialog.ViewHolder target, View source) {
    this.target = target;

    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    target.tvSubhead = Utils.findRequiredViewAsType(source, R.id.tv_subhead, "field 'tvSubhead'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.lvSelector = Utils.findRequiredViewAsType(source, R.id.lv_selector, "field 'lvSelector'", MaxListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDialog.ViewHolder target = this.target;
    // A second unbind reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitile = null;
    target.tvSubhead = null;
    target.ivClose = null;
    target.lvSelector = null;
  }
}
