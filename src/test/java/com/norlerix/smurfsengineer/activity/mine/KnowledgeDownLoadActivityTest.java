/*
 * Tests the document download list. open signs in, lets the first page answer before the view is
 * laid out, then waits for ten documents plus a footer row. The tests cover paging by scrolling to
 * the end, refresh resetting to page one, and a refused page being asked for again. They also
 * cover a download that writes the file, records it in SPUtil and opens only when some app can
 * view its type, and a row rebound to another document while its download runs.
 */
package com.norlerix.smurfsengineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.DocumentListModel;
import com.norlerix.smurfsengineer.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class KnowledgeDownLoadActivityTest extends MineTestBase {

    private static RecyclerView open() throws Exception {
        signIn();
        // the first answer lands before the first layout, as on a slow device
        ActivityController<KnowledgeDownLoadActivity> screen = Robolectric.buildActivity(KnowledgeDownLoadActivity.class).create().start().resume();
        // Waiting on the private list before visible() makes the data arrive before the
        // RecyclerView has measured anything.
        waitUntil("first answer", () -> ((List<?>) ReflectionHelpers.getField(screen.get(), "list")).size() == 10);
        // visible() attaches the window, so the RecyclerView lays out and binds its rows.
        KnowledgeDownLoadActivity activity = screen.visible().get();
        RecyclerView list = activity.findViewById(R.id.download_recyclerview);
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 11); // 10 documents + footer
        return list;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRefreshStartsOver() throws Exception {
        RecyclerView list = open();
        // A large scroll reaches the footer and triggers the next page. The count of 13 is the 10
        // documents, 2 more, and the footer.
        list.scrollBy(0, 10000);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 13);
        SwipeRefreshLayout refresh = ((KnowledgeDownLoadActivity) list.getContext()).findViewById(R.id.download_swiperefresh);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Refresh drops the second page, back to 10 documents plus the footer.
        waitUntil("first page again", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aRefusedPageIsAskedForOnTheNextScrollToTheEnd() throws Exception {
        RecyclerView list = open();
        KnowledgeDownLoadActivity activity = (KnowledgeDownLoadActivity) list.getContext();
        // The original listener is kept so it can still process the altered answer and be restored
        // afterwards.
        HttpListener<DocumentListModel> real = activity.httpListener;
        DocumentListModel refused = new DocumentListModel();
        refused.setCode("900001");
        boolean[] answered = new boolean[1];
        // Every answer is turned into a refused result with code 900001 and still handed to the
        // real listener, so the screen's own failure path runs. The flag records that the answer
        // came.
        activity.httpListener = (result, what) -> {
            answered[0] = true;
            real.onSucceed(refused, what);
        };
        list.scrollBy(0, 10000);
        waitUntil("refusal", () -> answered[0]);
        // Restored before the retry so the next page answers normally.
        activity.httpListener = real;
        // Scrolling up and back to the end raises a fresh end-of-list event. The page arrives only
        // if the refusal did not leave the list stuck.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void aDocumentDownloadsThenOpensInTheViewerForItsType() throws Exception {
        // Constant.fielDir was fixed when an earlier test loaded it: that storage is the device's again
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.fielDir).getParentFile().toPath());
        RecyclerView list = open();
        KnowledgeDownLoadActivity activity = (KnowledgeDownLoadActivity) list.getContext();
        TextView button = list.getChildAt(0).findViewById(R.id.downlaod_button); // 打印机维修手册.pdf
        // Before the download the button offers to download; afterwards its label changes to view.
        assertEquals("下载", button.getText().toString());
        button.performClick();
        waitUntil("download", () -> "查看".equals(button.getText().toString()));
        File file = new File(Constant.fielDir, "打印机维修手册.pdf");
        // The saved file must start with the PDF signature. ISO-8859-1 maps each byte to one char,
        // so binary content decodes without loss.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // SPUtil key "3001" reads "1" once the download has finished.
        assertEquals("1", SPUtil.getData("3001"));

        // checkActivities(true) makes startActivity fail when nothing resolves the intent. With no
        // viewer registered, the click ends in the screen's open-failed dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        button.performClick();
        waitForDialog("文件打开失败，建议您安装手机版WPS后重试.");

        // Registers a view activity for application/pdf so that the next click's intent resolves
        // and is started.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", intent.getType());
        // The file is handed over as a content URI under the app's FileProvider authority rather
        // than as a raw file path.
        assertEquals("com.norlerix.smurfsengineer.fileprovider", intent.getData().getAuthority());
    }

    @Test
    public void aDownloadLeavesARowReusedForAnotherDocumentAlone() throws Exception {
        // Points external storage at the same directory as Constant.fielDir, as in the previous
        // test.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.fielDir).getParentFile().toPath());
        RecyclerView list = open();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0); // 打印机维修手册.pdf
        TextView button = row.itemView.findViewById(R.id.downlaod_button);
        button.performClick();
        // the row is reused for the second document before the download answers
        list.getAdapter().bindViewHolder(row, 1);
        // Waits until the first document's download is recorded in SPUtil.
        waitUntil("download", () -> "1".equals(SPUtil.getData("3001")));
        // Idling runs any pending completion on the main thread. The reused button must still read
        // download, because the finished download may only update a row that still shows its
        // document.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载", button.getText().toString());
    }
}
