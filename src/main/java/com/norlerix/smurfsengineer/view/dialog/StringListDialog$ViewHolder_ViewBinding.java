/*
 * Generated ButterKnife binding that fills a StringListDialog.ViewHolder's four view fields from a
 * source view, then clears them on unbind. The constructor does all lookups at once, so each ID
 * must exist in the inflated layout with a matching type.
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

public class StringListDialog$ViewHolder_ViewBinding implements Unbinder {
  private StringListDialog.ViewHolder target;

  @UiThread
  public StringListDialog$ViewHolder_ViewBinding(StringListDialog.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the ID is missing or the view has another type; the
    // quoted field name is used only in that error message.
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    target.tvSubhead = Utils.findRequiredViewAsType(source, R.id.tv_subhead, "field 'tvSubhead'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.lvSelector = Utils.findRequiredViewAsType(source, R.id.lv_selector, "field 'lvSelector'", MaxListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StringListDialog.ViewHolder target = this.target;
    // A second unbind call throws, because target is nulled below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitile = null;
    target.tvSubhead = null;
    target.ivClose = null;
    target.lvSelector = null;
  }
}
