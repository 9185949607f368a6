/*
 * Binds the title, close, confirm and input views of ReInfoDialog.ViewHolder by id and type, and
 * clears them on unbind. The close and ok fields are typed TextView, so the views behind iv_close
 * and iv_ok must be TextViews or subclasses of it. Otherwise binding fails.
 */
package com.norlerix.smurfsengineer.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;

public class ReInfoDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeat call is detected.
   */
  private ReInfoDialog.ViewHolder target;

  @UiThread
  public ReInfoDialog$ViewHolder_ViewBinding(ReInfoDialog.ViewHolder target, View source) {
    this.target = target;

    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", TextView.class);
    target.ivOk = Utils.findRequiredViewAsType(source, R.id.iv_ok, "field 'ivOk'", TextView.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReInfoDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitile = null;
    target.ivClose = null;
    target.ivOk = null;
    target.etNew = null;
  }
}
