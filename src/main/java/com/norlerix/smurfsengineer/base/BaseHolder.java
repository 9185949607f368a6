/*
 * Base view holder that binds its annotated fields to the given view.
 */
package com.norlerix.smurfsengineer.base;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseHolder {

    public BaseHolder(View view) {
        ButterKnife.bind(this, view);

    }
}
