/*
 * Connects an AddFittingsDialog.ViewHolder to the views of the fittings dialog layout, then later
 * disconnects it. The constructor fills each of the holder's nine view fields by id. unbind sets
 * the same fields back to null, so the holder no longer refers to the views.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.view.SwitchView;

public class AddFittingsDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which marks the binding as already
   * released.
   */
  private AddFittingsDialog.ViewHolder target;

  @UiThread
  public AddFittingsDialog$ViewHolder_ViewBinding(AddFittingsDialog.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found there is not of the
    // given class, so the layout must contain all nine views with these types.
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    target.tvTitile2 = Utils.findRequiredViewAsType(source, R.id.tv_titile_2, "field 'tvTitile2'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivOk = Utils.findRequiredViewAsType(source, R.id.iv_ok, "field 'ivOk'", ImageView.class);
    target.etFittingsName = Utils.findRequiredViewAsType(source, R.id.et_fittings_name, "field 'etFittingsName'", EditText.class);
    target.etFittingsNumber = Utils.findRequiredViewAsType(source, R.id.et_fittings_number, "field 'etFittingsNumber'", EditText.class);
    target.tvOut = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'tvOut'", TextView.class);
    target.tvIn = Utils.findRequiredViewAsType(source, R.id.tv_in, "field 'tvIn'", TextView.class);
    target.svSwitch = Utils.findRequiredViewAsType(source, R.id.sv_switch, "field 'svSwitch'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFittingsDialog.ViewHolder target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitile = null;
    target.tvTitile2 = null;
    target.ivClose = null;
    target.ivOk = null;
    target.etFittingsName = null;
    target.etFittingsNumber = null;
    target.tvOut = null;
    target.tvIn = null;
    target.svSwitch = null;
  }
}
