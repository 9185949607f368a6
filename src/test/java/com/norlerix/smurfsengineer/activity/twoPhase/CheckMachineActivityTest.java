package com.norlerix.smurfsengineer.activity.twoPhase;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.workorder.MipcaActivityCapture;
import com.norlerix.smurfsengineer.model.InspectListModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckMachineActivityTest extends AppTest {

    @Test
    public void listsTheRecordsNewestFirstAndScansForAPatrol() throws Exception {
        signIn();
        CheckMachineActivity records = Robolectric.buildActivity(CheckMachineActivity.class).setup().get();
        ListView rows = records.findViewById(R.id.lv_view);
        waitUntil("records", () -> rows.getCount() >= 2);
        assertEquals("CNB0000001", ((InspectListModel.InspectListBean) rows.getItemAtPosition(rows.getCount() - 1)).getSnnumber());

        click(records, R.id.iv_menu);
        assertEquals("巡检记录", waitForStart(records, MipcaActivityCapture.class).getStringExtra("arg"));
    }
}
