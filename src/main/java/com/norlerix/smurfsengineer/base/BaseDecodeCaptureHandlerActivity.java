/*
 * Activity contract for barcode scanning: subclasses supply the viewfinder view and a handler,
 * redraw the viewfinder, and receive each decoded zxing Result together with its bitmap.
 */
package com.norlerix.smurfsengineer.base;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.norlerix.smurfsengineer.cardscan.ViewfinderView;

public abstract class BaseDecodeCaptureHandlerActivity extends BaseActivity {
    public abstract ViewfinderView getViewfinderView();

    public abstract Handler getHandler();

    public abstract void drawViewfinder();

    public abstract void handleDecode(Result result, Bitmap barcode);


}
