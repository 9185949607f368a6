/*
 * Checks the personal-data screen. Its rows show the profile kept in prefs, and the phone and
 * address rows start their editors. Name and sex edits made in child screens are sent to the
 * backend and shown once the screen resumes. A second test picks an avatar, waits for the upload
 * to store its path in prefs, and compares that path with a fresh login's profile. Both tests put
 * the shared account back afterwards.
 */
package com.norlerix.smurfsengineer.activity.mine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class PersonalActivityTest extends MineTestBase {

    private static String text(PersonalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows show the prefs; name and sex edits reach the stand-in and show on return. */
    @Test
    public void rowsOpenTheirEditorsAndEditsShowOnReturn() throws IOException {
        signIn();
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity activity = personal.get();
        assertEquals("张工", text(activity, R.id.personal_name));
        assertEquals("男", text(activity, R.id.personal_sex));
        assertEquals(PHONE, text(activity, R.id.personal_phone));
        assertEquals("北京市 北京市 东城区 东直门大街1号", text(activity, R.id.personal_address));
        // Phone and address only check the started intent; the phone row passes the current number
        // as arg.
        click(activity, R.id.personal_phone_button);
        assertEquals(PHONE, waitForStart(activity, OldPhoneActivity.class).getStringExtra("arg"));
        click(activity, R.id.personal_address_button);
        waitForStart(activity, AddressActivity.class);

        click(activity, R.id.personal_name);
        EditRealNameActivity name = next(activity, EditRealNameActivity.class);
        assertEquals("张工", ((TextView) name.findViewById(R.id.et_personal_name)).getText().toString());
        // An empty name is refused with a toast before anything is saved.
        type(name, R.id.et_personal_name, "");
        click(name, R.id.tv_real_name_submit);
        waitForToast("姓名不能为空");
        type(name, R.id.et_personal_name, "赵四");
        click(name, R.id.tv_real_name_submit);
        waitUntil("name saved", name::isFinishing);
        click(activity, R.id.personal_sex_button);
        EditSexActivity sex = next(activity, EditSexActivity.class);
        click(sex, R.id.edit_sex_female);
        click(sex, R.id.edit_sex_submit);
        waitUntil("sex saved", sex::isFinishing);

        // Pausing and resuming is enough for the edits to show, so the rows must be refilled on
        // resume, not only on create.
        personal.pause().resume();
        assertEquals("赵四", text(activity, R.id.personal_name));
        assertEquals("女", text(activity, R.id.personal_sex));
        Map<String, String> profile = login(PHONE, PASSWORD);
        assertEquals("赵四", profile.get("name"));
        // Female is stored as "0" and male as "1", as the restore call below shows.
        assertEquals("0", profile.get("sex"));
        call("modifyName", profile.get("token"), "name", "张工");
        call("modifySex", profile.get("token"), "sex", "1");
    }

    @Test
    public void pickedAvatarIsUploadedThenStored() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A small JPEG in the pictures folder gives the picker an image to return.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        signIn();
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        click(activity, R.id.personal_photo_button);
        // The picker needs no interaction; its default result is handed straight back.
        forResult(activity, ImageGridActivity.class, picker -> { });
        // The upload runs asynchronously, so the test polls the pic pref until it holds a path
        // under the upload folder.
        waitUntil("new picture", () -> SpUtils.getInstance().getString("pic", "").startsWith("static/upload/0/"));
        Map<String, String> profile = login(PHONE, PASSWORD);
        // Prefs keep the path without the "/Smurfs/" prefix that the login profile carries.
        assertEquals("/Smurfs/" + SpUtils.getInstance().getString("pic", ""), profile.get("pic"));
        // Resets the avatar so later tests see the original picture.
        call("modifyPic", profile.get("token"), "imgurl", "/Smurfs/static/head/1001.png");
    }
}
