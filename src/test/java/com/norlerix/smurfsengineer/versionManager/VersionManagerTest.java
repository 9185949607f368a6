/*
 * Exercises the app-update flow under Robolectric against the backend whose port AppTest exposes.
 * Most tests go through openOutdated, which makes the installed app report version 0.9, signs in
 * and opens MainActivity. An AppUpdateDialog then appears, and updateDialog waits for it. The
 * tests click the dialog's buttons and check the started installer intent, the downloaded APK's
 * bytes, the cancel flag or a toast. Constant.isUpdateThis and Constant.isCheckUpdateThis are
 * static flags shared by every test, so each test sets the flag it depends on before use or puts
 * it back afterwards.
 */
package com.norlerix.smurfsengineer.versionManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.MainActivity;
import com.norlerix.smurfsengineer.activity.mine.SettingActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.http.HttpCallBack;
import com.norlerix.smurfsengineer.model.VersionManagerModel;
import com.norlerix.smurfsengineer.view.dialog.AppUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.file.Files;

public class VersionManagerTest extends AppTest {

    /** The home screen of an app older than the stand-in's latest version (1.0), with storage granted. */
    private MainActivity openOutdated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PackageManager now reports 0.9 for this package, below the 1.0 the dialog later shows,
        // so the version check finds a newer release.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // Granted before the activity is built, so the app finds them already held;
        // WRITE_EXTERNAL_STORAGE covers writing the APK under external storage.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The cancel button clears this static flag, and with it cleared no prompt appears (see
        // cancelStopsPromptingForThisRun), so it is set again on every call.
        Constant.isUpdateThis = true;
        signIn();
        // setup() takes the activity through create, start and resume; the update dialog is
        // awaited afterwards by the caller, not here.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog updateDialog() {
        // One-slot array because the lambda may only capture effectively final locals, yet it must
        // hand the dialog back out.
        Dialog[] found = new Dialog[1];
        waitUntil("update dialog", () -> {
            // Every shown dialog is scanned on each poll; a dismissed one fails isShowing, and if
            // several qualify the last one listed wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AppUpdateDialog && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void updateDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        // With storage mounted, the APK is written under
        // Environment.getExternalStorageDirectory(), in the Download folder checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = openOutdated();
        Dialog dialog = updateDialog();
        assertEquals("1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        dialog.findViewById(R.id.bt_update).performClick();
        // The update button closes the dialog at once; the installer intent is awaited separately
        // because the download finishes later.
        assertFalse(dialog.isShowing());
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each poll stores its result,
        // and the wait ends on the first started activity.
        waitUntil("installer", () -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // A content URI rather than a file path, naming runtee1.0.apk, the same file read from
        // Download below.
        assertEquals("content://com.norlerix.smurfsengineer.fileprovider/download/runtee1.0.apk", install[0].getDataString());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/runtee1.0.apk");
        // The saved APK must match byte for byte what the server serves at this static path, so a
        // partial or altered download fails.
        try (InputStream served = new URL("http://127.0.0.1:" + backend.port() + "/Smurfs/static/apk/smurfs-engineer-1.0.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void theDirectUpdateDialogDownloadsTheLatestVersion() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = openOutdated();
        // The startup dialog is closed and ShadowDialog's record cleared, so updateDialog can only
        // find the dialog that checkVersionTest opens.
        updateDialog().dismiss();
        ShadowDialog.reset();
        new VersionManager(activity).checkVersionTest();
        updateDialog().findViewById(R.id.bt_update).performClick();
        Intent[] install = new Intent[1];
        waitUntil("installer", () -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("content://com.norlerix.smurfsengineer.fileprovider/download/runtee1.0.apk", install[0].getDataString());
    }

    @Test
    public void cancelStopsPromptingForThisRun() throws Exception {
        MainActivity activity = openOutdated();
        updateDialog().findViewById(R.id.tv_update_cancel).performClick();
        assertFalse(Constant.isUpdateThis);
        ShadowDialog.reset();
        // A fresh check after cancel; idling the main looper for a second lets any dialog it would
        // post appear before the list is inspected.
        new VersionManager(activity).checkVersion();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof AppUpdateDialog);
        // Restores the static flag for later tests in the same JVM.
        Constant.isUpdateThis = true;
    }

    @Test
    public void checkingTheLatestVersionSaysSo() throws Exception {
        signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // a check whose request fails says nothing
        Constant.isCheckUpdateThis = true;
        // Feeds a timeout straight into the version-check listener through HttpCallBack.onError,
        // with no request reaching the server.
        new HttpCallBack<>(setting, VersionManagerModel.class, new VersionManager(setting).httpListenerVersionCheck, 0, false, false)
                .onError(new SocketTimeoutException("timeout"), false);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Without openOutdated's 0.9 override the server finds no newer version, so the check
        // started from settings ends in the already-latest toast.
        click(setting, R.id.tv_check);
        waitForToast("已是最新版本");
        assertFalse(Constant.isCheckUpdateThis);
    }
}
