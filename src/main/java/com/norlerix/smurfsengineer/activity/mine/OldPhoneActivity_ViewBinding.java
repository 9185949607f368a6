/*
 * Connects OldPhoneActivity's annotated fields to the views of its layout, and routes clicks on
 * the send-code, next and back views to its three click methods. The constructor finds each view
 * by id and casts it to the field's type. Later, unbind clears those fields and the three
 * listeners, and it may run only once per binding.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;

public class OldPhoneActivity_ViewBinding implements Unbinder {
  private OldPhoneActivity target;

  /**
   * Each of the three view fields keeps a clickable view so that unbind can detach its listener.
   */
  private View view2131689810;

  private View view2131689814;

  private View view2131689676;

  @UiThread
  public OldPhoneActivity_ViewBinding(OldPhoneActivity target) {
    // Without an explicit source, views are looked up under the activity window's decor view, so
    // the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldPhoneActivity_ViewBinding(final OldPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the given description when an id is missing or the view has
    // another type, so a layout that drops an id breaks binding at once.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onTvSendCodeClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    view2131689810 = view;
    // DebouncingOnClickListener ignores a tap that closely follows another, so a quick double tap
    // on send code does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSendCodeClicked();
      }
    });
    target.etCodePhone = Utils.findRequiredViewAsType(source, R.id.et_code_phone, "field 'etCodePhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onTvNextClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131689814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onIvBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131689676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBackClicked();
      }
    });
    // The remaining views are bound for field access only and get no listener.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.ivTitle1 = Utils.findRequiredViewAsType(source, R.id.iv_title_1, "field 'ivTitle1'", ImageView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldPhoneActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.tvSendCode = null;
    target.etCodePhone = null;
    target.tvNext = null;
    target.ivBack = null;
    target.ivTitle = null;
    target.tvTitle = null;
    target.tvMenu = null;
    target.ivMenu = null;
    target.llMenu = null;
    target.ivTitle1 = null;
    target.tvPoint = null;
    target.rlMessage = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // activity.
    view2131689810.setOnClickListener(null);
    view2131689810 = null;
    view2131689814.setOnClickListener(null);
    view2131689814 = null;
    view2131689676.setOnClickListener(null);
    view2131689676 = null;
  }
}
