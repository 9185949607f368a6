/*
 * Connects FinanceFragment to its layout by looking up nine views and assigning them to the
 * fragment's fields. Three of those views also get click listeners that call handler methods on
 * the fragment. Each clickable view is kept in a field of this object so that unbind can detach
 * its listener later. unbind may run only once, and afterwards all of the fragment's bound view
 * fields are null.
 */
package com.norlerix.smurfsengineer.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.view.RefreshLayout;

public class FinanceFragment_ViewBinding implements Unbinder {
  private FinanceFragment target;

  /**
   * This and the next two fields hold the clickable views only so that unbind can remove their
   * listeners.
   */
  private View view2131689953;

  private View view2131689954;

  private View view2131689956;

  @UiThread
  public FinanceFragment_ViewBinding(final FinanceFragment target, View source) {
    this.target = target;

    target.tvShouru = Utils.findRequiredViewAsType(source, R.id.tv_shouru, "field 'tvShouru'", TextView.class);
    View view;
    // The view is looked up once and serves both as the field value and as the click source; the
    // message names both, so a missing view reports which field and method needed it.
    view = Utils.findRequiredView(source, R.id.tv_yajin, "field 'tvYajin' and method 'onTvYajinClicked'");
    target.tvYajin = Utils.castView(view, R.id.tv_yajin, "field 'tvYajin'", TextView.class);
    view2131689953 = view;
    // DebouncingOnClickListener drops a second rapid click that arrives before the main thread
    // re-enables clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvYajinClicked();
      }
    });
    target.tvKetixian = Utils.findRequiredViewAsType(source, R.id.tv_ketixian, "field 'tvKetixian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ketixian, "field 'llKetixian' and method 'onLlKetixianClicked'");
    target.llKetixian = Utils.castView(view, R.id.ll_ketixian, "field 'llKetixian'", LinearLayout.class);
    view2131689954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlKetixianClicked();
      }
    });
    target.tvDongjie = Utils.findRequiredViewAsType(source, R.id.tv_dongjie, "field 'tvDongjie'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dongjie, "field 'llDongjie' and method 'onLlDongjieClicked'");
    target.llDongjie = Utils.castView(view, R.id.ll_dongjie, "field 'llDongjie'", LinearLayout.class);
    view2131689956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlDongjieClicked();
      }
    });
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.lvView = Utils.findRequiredViewAsType(source, R.id.lv_view, "field 'lvView'", ListView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShouru = null;
    target.tvYajin = null;
    target.tvKetixian = null;
    target.llKetixian = null;
    target.tvDongjie = null;
    target.llDongjie = null;
    target.ivEmpty = null;
    target.lvView = null;
    target.rlRefresh = null;

    // Removing the listeners drops their captured references to the fragment.
    view2131689953.setOnClickListener(null);
    view2131689953 = null;
    view2131689954.setOnClickListener(null);
    view2131689954 = null;
    view2131689956.setOnClickListener(null);
    view2131689956 = null;
  }
}
