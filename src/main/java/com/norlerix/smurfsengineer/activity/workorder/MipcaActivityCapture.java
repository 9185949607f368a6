/*
 * Scans codes from the camera preview and acts on the first one decoded. Creating the preview
 * surface opens the camera, asking for the permission first when it is missing. Each one-shot
 * preview frame is rotated and decoded on a pool thread, and the outcome is posted back to the
 * main handler. A frame without a code asks for the next frame. A found code goes to handleDecode,
 * which returns it, opens the patrol record, or sends a sign-in request whose answer either
 * finishes the screen or resumes scanning. Because each frame callback is one-shot, only one frame
 * is decoded at a time.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.mine.PatrolActivity;
import com.norlerix.smurfsengineer.base.BaseDecodeCaptureHandlerActivity;
import com.norlerix.smurfsengineer.cardscan.ViewfinderView;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;

import org.xutils.http.RequestParams;

/**
 * 扫一扫: decodes preview frames of the back camera. The "arg" extra says what the code is for:
 * none or "WorkOrderDetailsActivity" returns it as the "result" extra, "巡检记录" opens the patrol
 * record for the scanned SN, and anything else is a work order id that is signed in with the
 * scanned repair code (input_scan_sn signs in by typing the code instead).
 */
public class MipcaActivityCapture extends BaseDecodeCaptureHandlerActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback {
    ImageView inputScanSn;
    SurfaceView previewView;
    ViewfinderView viewfinderView;
    ImageView scanBack;

    /**
     * Created with the activity on the main thread. Decode outcomes are posted here, so camera and
     * UI calls stay on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Shared by every frame. Since frames are requested one at a time, only one decode uses it at
     * once, and it is reset after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Says what the scanned code is for, taken from the "arg" extra; handleDecode branches on it.
     */
    private String arg;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        super.initView();
        arg = getIntent().getStringExtra("arg");
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close this screen. The manual-entry button first opens
                // NoPlansSignActivity with the work order id held in arg.
                if (v == inputScanSn) {
                    EaseUtils.openActivity(mContext, arg, NoPlansSignActivity.class);
                }
                finish();
            }
        };
        scanBack.setOnClickListener(click);
        inputScanSn.setOnClickListener(click);
        // Typing the code in is offered only when the scan signs into a work order.
        inputScanSn.setVisibility(isWorkOrder() ? View.VISIBLE : View.GONE);
        previewView.getHolder().addCallback(this);
    }

    private boolean isWorkOrder() {
        // True exactly when handleDecode would take its sign-in branch, that is, when arg is
        // neither empty nor one of the two named values.
        return !TextUtils.isEmpty(arg) && !"WorkOrderDetailsActivity".equals(arg) && !"巡检记录".equals(arg);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept for openCamera, which may run later from the permission answer. surfaceDestroyed
        // clears it, so a late grant does not use a surface that is gone.
        surfaceHolder = holder;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // Request code 300 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 300);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant opens the camera only while the surface still exists. A refusal of request 300
        // only shows a toast and leaves the preview empty.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && surfaceHolder != null) {
            openCamera();
        } else if (requestCode == 300) {
            ToastUtlis.show(mContext, "未开启相机权限,请手动在设置中开启");
        }
    }

    private void openCamera() {
        try {
            camera = Camera.open();
            // Turns the displayed preview by 90 degrees for portrait. The frame data is not turned
            // by this, which is why onPreviewFrame rotates it itself.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only if the camera lists it; otherwise the camera's default
            // focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Starts the chain of one-shot callbacks. Each frame asks for the next one only after
            // its decode finds nothing.
            camera.setOneShotPreviewCallback(this);
            drawViewfinder();
        } catch (Exception e) {
            // Any exception from opening or setting up the camera only shows this toast, and no
            // scanning starts.
            ToastUtlis.show(mContext, "无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (camera != null) {
            // The callback is cleared before stop and release, so no frame reaches a released
            // camera. Setting camera to null also makes scanNext stop asking for frames when a
            // decode finishes late.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One frame at a time: the frame is turned upright (the preview is shown turned by 90
     * degrees) and decoded off the main thread; without a code the next frame is asked for.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The size is read here, before the work moves off this thread.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int w = size.width;
                int h = size.height;
                // Only the first w*h bytes, the luminance plane of the frame, are used; colour is
                // ignored.
                byte[] rotated = new byte[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        // Rotates the frame 90 degrees clockwise: pixel (x, y) of the w-wide frame
                        // goes to row x, column h-1-y of an h-wide image. With w=4 and h=2, source
                        // (0,0) lands at index 1 and source (3,1) at index 6.
                        rotated[x * h + h - y - 1] = data[x + y * w];
                    }
                }
                Result result = null;
                try {
                    // The rotated image is h wide and w high, hence the swapped dimensions. The
                    // whole image is the decode area.
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource(rotated, h, w, 0, 0, h, w, false))));
                } catch (ReaderException e) {
                    // no code in this frame
                } finally {
                    // Reset after every attempt, so state from one frame does not carry into the
                    // next decode.
                    reader.reset();
                }
                final Result found = result;
                // Both outcomes go back to the main thread, where the camera and UI calls are
                // made.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found != null) {
                            handleDecode(found, null);
                        } else {
                            scanNext();
                        }
                    }
                });
            }
        });
    }

    private void scanNext() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // The branches match isWorkOrder. No arg, or the details screen, gets the text back as
        // "result". "巡检记录" opens the patrol record for the code. Anything else is a work order id
        // to sign in with.
        String code = result.getText();
        if (TextUtils.isEmpty(arg) || "WorkOrderDetailsActivity".equals(arg)) {
            setResult(RESULT_OK, new Intent().putExtra("result", code));
            finish();
        } else if ("巡检记录".equals(arg)) {
            EaseUtils.openActivity(mContext, code, PatrolActivity.class);
            finish();
        } else {
            // Scan sign-in: the scanned repair code for the work order in "arg".
            RequestParams parame = getParame(ConstantsAPI.signWorkOrder);
            parame.addBodyParameter("id", arg);
            parame.addBodyParameter("repaircode", code);
            parame.addBodyParameter("type", "0");
            addRequest(parame, httpListener, BaseModel.class);
        }
    }

    HttpListener<BaseModel> httpListener = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            // Every answer shows the message for its code, whether sign-in succeeded or not.
            String code = result.getCode();
            ToastUtlis.show(mContext, Constant.getErrorStr(code));
            // Same success codes as NoPlansSignActivity; otherwise scanning goes on.
            if ("900004".equals(code) || "900002".equals(code) || "900000".equals(code)) {
                finish();
            } else {
                // A failed sign-in asks for another frame, because the frame chain stopped once
                // this code was found.
                scanNext();
            }
        }
    };
}
