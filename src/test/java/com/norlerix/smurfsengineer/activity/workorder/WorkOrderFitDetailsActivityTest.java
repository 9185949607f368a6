/*
 * Drives the fitting-order details screen through the order states the backend serves, checking
 * its fields, the screens its buttons start, and what finishing, accepting, waiting for a part or
 * collecting stores. The helpers build on each other: result replays a screen started for a result
 * and hands its answer back, pictures writes images where the picker finds them, and
 * deleteFirstPhoto uses result to remove a photo in the preview. Photo tests must call pictures
 * before the picker opens. The delete-during-upload test holds the backend's lock so that the
 * deletion lands before any upload answer.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.*;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.WebViewActivity;
import com.norlerix.smurfsengineer.activity.mine.LookAssessActivity;
import com.norlerix.smurfsengineer.activity.twoPhase.ImageViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Each test opens one order id through OrderTest's open and polls with waitUntil, since the screen
 * fills itself from asynchronous backend answers.
 */
public class WorkOrderFitDetailsActivityTest extends OrderTest {

    /** Starts the screen asked for a result, lets it run and hands its result back. */
    private static void result(Activity fit, Class<? extends Activity> screen, java.util.function.Consumer<Activity> use) {
        // Takes the latest intent started for a result, so it must be called right after the click
        // that opened the screen; a wrong target fails here rather than later.
        Intent ask = shadowOf(fit).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), ask.getComponent().getClassName());
        // The opened screen gets the very intent fit sent, so its extras arrive as they would in
        // the app.
        Activity opened = Robolectric.buildActivity(screen, ask).setup().get();
        // The callback runs before the result is read, so whatever it sets or clicks becomes the
        // result handed back.
        use.accept(opened);
        // Delivering the result code and intent to fit stands for returning to it; without this
        // step the screen never sees the choice.
        shadowOf(fit).receiveResult(ask, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Photos of these names in the Pictures folder, for the picker in multi mode (as the app starts; screens tested before chose single mode). */
    private static void pictures(String... names) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs runs only when the folder is missing, and the assert fails the test if the folder
        // can neither be found nor created.
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        // Each photo is a blank 64x48 RGB image written as PNG, and an existing file of the same
        // name is overwritten.
        for (String name : names) ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, name));
        // The picker is a shared instance, so the mode set here carries into later tests in the
        // same process.
        ImagePicker.getInstance().setMultiMode(true);
    }

    /** Opens the preview on the first photo, deletes it there and goes back. */
    private static void deleteFirstPhoto(WorkOrderFitDetailsActivity fit) {
        ((RecyclerView) fit.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The click on cell 0 opens the preview for a result, and result checks that the screen is
        // ImagePreviewDelActivity.
        result(fit, ImagePreviewDelActivity.class, preview -> {
            // The delete button is reached by position, not by id: the top bar is the first child
            // of the content view, and the delete control is the third child of the bar's first
            // child.
            ViewGroup bar = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
            // Going back is what makes the preview hand the shortened photo list to fit.
            preview.onBackPressed();
        });
    }

    @Test
    public void showsTheOrderAndFinishesItWithSnRatingsSettlementAndPhotos() throws Exception {
        // Order 5107 is in repair, so the finish form, the add-order row and the SN scan button
        // are all shown.
        ActivityController<WorkOrderFitDetailsActivity> screen = open(WorkOrderFitDetailsActivity.class, "5107");
        WorkOrderFitDetailsActivity fit = screen.get();
        // This value appears only once the order answer is bound, so every read below waits on it.
        waitText(fit, R.id.tv_hangye, "办公");
        StringBuilder fields = new StringBuilder();
        // Twelve views are joined with '|' so that one assertion checks them all; the empty slot
        // after the model is the SN, which stays blank until one is scanned.
        for (int id : new int[]{R.id.tv_fenlei, R.id.tv_pinpai, R.id.tv_xinghao, R.id.tv_sn_number, R.id.tv_xiangmu, R.id.tv_name,
                R.id.tv_jiajicost, R.id.tv_ddzjtl, R.id.tv_ddzj, R.id.tv_phone, R.id.tv_address, R.id.et_miaoshu}) fields.append(text(fit, id)).append('|');
        assertEquals("打印设备|惠普|M1136||上门维修|刘店长|20|检测费:|150|13911110001|北京市东城区东直门大街8号|打印发灰|", fields.toString());
        for (int id : new int[]{R.id.rl_finish, R.id.ll_add_order, R.id.tv_unfinish, R.id.edit_repair_scan}) assertTrue(shown(fit, id));

        GridView grid = fit.findViewById(R.id.repair_mygridview);
        // The adapter builds the second image cell directly, so its click is tested without
        // scrolling the grid; the intent carries the comma-joined paths and the tapped index 1.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick();
        Intent photos = waitForStart(fit, ImageViewActivity.class);
        assertEquals("static/order/5101.png,static/order/5102.png 1", photos.getStringExtra("images") + " " + photos.getStringExtra("arg"));
        // weburl is set by a request of its own, so the price-guide button is clicked only after
        // it has arrived.
        waitUntil("fee guide", () -> ReflectionHelpers.getField(fit, "weburl") != null);
        click(fit, R.id.tv_ckjg);
        Intent guide = waitForStart(fit, WebViewActivity.class);
        assertTrue(guide.getStringExtra(WebViewActivity.URL_KEY).endsWith("/Smurfs/static/page/price.html"));
        assertEquals("参考价格", guide.getStringExtra(WebViewActivity.TITLE));

        // the SN typed on the device screen (request 102, result 200) stays over the reload
        click(fit, R.id.edit_repair_scan);
        Intent sn = shadowOf(fit).getNextStartedActivityForResult().intent;
        assertEquals(InputDevicesByManualActivity.class.getName(), sn.getComponent().getClassName());
        // Pausing before the result and resuming after it mirrors a real return from the SN
        // screen, and the resume reloads the order.
        screen.pause();
        shadowOf(fit).receiveResult(sn, InputDevicesByManualActivity.RESULT_CODE_DEVICE_MANUAL, new Intent().putExtra("snNumber", "SN-M-5107"));
        // Blanking the trade field makes the reload visible: the wait below sees the field
        // refilled, and only then is the SN checked.
        type(fit, R.id.tv_hangye, "");
        screen.resume();
        waitText(fit, R.id.tv_hangye, "办公");
        assertEquals("SN-M-5107", text(fit, R.id.tv_sn_number));

        // Each finish attempt stops at the first empty field, in this order: warranty, repair fee,
        // settlement method.
        click(fit, R.id.tv_finish);
        waitForToast("请填写保修期");
        type(fit, R.id.et_baoxiuqi, "90");
        click(fit, R.id.tv_finish);
        waitForToast("维修费");
        type(fit, R.id.et_weixiufei, "260");
        click(fit, R.id.tv_finish);
        waitForToast("请选择结算方式");
        click(fit, R.id.tv_jiesan);
        // pick(1) takes the second option of the list dialog.
        pick(1);
        assertEquals("二次结清", text(fit, R.id.tv_jiesan));
        type(fit, R.id.et_beizhu, "更换定影膜");

        ListView items = fit.findViewById(R.id.lv_pingjia);
        // The rating items load through a separate request, and three are expected.
        waitUntil("rating items", () -> items.getAdapter().getCount() == 3);
        // Each pair is a row and a button; the third row gets two taps on the same button, which
        // clears its choice again.
        int[][] taps = {{0, R.id.iv_zan}, {1, R.id.iv_cai}, {2, R.id.iv_cai}, {2, R.id.iv_cai}};
        for (int[] tap : taps) items.getAdapter().getView(tap[0], null, items).findViewById(tap[1]).performClick();
        // A fresh view from the adapter shows the stored state, not just the state of the view
        // that was clicked.
        ImageView down = items.getAdapter().getView(1, null, items).findViewById(R.id.iv_cai);
        assertEquals(R.drawable.pj_cai_y, shadowOf(down.getDrawable()).getCreatedFromResId());

        // two photos picked and uploaded, one deleted again in the preview: only one is sent
        pictures("a.png", "b.png");
        // The first cell is the add tile, which is present before any photo exists.
        RecyclerView cells = fit.findViewById(R.id.recyclerView);
        waitUntil("photo cells", () -> cells.getChildCount() > 0);
        cells.getChildAt(0).performClick();
        // Nothing is changed in the picker before its result goes back, and the waits below expect
        // both written pictures to be uploaded.
        result(fit, ImageGridActivity.class, picker -> { });
        waitUntil("uploads", () -> fit.image1.startsWith("/Smurfs/static/upload/2/") && fit.image2.startsWith("/Smurfs/static/upload/2/"));
        // Three cells: the two photos plus the add tile.
        waitUntil("photo cells", () -> cells.getChildCount() == 3);
        ImageView photo = cells.getChildAt(0).findViewById(R.id.iv_img);
        // Waiting for Glide's drawable lets the image load finish before the cell is clicked for
        // the preview.
        waitUntil("photo shown", () -> photo.getDrawable() instanceof GlideDrawable);
        deleteFirstPhoto(fit);
        // After the deletion, the remaining photo is uploaded again into image1 and image2 is
        // emptied, so the finish can send only one photo.
        waitUntil("upload again", () -> fit.image1.startsWith("/Smurfs/static/upload/2/") && fit.image2.isEmpty());

        click(fit, R.id.tv_finish);
        waitUntil("finished", () -> shown(fit, R.id.ll_show_order));
        // The warranty typed as 90 comes back with its unit once the order is reloaded as
        // finished.
        waitText(fit, R.id.tv_baoxiuqi, "90天");
        assertEquals("260|二次结清|更换定影膜", text(fit, R.id.tv_weixiufei) + "|" + text(fit, R.id.tv_jiesan_show) + "|" + text(fit, R.id.tv_beizhu));
        assertFalse(shown(fit, R.id.rl_finish));
        // The stored photo path is whatever image1 held, so the deleted photo's upload is not
        // stored.
        assertEquals(fit.image1, order("5107", "repairimgurl"));
        // Traced from the taps: row one liked gives 1, row two disliked gives -1, and row three
        // disliked twice gives 0.
        assertEquals("{1=1, 2=-1, 3=0}", String.valueOf(order("5107", "evaluation")));
    }

    @Test
    public void aPhotoRemovedWhileTheUploadsAreUnderwayIsNotSent() throws Exception {
        // The pictures are written before the screen opens so that the picker offers all three.
        pictures("a.png", "b.png", "c.png");
        WorkOrderFitDetailsActivity fit = open(WorkOrderFitDetailsActivity.class, "5007").get();
        waitUntil("in repair", () -> shown(fit, R.id.rl_finish));
        // The baseline is taken before the pick, so earlier toasts do not count toward the five.
        int toasts = ShadowToast.shownToastCount();
        RecyclerView cells = fit.findViewById(R.id.recyclerView);
        // the stand-in answers no upload until the first photo is removed in the preview
        synchronized (backend) {
            // The add-tile click, the picker's return and the deletion all happen under the lock,
            // so no upload can be answered before the photo is gone.
            cells.getChildAt(0).performClick();
            result(fit, ImageGridActivity.class, picker -> { });
            waitUntil("photo cells", () -> cells.getChildCount() == 3);
            deleteFirstPhoto(fit);
        }
        // Once the lock is released, five new toasts are the test's sign that all upload answers
        // are in.
        waitUntil("five uploads", () -> ShadowToast.shownToastCount() == toasts + 5);
        // what the finish sends: the two photos left, and no third
        assertTrue(fit.image2.startsWith("/Smurfs/static/upload/2/"));
        // An empty image3 shows that the deleted photo's slot is not refilled by a late answer.
        assertEquals("", fit.image3);
    }

    @Test
    public void acceptsByStoreTypeWaitsForPartsAndCollects() throws Exception {
        // Order 5106 is new, and its total label differs from the one shown for 5107.
        WorkOrderFitDetailsActivity fit = open(WorkOrderFitDetailsActivity.class, "5106").get();
        waitUntil("new", () -> shown(fit, R.id.rl_new));
        assertEquals("订单总价:", text(fit, R.id.tv_ddzjtl));
        click(fit, R.id.tv_accept_order);
        // confirm accepts the dialog, whose message must match.
        confirm("是否确认接收此单?");
        waitUntil("accepted", () -> shown(fit, R.id.rl_pending));
        // After accepting, the pending row is shown without the delay button.
        assertFalse(shown(fit, R.id.tv_yanshi));

        WorkOrderFitDetailsActivity waiting = open(WorkOrderFitDetailsActivity.class, "5108").get();
        waitUntil("in repair", () -> shown(waiting, R.id.tv_unfinish));
        // The part dialog takes a name and a price, and its OK button sends them.
        click(waiting, R.id.tv_unfinish);
        android.app.Dialog part = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) part.findViewById(R.id.et_fittings_name)).setText("定影膜");
        ((android.widget.TextView) part.findViewById(R.id.et_fittings_number)).setText("85");
        part.findViewById(R.id.iv_ok).performClick();
        waitUntil("waiting for the part", () -> !shown(waiting, R.id.tv_unfinish));
        // The backend keeps what the dialog sent, and order reads it back.
        assertEquals("定影膜 85", order("5108", "spareName") + " " + order("5108", "sparePrice"));

        // Order 5109 is paid and shows the collect button; collecting finishes the order and shows
        // its settlement text.
        WorkOrderFitDetailsActivity paid = open(WorkOrderFitDetailsActivity.class, "5109").get();
        waitUntil("paid", () -> shown(paid, R.id.tv_collect_money));
        click(paid, R.id.tv_collect_money);
        confirm("是否确认收款?");
        waitUntil("done", () -> shown(paid, R.id.ll_show_order));
        assertEquals("全款结清", text(paid, R.id.tv_jiesan_show));
    }

    @Test
    public void pendingOrderOpensItsScreens() {
        WorkOrderFitDetailsActivity fit = open(WorkOrderFitDetailsActivity.class, "5105").get();
        waitUntil("pending", () -> shown(fit, R.id.rl_pending));
        // ids and screens are paired by index, and each button must start its screen with the
        // order id as arg.
        int[] ids = {R.id.tv_signin, R.id.tv_apply_resend, R.id.tv_yanshi, R.id.tv_send_location, R.id.tv_maintenance_procedure, R.id.tv_see_appraise};
        Class<?>[] screens = {MipcaActivityCapture.class, ApplyReSendActivity.class, ApplyYanShiActivity.class, MapSendActivity.class,
                MaintenanceOrderActivity.class, LookAssessActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(fit, ids[i]);
            assertEquals("5105", waitForStart(fit, screens[i]).getStringExtra("arg"));
        }
        click(fit, R.id.tv_phone);
        // The phone button asks first; after confirming, a dial intent with a tel URI is started.
        confirm("确认拨号13911110001吗?");
        assertEquals("tel:13911110001", shadowOf(fit).getNextStartedActivity().getDataString());
        click(fit, R.id.tv_reject_order);
        assertEquals("5105", waitForStart(fit, RejectWorkOrderActivity.class).getStringExtra("arg"));
        // Rejecting starts the reject screen and also closes the details screen.
        assertTrue(fit.isFinishing());
    }
}
