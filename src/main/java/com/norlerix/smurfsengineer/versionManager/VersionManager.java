/*
 * Asks the server whether a newer app version exists and offers it in an AppUpdateDialog. Once the
 * user accepts, it downloads the APK into the external Download folder and opens the system
 * installer. httpListenerVersionCheck stores the answer, sets the file name and shows the dialog;
 * doAppUpdateDialogListener then opens a progress dialog and starts downloadApkThread. That thread
 * reports progress, completion or failure to mHandler, which runs on the thread that built this
 * object. The download reads versionManagerModel and appName, so it relies on an earlier check
 * that reported an update.
 */
package com.norlerix.smurfsengineer.versionManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.VersionManagerModel;
import com.norlerix.smurfsengineer.utils.AppVersionUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.dialog.AppUpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * 版本管理
 */
public class VersionManager implements AppUpdateDialog.AppUpdateDialogListener {
    /**
     * Set only when the server reports an update; checkVersionTest uses a null here to decide
     * between asking the server and showing the dialog straight away.
     */
    private VersionManagerModel.VersionManagerBean versionManagerBean;

    /**
     * Holds the latest answer, whatever its code; the download thread builds its URL from
     * getObj().getUrl() of this model.
     */
    private VersionManagerModel versionManagerModel;
    private BaseActivity context;
    private AppUpdateDialog appUpdateDialog;
    private static final int   INSTALL_PACKAGES_REQUESTCODE = 18;

//下载中 VS 下载完成

    private static final int DOWNLOAD = 1;

    /**
     * DOWNLOAD, DOWNLOAD_FINISH and DOWNLOAD_FAILED are the message codes sent to mHandler: a
     * progress tick, completion (which starts the install) and failure (which shows a toast).
     */
    private static final int DOWNLOAD_FINISH = 2;

    private static final int DOWNLOAD_FAILED = 3;

    //下载保存路径

    private String mSavePath;

    //记录进度条数量

    private int progress;

    //是否取消更新

    private boolean cancelUpdate = false;

    //更新进度条

    private ProgressBar mProgress;

    /**
     * Non-cancelable progress dialog; the download thread dismisses it once the loop ends or after
     * a caught exception.
     */
    private Dialog mDownloadDialog;

    /**
     * An update answer replaces this with "runtee" + versionNo + ".apk", so versionNo 2.1 gives
     * runtee2.1.apk. The download writes the file under this name and installApk looks it up by
     * the same name.
     */
    private String appName = "runtee";

    public VersionManager(BaseActivity context) {
        this.context = context;
        // Passing this as the listener routes the dialog's button choices into
        // doAppUpdateDialogListener.
        appUpdateDialog = new AppUpdateDialog(context, this);
    }

    /**
     * 允许更新时直接显示更新对话框; without a version answer yet it is asked for first, since the
     * download needs its url
     */
    public void checkVersionTest() {
        if (Constant.isUpdateThis) {
            if (versionManagerBean == null) {
                requestCheckVersion();
            } else {
                showUpdateDialog();
            }

        }
    }

    /**
     * 允许更新或需要检查更新时请求版本信息
     */
    public void checkVersion() {
        if (Constant.isUpdateThis || Constant.isCheckUpdateThis) {
            requestCheckVersion();
        }
    }

    /**
     * Asks the server regardless of Constant.isUpdateThis and isCheckUpdateThis.
     */
    public void checkVersionDirect() {
        requestCheckVersion();
    }


    private void requestCheckVersion() {

        String curVersionName = AppVersionUtils.getAppVersionName(context);
        AppVersionUtils.getAppPackageName(context);

        RequestParams parame = context.getParamePub(ConstantsAPI.appVersion);
        // The running version name goes out as versionNo; the answer arrives in
        // httpListenerVersionCheck.
        parame.addBodyParameter("versionNo", curVersionName);
        parame.addBodyParameter("app", "0");
        parame.addBodyParameter("type", "3");
        context.addRequestPub(parame, httpListenerVersionCheck, VersionManagerModel.class, true);

    }

    HttpListener<VersionManagerModel> httpListenerVersionCheck = new HttpListener<VersionManagerModel>() {

        @Override
        public void onSucceed(VersionManagerModel result, int count) {

            LogUtil.e("-------------------------更新软件:onSucceed:code:" + result.getCode());
            String code = result.getCode();
            versionManagerModel = result;

            if ("900901".equals(code)) {             //有更新
                // The URL is logged with ConstantsAPI.HostDebug in front, the same prefix the
                // download thread uses.
                LogUtil.e("---------------------url:" + ConstantsAPI.HostDebug + versionManagerModel.getObj().getUrl());
                versionManagerBean = result.getObj();
                appUpdateDialog.setVersion(versionManagerBean.getVersionNo());
                appName = "runtee" + versionManagerBean.getVersionNo() + ".apk";
                showUpdateDialog();
                // Clearing isCheckUpdateThis stops later answers from showing the up-to-date
                // toast. Unless isUpdateThis is set, it also stops checkVersion from requesting
                // again.
                Constant.isCheckUpdateThis = false;

            } else if (Constant.isCheckUpdateThis && !"901006".equals(code)) {   //请求失败时不提示

                // Reached only when there is no update, the check flag is set and the code is not
                // 901006.
                ToastUtlis.show(context, "已是最新版本");
                Constant.isCheckUpdateThis = false;
            }
        }
    };

