/*
 * Robolectric tests of the clock-in screen SignActivity. The first test grants location
 * permissions, enables GPS and feeds a position through the shadow LocationManager. It then
 * presses clock-in and clock-out, reading each button's state from the drawable it shows and
 * whether it is still clickable. The second test checks that the ticking time label stops once the
 * activity is destroyed.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SignActivityTest extends AppTest {

    /**
     * Returns the resource id the button's drawable was made from, so button state can be compared
     * with R.drawable ids.
     */
    private static int shown(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void clocksInThenOutAtTheLocatedPlace() throws Exception {
        signIn();
        // Permissions and an enabled GPS provider are set up before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        ImageView in = sign.findViewById(R.id.iv_goto_work), out = sign.findViewById(R.id.iv_gooff_work);
        // Advancing one second lets the clock tick at least once, so tv_time holds an HH:mm:ss
        // value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) sign.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // no fix yet: the place is unknown
        click(sign, R.id.iv_goto_work);
        waitForToast("打卡异常");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.94);
        fix.setLongitude(116.43);
        // The simulated position reaches the listeners registered with the manager, so from here
        // on clock-in can succeed.
        shadowOf(manager).simulateLocation(fix);
        // clocking out needs clocking in first
        click(sign, R.id.iv_gooff_work);
        waitForToast("打卡异常");
        click(sign, R.id.iv_goto_work);
        // After clock-in, the in button switches to punch_the_clock and stops taking clicks, and
        // the out button shows go_off_work.
        waitUntil("clocked in", () -> shown(in) == R.drawable.punch_the_clock);
        assertFalse(in.isClickable());
        assertEquals(R.drawable.go_off_work, shown(out));
        click(sign, R.id.iv_gooff_work);
        // Clock-out gives the out button the same done drawable and disables it.
        waitUntil("clocked out", () -> shown(out) == R.drawable.punch_the_clock);
        assertFalse(out.isClickable());
    }

    @Test
    public void theClockStopsWhenTheScreenIsLeft() throws Exception {
        signIn();
        ActivityController<SignActivity> screen = Robolectric.buildActivity(SignActivity.class).setup();
        TextView time = screen.get().findViewById(R.id.tv_time);
        // The activity goes through pause, stop and destroy, and the label is then blanked, so any
        // later tick would show up as new text.
        screen.pause().stop().destroy();
        time.setText("");
        // A second of idle time would fire the clock if it were still posted; the empty label
        // shows it was removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", time.getText().toString());
    }
}
