package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.WorkOrderItemModel;
import com.norlerix.smurfsengineer.model.WorkOrderListModel;
import com.norlerix.smurfsengineer.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Helpers of the repair-form tests: a screen opened for an order, faults, spare parts, the service
 * type and photos added through their own screens and dialogs, and what the stand-in holds.
 */
abstract class RepairForms extends AppTest {

    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, String order) {
        return open(screen, new Intent().putExtra("arg", order));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static int count(Activity screen, int list) {
        return ((AdapterView<?>) screen.findViewById(list)).getAdapter().getCount();
    }

    /** Row i of a list as the list shows it. */
    static View row(Activity screen, int list, int i) {
        ListView view = screen.findViewById(list);
        return view.getAdapter().getView(i, null, view);
    }

    /** Runs the screen that the form started for a result, lets it be used, and hands its result back. */
    static <T extends Activity> void run(Activity form, Class<T> screen, Consumer<T> use) {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        T other = Robolectric.buildActivity(screen, request.intent).setup().get();
        use.accept(other);
        shadowOf(form).receiveResult(request.intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
    }

    /** Opens the fault-type dialog once the types are there and picks the one at this position. */
    static ListView chooseType(AddTroubleActivity trouble, int position) {
        waitUntil("fault types", () -> !((List<?>) ReflectionHelpers.getField(trouble, "beanList")).isEmpty());
        click(trouble, R.id.ll_trouble_type);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector);
        types.performItemClick(null, position, 0);
        return types;
    }

    static void addFault(Activity form, int type, String note) {
        click(form, R.id.tv_add_trouble);
        run(form, AddTroubleActivity.class, trouble -> {
            chooseType(trouble, type);
            type(trouble, R.id.et_describe, note);
            click(trouble, R.id.iv_menu);
        });
    }

    static void addSpare(Activity form, String name, String price, boolean outOfWarranty, boolean fromStock) {
        click(form, R.id.tv_add_parts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_fittings_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.et_fittings_number)).setText(price);
        if (outOfWarranty) dialog.findViewById(R.id.tv_out).performClick();
        if (fromStock) dialog.findViewById(R.id.sv_switch).performClick();
        dialog.findViewById(R.id.iv_ok).performClick();
    }

    /** Picks photos from the Pictures folder through the add tile (the last one) of the photo grid. */
    static void pickPhotos(Activity form) {
        ImagePicker.getInstance().setMultiMode(true); // as in a fresh process; other screens switch it off
        RecyclerView photos = form.findViewById(R.id.recyclerView);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        run(form, ImageGridActivity.class, grid -> { });
    }

    /** A photo in the device's Pictures folder, where the picker looks. */
    static File photo(String name, int width, int height) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, (x * y) ^ (x << 9) ^ y);
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    static InputStream get(String path) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + path).openConnection();
        http.setRequestProperty("token", SpUtils.getInstance().getString("token", ""));
        return http.getInputStream();
    }

    /** The signed-in engineer's open order with this id, as the stand-in lists it now. */
    static WorkOrderItemModel order(String id) throws IOException {
        WorkOrderListModel list = new Gson().fromJson(new InputStreamReader(get("/Smurfs/app/engineer/getIndexWorkOrderList"),
                StandardCharsets.UTF_8), WorkOrderListModel.class);
        for (WorkOrderItemModel o : list.getObj()) if (id.equals(o.getWorkorderid())) return o;
        throw new AssertionError("order " + id + " not listed");
    }
}
