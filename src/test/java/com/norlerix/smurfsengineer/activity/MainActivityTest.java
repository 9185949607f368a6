/*
 * Checks the home screen after signIn. It covers the tab switching and back-key handling, the
 * deposit dialog, and how permissions, the GPS providers and notification settings decide which
 * services and settings screens get started. Each test builds MainActivity through open, granting
 * only the permissions it passes, so what starts depends on that list and on shadow state set
 * before open. Permission results are fed in by hand, with code 200 for location and 300 for the
 * update check. startedService takes started services one at a time from the application's queue.
 */
package com.norlerix.smurfsengineer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.finance.DepositActivity;
import com.norlerix.smurfsengineer.fragment.FinanceFragment;
import com.norlerix.smurfsengineer.fragment.MineFragment;
import com.norlerix.smurfsengineer.fragment.OrderFragment;
import com.norlerix.smurfsengineer.services.LocationServices;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.view.dialog.DepositDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION, COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /** Signs in and opens the home screen with these permissions already granted. */
    private static MainActivity open(String... granted) throws Exception {
        // signIn runs first so the prefs already hold the account when the activity is created.
        signIn();
        // Permissions left out of the list stay ungranted, so open() with no arguments leaves the
        // screen to request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(MainActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment counts as shown only if it is found by tag, is added and is not hidden;
        // otherwise the result is null, which the tests compare against.
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    private static int icon(Activity activity, int view) {
        // Returns the resource id the image's drawable was created from, so the selected and
        // unselected tab icons can be compared by id.
        return shadowOf(((ImageView) activity.findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    private static void back(MainActivity activity) {
        // Sends only the key-down event straight to onKeyDown, then runs the looper so that posted
        // work such as the toast takes place.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the pending permission request as the system does (which first closes the request). */
    private static void answer(Activity activity, int code, String... permissions) {
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // Two denial results are always passed, so each call must name exactly two permissions,
        // and the storage case repeats its one permission to fill both slots.
        activity.onRequestPermissionsResult(code, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    }

    private static String startedService() {
        // Each call consumes one entry, so a second call returns the service started after it, or
        // null when there is none.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return service == null ? null : service.getComponent().getClassName();
    }

    @Test
    public void tabsAreAddedOnceThenShownAndBackLeadsHomeThenExits() throws Exception {
        MainActivity activity = open();
        assertTrue(shown(activity, "order") instanceof OrderFragment);
        click(activity, R.id.button_statistics);
        // Switching to finance hides the order fragment, so it no longer counts as shown.
        Fragment finance = shown(activity, "statstics");
        assertTrue(finance instanceof FinanceFragment);
        assertEquals(null, shown(activity, "order"));
        assertEquals(R.drawable.label_finance_y, icon(activity, R.id.button_statistics_image));
        // The status bar turns #343941 on the finance tab and goes back to #4768f3 on the order
        // tab, as checked below.
        assertEquals(Color.parseColor("#343941"), activity.getWindow().getStatusBarColor());
        click(activity, R.id.button_mine);
        assertTrue(shown(activity, "mine") instanceof MineFragment);
        assertEquals(R.drawable.label_home_n, icon(activity, R.id.button_order_image));
        click(activity, R.id.button_statistics);
        // The same instance comes back on the second visit, so each tab is added once and only
        // hidden and shown after that.
        assertTrue(finance == shown(activity, "statstics"));

        // The first back press from another tab returns to the order tab, restores its icon and
        // status colour, and does not exit.
        back(activity);
        assertTrue(shown(activity, "order") instanceof OrderFragment);
        assertEquals(R.drawable.label_home_y, icon(activity, R.id.button_order_image));
        assertEquals(Color.parseColor("#4768f3"), activity.getWindow().getStatusBarColor());
        // On the order tab one back press only toasts, and a second press right after it finishes
        // the activity.
        back(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidDepositShowsTheDepositDialogLeadingToPayment() throws Exception {
        MainActivity activity = open();
        // this screen's own dialog: an earlier test's late answer may show its screen's one
        DepositDialog deposit = ReflectionHelpers.getField(activity, "dialog");
        // waitUntil gives the deposit answer up to 10 s to show the dialog.
        waitUntil("deposit dialog", deposit::isShowing);
        // Once the dialog shows, the yajin flag in the prefs is true.
        assertTrue(SpUtils.getInstance().getBoolean("yajin", false));
        deposit.findViewById(R.id.tv_pay_deposit).performClick();
        waitForStart(activity, DepositActivity.class);
    }

    @Test
    public void grantedLocationWithGpsOnStartsTheLocationService() throws Exception {
        open(FINE, COARSE);
        // With both location permissions granted and the providers left as they are, the first
        // started service is LocationServices.
        assertEquals(LocationServices.class.getName(), startedService());
    }

    @Test
    public void gpsOffAsksToOpenTheSettingsAndStartsTheServiceOnReturn() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off before open, so neither GPS nor network location is
        // enabled when the activity checks.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = open(FINE, COARSE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No service has started yet, because starting the service waits on the GPS dialog.
        assertEquals(null, startedService());
        // The GPS dialog is found by its title among every dialog shown so far, so the other
        // dialogs on this screen are left alone.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "请打开GPS定位".contentEquals(shadowOf((AlertDialog) d).getTitle())) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the location settings screen for a result, which is taken
        // here.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Even a cancelled result from the settings screen leads to the service start that the
        // next line checks.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(LocationServices.class.getName(), startedService());
    }

    @Test
    public void refusedLocationIsToldAndTheUpdateCheckStillAsksForStorage() throws Exception {
        MainActivity activity = open();
        // Denying location under code 200 toasts and starts no service, and the screen then asks
        // for storage under code 300.
        answer(activity, 200, FINE, COARSE);
        assertEquals("权限被拒绝，无法使用定位服务", ShadowToast.getTextOfLatestToast());
        assertEquals(null, startedService());
        assertEquals(300, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(activity, 300, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("权限被拒绝，无法使用更新服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interruptedPermissionRequestsCountAsRefused() throws Exception {
        MainActivity activity = open();
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // The field is cleared before each call so the result is handled. Empty arrays, as from an
        // interrupted request, produce the same toasts as explicit denials.
        activity.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertEquals("权限被拒绝，无法使用定位服务", ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(300, new String[0], new int[0]);
        assertEquals("权限被拒绝，无法使用更新服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockedNotificationsLeadToTheirSettings() throws Exception {
        // Notifications are blocked before open, so the screen's check when it opens finds them
        // off.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity activity = open(FINE, COARSE);
        assertTrue(ShadowToast.showedToast("请开启通知权限"));
        // Besides the toast, the next started activity is the app's notification settings screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
