/*
 * Connects an AddFittingsDialog2.ViewHolder to the close and OK images and the name and price
 * fields of its layout. unbind clears those four fields again.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;

public class AddFittingsDialog2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, so a second unbind throws IllegalStateException.
   */
  private AddFittingsDialog2.ViewHolder target;

  @UiThread
  public AddFittingsDialog2$ViewHolder_ViewBinding(AddFittingsDialog2.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found there has another
    // type.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivOk = Utils.findRequiredViewAsType(source, R.id.iv_ok, "field 'ivOk'", ImageView.class);
    target.etFittingsName = Utils.findRequiredViewAsType(source, R.id.et_fittings_name, "field 'etFittingsName'", EditText.class);
    target.etFittingsNumber = Utils.findRequiredViewAsType(source, R.id.et_fittings_number, "field 'etFittingsNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFittingsDialog2.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivOk = null;
    target.etFittingsName = null;
    target.etFittingsNumber = null;
  }
}
