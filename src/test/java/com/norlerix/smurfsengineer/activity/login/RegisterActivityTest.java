/*
 * Fills in the engineer registration form one field at a time. Each submit expects the toast for
 * the first check that still fails, and the test ends with a successful registration followed by a
 * refused repeat with the same phone. Photos come from a JPEG written into the device's Pictures
 * folder and chosen through ImageGridActivity, and the address comes from ChanceCityActivity. Both
 * pickers are run for a result that is then handed back with receiveResult, while the repair
 * scopes and the service provider are chosen in dialogs. A second test covers the checks on the
 * send-code button.
 */
package com.norlerix.smurfsengineer.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.mine.ChanceCityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegisterActivityTest extends AppTest {

    /**
     * The same number receives the SMS code and is registered, so the repeat submit at the end
     * meets a phone that is already registered.
     */
    private static final String NEW_PHONE = "13800000077";

    /** Puts a photo in the device's Pictures folder, where the picker looks. */
    private static void photoOnDevice() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 40 by 30 solid blue bitmap, saved as JPEG at quality 90, gives the picker a real image
        // file to list.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "card.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Runs the activity that the screen started for a result and hands its result back. */
    private static Activity runForResult(Activity screen, Class<? extends Activity> cls) {
        // The intent the screen started is reused to build the activity, so the picker gets the
        // extras the screen passed.
        Intent request = waitForStart(screen, cls);
        return Robolectric.buildActivity(cls, request).setup().get();
    }

    /**
     * Delivers the other activity's result code and data to the screen as the answer to request,
     * which is how the screen receives a picker's choice without a real device.
     */
    private static void handBack(Activity screen, Intent request, Activity other) {
        shadowOf(screen).receiveResult(request, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
    }

    private static void pickPhoto(RegisterActivity activity, int id, String nextCheck) {
        click(activity, id);
        // The request is only peeked before runForResult takes it, because receiveResult needs
        // that original intent to match the result to.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Activity picker = runForResult(activity, ImageGridActivity.class);
        handBack(activity, request, picker);
        // the upload is done once submit moves on to the next check
        waitUntil("upload", () -> {
            // Each poll presses submit and runs the looper. The toast switches to nextCheck only
            // once the photo is in place, so the submit check doubles as the wait.
            activity.findViewById(R.id.tv_submit).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return nextCheck.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
    }

    private static void chooseAddress(RegisterActivity activity) {
        click(activity, R.id.tv_address);
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ChanceCityActivity picker = (ChanceCityActivity) runForResult(activity, ChanceCityActivity.class);
        ListView list = picker.findViewById(R.id.lv_list);
        // The province, city and district lists hold 3, 2 and 1 entries; positions 2, 0 and 0 pick
        // the places named at the end of the click line.
        int[] sizes = {3, 2, 1};
        for (int level = 0; level < 3; level++) {
            int size = sizes[level];
            waitUntil("level " + level, () -> list.getAdapter().getCount() == size);
            list.performItemClick(null, level == 0 ? 2 : 0, 0); // 广东省, 广州市, 天河区
        }
        assertTrue(picker.isFinishing());
        // The id joins the three chosen codes with commas: 44, then 4401, then 440106.
        assertEquals("44,4401,440106", shadowOf(picker).getResultIntent().getStringExtra("id"));
        handBack(activity, request, picker);
        // After the handback, the screen shows the three names separated by spaces.
        assertEquals("广东省 广州市 天河区", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void registrationChecksEveryFieldThenWaitsForReview() throws IOException {
        photoOnDevice();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submitFor(activity, "请上传照片");
        pickPhoto(activity, R.id.iv_head, "姓名字段不能为空");
        type(activity, R.id.et_name, "赵工");
        submitFor(activity, "身份证字段不能为空");
        // An invalid ID number passes the empty-field check here, and its format is checked only
        // after the passwords are filled, which is why that toast comes much later.
        type(activity, R.id.et_cade, "123");
        submitFor(activity, "地址字段不能为空");
        chooseAddress(activity);
        submitFor(activity, "请输入详细地址");
        type(activity, R.id.et_address, "天河路1号");
        submitFor(activity, "电话字段不能为空");
        type(activity, R.id.et_phone, NEW_PHONE);
        submitFor(activity, "请输入验证码");
        click(activity, R.id.tv_send_code);
        waitForToast("获取验证码成功");
        type(activity, R.id.et_code_phone, backend.smsCode(NEW_PHONE));
        submitFor(activity, "请至少上传一张技能证件");
        pickPhoto(activity, R.id.iv_certificates, "技术维修范围字段不能为空");

        click(activity, R.id.ll_repair_scope);
        waitUntil("scope dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog scopes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positions 0 and 2 are ticked, and the screen joins their names with a comma once the
        // positive button is pressed.
        scopes.getListView().performItemClick(null, 0, 0);
        scopes.getListView().performItemClick(null, 2, 0);
        scopes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the looper lets the posted label update land before the assert reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("打印机,一体机", ((TextView) activity.findViewById(R.id.tv_repair_scope)).getText().toString());
        submitFor(activity, "服务商字段不能为空");

        click(activity, R.id.ll_service);
        // The wait looks for the lv_item list, which the service dialog is expected to hold.
        waitUntil("service dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_item) != null);
        Dialog services = ShadowDialog.getLatestDialog();
        ((ListView) services.findViewById(R.id.lv_item)).performItemClick(null, 2, 0);
        assertEquals("天河维修服务站", ((TextView) activity.findViewById(R.id.tv_service)).getText().toString());
        submitFor(activity, "密码字段不能为空");

        // The passwords deliberately differ, so the ID-format toast proves that check runs before
        // the password comparison.
        type(activity, R.id.et_pws1, "abc123");
        type(activity, R.id.et_pws2, "abc124");
        submitFor(activity, "身份证号不合法");
        type(activity, R.id.et_cade, "11010519491231002X");
        submitFor(activity, "输入密码不一致");
        type(activity, R.id.et_pws2, "abc123");
        submitFor(activity, "请先阅读并接受《用户协议》");
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        click(activity, R.id.tv_submit);
        waitForDialog("注册成功,等待后台审核...");

        // the same phone again is refused
        click(activity, R.id.tv_submit);
        waitForDialog("该用户已注册.");
    }

    @Test
    public void smsCodeNeedsAValidPhone() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(activity, R.id.tv_send_code);
        // An empty phone field gives its own toast, and a seven-digit number then gives the
        // invalid-number toast.
        waitForToast("请填写手机号");
        type(activity, R.id.et_phone, "1380000");
        click(activity, R.id.tv_send_code);
        waitForToast("您输入的手机号不合法");
    }
}