    private void showUpdateDialog() {

        // The dialog is always shown with force value "1", whatever the server answered.
        appUpdateDialog.setForce("1");
        appUpdateDialog.show();
    }


    @Override
    public void doAppUpdateDialogListener(String type) {

        // Choice "0" clears Constant.isUpdateThis, so checkVersionTest skips later checks, and
        // checkVersion does too unless isCheckUpdateThis is set. Values other than "0" and "1" do
        // nothing.
        if (type.equals("0")) {                   //暂不更新
            Constant.isUpdateThis = false;
            appUpdateDialog.dismiss();
        } else if (type.equals("1")) {           //立刻更新
            appUpdateDialog.dismiss();
            showDownloadDialog();
        }
    }


    private void showDownloadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);
        View v = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        mDownloadDialog = builder.create();
        // The back button cannot close it; only the download thread's dismiss at the end of run
        // does.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        doUpdate();
    }

    private void doUpdate() {
        new downloadApkThread().start();
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        File apkfile = new File(mSavePath, appName);
        // If the file is missing, nothing happens and no message is shown.
        if (apkfile.exists()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            //判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 创建需要打开的Uri对象(必须以content://开头,所以直接用Uri.fromFile(file)是行不通的.)
                LogUtil.e("-------------------fileprovider:com" + ".norlerix.smurfsengineer.fileprovider");
                // The authority must match a FileProvider declared for the app; the read grant
                // lets the installer open the content Uri.
                Uri apkUri = FileProvider.getUriForFile(context, "com.norlerix.smurfsengineer.fileprovider",
                        apkfile);

                //添加读取权限
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Uri apkUri = Uri.fromFile(apkfile);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
            context.startActivity(installIntent);
        }
    }

    private Handler mHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {


            switch (msg.what) {

                case DOWNLOAD:

                    // progress is written by the download thread and read here on the handler's
                    // thread.
                    mProgress.setProgress(progress);

                    break;

                case DOWNLOAD_FINISH:

                    Log.d("aaa", "install--handler");
                    installApk();
                    break;

                case DOWNLOAD_FAILED:

                    ToastUtlis.show(context, "下载失败");
                    break;

                default:

                    break;

            }

        }

    };

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            // When external storage is not mounted, nothing is downloaded and no failure message
            // is sent; only the dialog is dismissed.
            try {
                LogUtil.e("-----------------------下载软件");
//判断SD卡是否存在

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
//获得存储卡的路径

                    mSavePath = sdpath + "Download";
                    LogUtil.e("--------------------mSavePath:" + mSavePath);
                    // The APK address is ConstantsAPI.HostDebug followed by the path from the
                    // stored answer.
                    URL url = new URL(ConstantsAPI.HostDebug + versionManagerModel.getObj().getUrl());
//创建连接

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
// 获取文件大小

                    int length = conn.getContentLength();
// 创建输入流

                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
// 判断文件目录是否存在

                    if (!file.exists()) {

                        // mkdir creates only the last folder, so the storage root must already
                        // exist.
                        file.mkdir();
                    }

                    File apkFile = new File(mSavePath, appName);
                    // An existing file with the same name is overwritten from the start.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
// 缓存

                    byte buf[] = new byte[1024];
// 写入到文件中

                    do {

                        // Example: with a length of 2048, the first 1024-byte read makes count
                        // 1024 and progress 50. At end of stream, read returns -1, which lowers
                        // count by one before the numread check sends DOWNLOAD_FINISH. If the
                        // server sends no length, getContentLength is -1 and progress comes out
                        // negative.
                        int numread = is.read(buf);
                        count += numread;
// 计算进度条位置

                        progress = (int) (((float) count / length) * 100);
// 更新进度

                        mHandler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
// 下载完成

                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
// 写入文件

                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 取消更新时停止下载

                    // The streams are closed after the loop, whether it stopped at end of stream
                    // or because cancelUpdate became true.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both caught failures send DOWNLOAD_FAILED, so the user sees the 下载失败 toast.
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }
// 取消下载对话框显示

            mDownloadDialog.dismiss();
        }
    }
}
