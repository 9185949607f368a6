/*
 * Robolectric test of MaintenanceOrderActivity, the read-only view of saved repair report 5008.
 * After loading it checks the fields and the fault and spare rows, and it checks that delete
 * buttons stay hidden. Clicking a photo must open ImageViewActivity with that image path and its
 * index.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.twoPhase.ImageViewActivity;

import org.junit.Test;

public class MaintenanceOrderActivityTest extends RepairForms {

    @Test
    public void showsTheSavedReportReadOnlyAndOpensItsPhotos() throws Exception {
        signIn();
        MaintenanceOrderActivity report = open(MaintenanceOrderActivity.class, "5008");
        // The note text is the signal that the report has loaded.
        waitUntil("report", () -> "更换扫描排线".equals(report.tvNote.getText().toString()));
        assertEquals("保外服务", report.tvServicetype.getText().toString());
        assertEquals("80", report.tvServicePrice.getText().toString());
        assertEquals("客户要求开发票", report.tvRemark.getText().toString());
        View fault = row(report, R.id.lv_trouble, 0), spare = row(report, R.id.lv_parts, 0);
        assertEquals("电源/主板故障", text(fault, R.id.tv_name));
        assertEquals("扫描模块无响应", text(fault, R.id.tv_note));
        // The rows are built from the adapters, and the hidden delete icons show the report cannot
        // be edited.
        assertEquals(View.GONE, fault.findViewById(R.id.iv_delete).getVisibility());
        assertEquals("扫描排线", text(spare, R.id.tv_name));
        // The spare's note shows two labels joined by a single space.
        assertEquals("保外 备用件", text(spare, R.id.tv_note));
        assertEquals("￥40", text(spare, R.id.tv_price));
        assertEquals(View.GONE, spare.findViewById(R.id.iv_delete).getVisibility());

        GridView photos = report.findViewById(R.id.gv_grid);
        assertEquals(1, photos.getCount());
        // performItemClick needs a view, so one is built from the adapter for position 0.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Intent viewer = waitForStart(report, ImageViewActivity.class);
        // The viewer receives the image path under images and the clicked index 0 as the string
        // arg.
        assertEquals("/Smurfs/static/order/5008.png", viewer.getStringExtra("images"));
        assertEquals("0", viewer.getStringExtra("arg"));
    }
}
