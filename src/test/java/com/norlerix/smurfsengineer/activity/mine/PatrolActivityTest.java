/*
 * Tests the device inspection screen, opened with a serial as arg. A known device shows its store
 * and model, and saving without a photo is refused. A picked image is uploaded and its server path
 * kept. Saving with a note then closes the screen and puts the record first in the inspection
 * list. An unknown serial shows a toast and hides the save menu.
 */
package com.norlerix.smurfsengineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.twoPhase.CheckMachineActivity;
import com.norlerix.smurfsengineer.model.InspectListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class PatrolActivityTest extends AppTest {

    private static PatrolActivity open(String sn) throws Exception {
        signIn();
        return Robolectric.buildActivity(PatrolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PatrolActivity.class).putExtra("arg", sn)).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void inspectionWithAPhotoIsStoredAndListed() throws Exception {
        // Writes a real PNG into the public pictures folder so the image picker has a file to
        // return.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "printer.png"));
        PatrolActivity patrol = open("CNB0000003");
        waitUntil("device", () -> "CNB0000003".equals(text(patrol.findViewById(R.id.equipment_sn))));
        assertEquals("东直门便利店", text(patrol.findViewById(R.id.patrol_store)));
        assertEquals("DCP-7080", text(patrol.findViewById(R.id.equipment_name)));
        click(patrol, R.id.ll_menu);
        waitForToast("至少上传一张设备图片");

        RecyclerView photos = patrol.findViewById(R.id.recyclerView);
        // The first cell of the photo grid starts the picker for a result.
        assertTrue(photos.getChildAt(0).performClick());
        Intent pick = shadowOf(patrol).getNextStartedActivityForResult().intent;
        // Robolectric does not run started activities, so the picker is built from the same intent
        // and its result is fed back to the patrol screen by hand.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        shadowOf(patrol).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // image1 holds the server path once the upload answers, and the prefix shows where the
        // server stored it.
        waitUntil("upload", () -> patrol.image1 != null && patrol.image1.startsWith("/Smurfs/static/upload/3/"));
        type(patrol, R.id.patrol_coontent, "更换硒鼓，打印正常");
        click(patrol, R.id.ll_menu);
        // The screen finishes once the inspection is stored.
        waitUntil("stored", patrol::isFinishing);

        // A fresh inspection list is opened. The new record must come first, matched by its note
        // and carrying the same serial.
        ListView records = Robolectric.buildActivity(CheckMachineActivity.class).setup().get().findViewById(R.id.lv_view);
        waitUntil("listed", () -> records.getCount() > 0
                && "更换硒鼓，打印正常".equals(((InspectListModel.InspectListBean) records.getItemAtPosition(0)).getNote()));
        assertEquals("CNB0000003", ((InspectListModel.InspectListBean) records.getItemAtPosition(0)).getSnnumber());
    }

    @Test
    public void unknownDeviceCannotBeInspected() throws Exception {
        PatrolActivity patrol = open("XX0000000");
        waitForToast("没有查询到设备信息");
        // Without a device the save menu stays hidden, so no inspection can be submitted.
        assertEquals(View.GONE, patrol.findViewById(R.id.ll_menu).getVisibility());
    }
}
