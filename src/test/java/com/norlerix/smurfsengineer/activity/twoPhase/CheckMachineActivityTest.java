/*
 * Robolectric tests of the inspection record list CheckMachineActivity. opened() signs in, builds
 * the screen and waits for at least two rows. One test checks the row order and the extra sent by
 * the scan button. The other passes a failed answer straight to the screen's httpListener, once
 * during a refresh and once as page 2, and checks the spinners, the footer and the page counter.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.workorder.MipcaActivityCapture;
import com.norlerix.smurfsengineer.model.InspectListModel;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class CheckMachineActivityTest extends AppTest {

    /** The screen with its first records shown. */
    private static CheckMachineActivity opened() throws Exception {
        signIn();
        CheckMachineActivity records = Robolectric.buildActivity(CheckMachineActivity.class).setup().get();
        ListView rows = records.findViewById(R.id.lv_view);
        // At least two rows are needed so that the first row and the last row differ when the
        // order is checked.
        waitUntil("records", () -> rows.getCount() >= 2);
        return records;
    }

    @Test
    public void listsTheRecordsNewestFirstAndScansForAPatrol() throws Exception {
        CheckMachineActivity records = opened();
        ListView rows = records.findViewById(R.id.lv_view);
        // The oldest record, CNB0000001, must sit in the last row, which is what newest-first
        // order means here.
        assertEquals("CNB0000001", ((InspectListModel.InspectListBean) rows.getItemAtPosition(rows.getCount() - 1)).getSnnumber());

        // The scan button opens the capture screen with arg set to the inspection record label.
        click(records, R.id.iv_menu);
        assertEquals("巡检记录", waitForStart(records, MipcaActivityCapture.class).getStringExtra("arg"));
    }

    @Test
    public void aFailedPageStopsTheSpinnersAndIsAskedForAgain() throws Exception {
        CheckMachineActivity records = opened();
        ListView rows = records.findViewById(R.id.lv_view);
        RefreshLayout refresh = records.findViewById(R.id.rl_refresh);
        InspectListModel failed = new InspectListModel();
        // A model carrying only code 900001 is passed as the answer in both cases.
        failed.setCode("900001");
        refresh.setRefreshing(true);
        // Called directly while a refresh runs, the failed answer must clear the refreshing
        // spinner.
        records.httpListener.onSucceed(failed, 0);
        assertFalse(refresh.isRefreshing());
        // the answer to page 2
        ReflectionHelpers.setField(records, "pageNum", 2);
        // With loading on, a failed page-2 answer must leave no footer view and roll pageNum back
        // from 2 to 1.
        refresh.setLoading(true);
        records.httpListener.onSucceed(failed, 0);
        assertEquals(0, rows.getFooterViewsCount());
        assertEquals(1, (int) ReflectionHelpers.getField(records, "pageNum"));
    }
}
