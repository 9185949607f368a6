/*
 * Connects a MyHolder's five view fields to views looked up by id in its row, and clears them
 * again. The constructor finds each view in the source and assigns it. unbind nulls the same
 * fields and drops the target, so each may run only once, constructor first.
 */
package com.norlerix.smurfsengineer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlerix.smurfsengineer.R;

public class BackupFragmentAdapter$MyHolder_ViewBinding implements Unbinder {
    private BackupFragmentAdapter.MyHolder target;

    @UiThread
    public BackupFragmentAdapter$MyHolder_ViewBinding(BackupFragmentAdapter.MyHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class. The quoted
        // field name only goes into that error message.
        target.tvMachineName = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tvMachineName'", TextView.class);
        target.tvMachineNumber = Utils.findRequiredViewAsType(source, R.id.tv_machine_number, "field 'tvMachineNumber'", TextView.class);
        target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time_1, "field 'tvTime1'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", ImageView.class);
        target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BackupFragmentAdapter.MyHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMachineName = null;
        target.tvMachineNumber = null;
        target.tvTime1 = null;
        target.tv1 = null;
        target.tvButton = null;
    }
}
