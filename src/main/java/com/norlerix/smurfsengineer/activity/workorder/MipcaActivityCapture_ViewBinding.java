/*
 * Binds four views of MipcaActivityCapture to its fields and releases them. The two-argument
 * constructor looks up each view by id under the source view. The one-argument constructor uses
 * the window's decor view as that source. unbind nulls the same four fields.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.cardscan.ViewfinderView;

public class MipcaActivityCapture_ViewBinding implements Unbinder {
  private MipcaActivityCapture target;

  @UiThread
  public MipcaActivityCapture_ViewBinding(MipcaActivityCapture target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MipcaActivityCapture_ViewBinding(MipcaActivityCapture target, View source) {
    this.target = target;

    // A missing view, or one of another type, throws. The quoted field name appears in that error.
    target.inputScanSn = Utils.findRequiredViewAsType(source, R.id.input_scan_sn, "field 'inputScanSn'", ImageView.class);
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.scanBack = Utils.findRequiredViewAsType(source, R.id.scan_back, "field 'scanBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MipcaActivityCapture target = this.target;
    // Because target is cleared on the first call, calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputScanSn = null;
    target.previewView = null;
    target.viewfinderView = null;
    target.scanBack = null;
  }
}
