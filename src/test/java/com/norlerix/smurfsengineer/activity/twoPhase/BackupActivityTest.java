/*
 * Robolectric tests of the spare-part screen BackupActivity, whose ViewPager holds one list
 * fragment per tab. One test files a part request through the apply dialog, finds it on tab 1 and
 * withdraws it. The other passes a network error to a tab's own listener and checks its page
 * counter. waiting() counts wait dialogs still on screen and stands as the sign that requests are
 * still in flight; tab() switches pages and returns that tab's ListView; row() reads its beans.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.http.HttpCallBack;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.http.WaitDialog;
import com.norlerix.smurfsengineer.model.SpareListModle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.SocketTimeoutException;

public class BackupActivityTest extends AppTest {

    /**
     * Casts the adapter item at that position, so the list's adapter must hold SpareListBean
     * items.
     */
    private static SpareListModle.SpareListBean row(ListView list, int position) {
        return (SpareListModle.SpareListBean) list.getItemAtPosition(position);
    }

    /** The list of the tab now shown. */
    private static ListView tab(BackupActivity backup, int index) {
        ((ViewPager) backup.findViewById(R.id.vp_viewpager)).setCurrentItem(index);
        // Idling lets the pager attach the chosen fragment, so its view exists before findViewById
        // is called on it.
        shadowOf(Looper.getMainLooper()).idle();
        return backup.adapter.getItem(index).getView().findViewById(R.id.lv_view);
    }

    @Test
    public void requestedPartIsPendingAndCanBeWithdrawn() throws Exception {
        signIn();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // Every load started by the screen must be answered before the menu is touched, otherwise
        // waiting() below would count leftover dialogs.
        waitUntil("first lists", () -> waiting() == 0);
        click(backup, R.id.tv_menu);
        Dialog apply = ShadowDialog.getLatestDialog();
        ((TextView) apply.findViewById(R.id.et_fittings_name)).setText("定影组件");
        // With the quantity still empty, the apply dialog stays open, as the next assertion
        // checks.
        apply.findViewById(R.id.iv_ok).performClick();
        assertTrue(apply.isShowing());
        ((TextView) apply.findViewById(R.id.et_fittings_number)).setText("2");
        apply.findViewById(R.id.iv_ok).performClick();
        // only the part is asked for; the lists reload once it is answered
        assertEquals(1, waiting());
        shadowOf(Looper.getMainLooper()).idle();

        ListView pending = tab(backup, 1);
        // The new request is expected at row 0 of the pending tab, ahead of any older ones.
        waitUntil("pending request", () -> pending.getCount() > 0 && "定影组件".equals(row(pending, 0).getName()));
        assertEquals("2", row(pending, 0).getNumber());
        // Every row on this tab must carry state 2.
        for (int i = 0; i < pending.getCount(); i++) assertEquals("2", row(pending, i).getState());
        int count = pending.getCount();
        // The row view for position 0 is built straight from the adapter, so its cancel button can
        // be reached without a layout pass.
        View cancel = pending.getAdapter().getView(0, null, pending).findViewById(R.id.tv_button);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Success means the pending count is exactly one less than the count taken before
        // withdrawing.
        waitUntil("withdrawn", () -> pending.getCount() == count - 1);
    }

    @Test
    public void aFailedLoadMoreStepsBackToThePageItAskedFor() throws Exception {
        signIn();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        waitUntil("first lists", () -> waiting() == 0);
        Fragment all = backup.adapter.getItem(0);
        // The fragment is set to page 2, as if a load-more were in flight when the error arrives.
        ReflectionHelpers.setField(all, "pageNum", 2);
        // A callback is built around the fragment's private httpListener, and its onError is
        // called directly with a timeout, so no network is used.
        new HttpCallBack<>(backup, SpareListModle.class, ReflectionHelpers.<HttpListener<SpareListModle>>getField(all, "httpListener"), 0, false, false)
                .onError(new SocketTimeoutException("timeout"), false);
        waitForToast("IO异常");
        // After the error, pageNum is back at 1, so the next load-more asks for page 2 again.
        assertEquals(1, (int) ReflectionHelpers.getField(all, "pageNum"));
    }

    /** Requests still waiting for their answer (each shows a wait dialog). */
    private static long waiting() {
        // Counts shown dialogs that are WaitDialogs and still showing; a wait dialog already
        // dismissed does not count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WaitDialog && d.isShowing()).count();
    }
}
