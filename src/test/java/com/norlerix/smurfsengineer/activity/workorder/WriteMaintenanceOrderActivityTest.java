/*
 * Fills in maintenance reports with faults, spare parts, a charge and photos, submits them, and
 * reads them back on the report and edit screens. Helpers from RepairForms write photos, add fault
 * and spare rows, pick photos and open screens by order id. Each test writes its photos before
 * pickPhotos and signs in before opening a form. Submits, either as finished or as waiting for
 * parts, are checked through the order the backend stores, and uploads through the image fields
 * the form fills.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class WriteMaintenanceOrderActivityTest extends RepairForms {

    @Test
    public void reportWithTwoFaultsASparePartAChargeAndAPhotoIsStoredAndShown() throws Exception {
        // A 1920x1440 photo, large enough that the upload is scaled down.
        photo("device.png", 1920, 1440);
        signIn();
        WriteMaintenanceOrderActivity form = open(WriteMaintenanceOrderActivity.class, "5201");
        // The index picks the fault type and the text becomes the note: row 0 shows its type name,
        // row 1 shows its note, and the edit screen shows type index 1 as its name.
        addFault(form, 0, "卡纸，搓纸轮磨损");
        addFault(form, 1, "硒鼓漏粉");
        assertEquals("卡纸", text(row(form, R.id.lv_trouble, 0), R.id.tv_name));
        assertEquals("硒鼓漏粉", text(row(form, R.id.lv_trouble, 1), R.id.tv_note));
        // The two flags set the part's notes, here out of warranty and spare; with both false the
        // note reads in-warranty only.
        addSpare(form, "搓纸轮", "30", true, true);
        assertEquals("保外 备用件", text(row(form, R.id.lv_parts, 0), R.id.tv_note));
        type(form, R.id.tv_service_charge, "50");
        // The submit label adds the part and the charge: 30 + 50 = 80.00.
        assertEquals("收费￥80.00,完工", text(form, R.id.tv_submit));
        click(form, R.id.ll_produced_time);
        // The service-type dialog is confirmed on its default choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.default_sure).performClick();
        assertEquals("保外服务", text(form, R.id.tv_produced_time));
        type(form, R.id.et_describe, "更换搓纸轮和硒鼓");
        type(form, R.id.et_remark, "建议半年保养");

        pickPhotos(form);
        waitUntil("upload", () -> !TextUtils.isEmpty(form.image1));
        // the photo went up as a JPEG downscaled to 960x720
        try (InputStream in = get(form.image1); ImageInputStream image = ImageIO.createImageInputStream(in)) {
            // The uploaded file is fetched from the backend by the path in image1, and the reader
            // is chosen by the file's bytes, not by its name.
            ImageReader reader = ImageIO.getImageReaders(image).next();
            assertEquals("jpeg", reader.getFormatName().toLowerCase());
            reader.setInput(image);
            BufferedImage sent = reader.read(0);
            // 1920x1440 halved gives 960x720, keeping the 4:3 ratio.
            assertEquals(960, sent.getWidth());
            assertEquals(720, sent.getHeight());
        }
        click(form, R.id.tv_submit);
        // The form closes itself once the backend accepts the report.
        waitUntil("stored", form::isFinishing);
        WorkOrderItemModel order = order("5201");
        // A finish submit stores state "7" together with the total price.
        assertEquals("7", order.getOrderstate());
        assertEquals("80.00", order.getPrice());

        MaintenanceOrderActivity report = open(MaintenanceOrderActivity.class, "5201");
        // tvNote is filled from the report's answer, so its text marks that the load is done.
        waitUntil("report", () -> "更换搓纸轮和硒鼓".equals(report.tvNote.getText().toString()));
        assertEquals("保外服务", text(report, R.id.tv_servicetype));
        assertEquals("50", text(report, R.id.tv_service_price));
        assertEquals("建议半年保养", text(report, R.id.tv_remark));
        assertEquals(2, count(report, R.id.lv_trouble));
        assertEquals("卡纸，搓纸轮磨损", text(row(report, R.id.lv_trouble, 0), R.id.tv_note));
        // The part row shows its price with the currency sign and without decimals.
        assertEquals("￥30", text(row(report, R.id.lv_parts, 0), R.id.tv_price));
        assertEquals(1, count(report, R.id.gv_grid));

        EditMaintenanceOrderActivity edit = open(EditMaintenanceOrderActivity.class, "5201");
        // The edit screen rebuilds the submit label from the loaded rows and the charge.
        waitUntil("form", () -> "收费￥80.00,完工".equals(text(edit, R.id.tv_submit)));
        assertEquals("更换搓纸轮和硒鼓", text(edit, R.id.et_describe));
        assertEquals("保外服务", text(edit, R.id.tv_produced_time));
        assertEquals("50", text(edit, R.id.tv_service_charge));
        assertEquals("硒鼓/墨盒故障", text(row(edit, R.id.lv_trouble, 1), R.id.tv_name));
        assertEquals("搓纸轮", text(row(edit, R.id.lv_parts, 0), R.id.tv_name));
        assertEquals(1, count(edit, R.id.gv_grid));
    }

    @Test
    public void rowsCanBeRemovedAndAReportWaitsForPartsOnlyWithAFaultAndAPhoto() throws Exception {
        // Four photos, one more than the form accepts.
        for (int i = 0; i < 4; i++) photo("p" + i + ".png", 64, 48);
        signIn();
        WriteMaintenanceOrderActivity form = open(WriteMaintenanceOrderActivity.class, "5203");
        type(form, R.id.et_describe, "进纸轮老化");
        type(form, R.id.tv_service_charge, "20");
        addFault(form, 3, "进纸异响");
        // Deleting the only fault row empties the list.
        row(form, R.id.lv_trouble, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, count(form, R.id.lv_trouble));
        // Waiting for parts is refused first for lacking a fault and then for lacking a photo.
        click(form, R.id.tv_wait_submit);
        waitForToast("提交数据不完整");
        addFault(form, 3, "进纸异响");
        click(form, R.id.tv_wait_submit);
        waitForToast("至少上传一张设备图片");

        // The total is 12.5 + 20 = 32.50, and removing the part drops it back to 20.00.
        addSpare(form, "进纸轮", "12.5", false, false);
        assertEquals("保内", text(row(form, R.id.lv_parts, 0), R.id.tv_note));
        assertEquals("收费￥32.50,完工", text(form, R.id.tv_submit));
        row(form, R.id.lv_parts, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, count(form, R.id.lv_parts));
        assertEquals("收费￥20.00,完工", text(form, R.id.tv_submit));

        // three photos at most: the picker hands back three and the add tile goes
        pickPhotos(form);
        // With three photos the adapter has no add tile left.
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        waitUntil("uploads", () -> !TextUtils.isEmpty(form.image3) && !TextUtils.isEmpty(form.image1) && !TextUtils.isEmpty(form.image2));
        click(form, R.id.tv_wait_submit);
        waitUntil("stored", form::isFinishing);
        WorkOrderItemModel order = order("5203");
        // A wait-for-parts submit stores state "6" and deferment "1".
        assertEquals("6", order.getOrderstate());
        assertEquals("1", order.getDeferment());

        MaintenanceOrderActivity report = open(MaintenanceOrderActivity.class, "5203");
        waitUntil("report", () -> "进纸轮老化".equals(report.tvNote.getText().toString()));
        // No service type was picked on this form, and the report shows in-warranty service.
        assertEquals("保内服务", text(report, R.id.tv_servicetype));
        // The removed part is not stored.
        assertEquals(0, count(report, R.id.lv_parts));
        assertEquals(3, count(report, R.id.gv_grid));
    }

    @Test
    public void aPhotoRemovedWhileTheUploadsAreUnderwayIsNotSent() throws Exception {
        for (int i = 0; i < 3; i++) photo("p" + i + ".png", 64, 48);
        signIn();
        WriteMaintenanceOrderActivity form = open(WriteMaintenanceOrderActivity.class, "5005");
        int toasts = ShadowToast.shownToastCount();
        // the stand-in answers no upload until the first photo is removed in the preview
        synchronized (backend) {
            // The pick and the deletion both happen under the backend's lock, so no upload can be
            // answered until the photo is gone.
            pickPhotos(form);
            RecyclerView cells = form.findViewById(R.id.recyclerView);
            waitUntil("photo cells", () -> cells.getChildCount() == 3);
            cells.getChildAt(0).performClick();
            // run replays the preview that was started for a result, and the delete button is
            // found by its position in the preview's views.
            run(form, ImagePreviewDelActivity.class, preview -> {
                ViewGroup bar = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
                ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
                preview.onBackPressed();
            });
        }
        // Five new toasts are counted from the baseline taken before the pick.
        waitUntil("five uploads", () -> ShadowToast.shownToastCount() == toasts + 5);
        // what a submit sends: the two photos left, and no third
        assertTrue(form.image2.startsWith("/Smurfs/static/upload/2/"));
        assertEquals("", form.image3);
    }
}
