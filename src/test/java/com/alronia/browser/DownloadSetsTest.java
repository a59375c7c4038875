/*
 * Tests the download settings screen that the download manager opens. The task-limit buttons are
 * pressed past both ends to prove clamping and the stored PERMIT_TASK. The folder chooser is
 * driven over external storage: it opens folders, goes back, rejects a blank new name, makes and
 * deletes folders, and stores the picked folder as download_path. A local server then proves that
 * a page download is written into that folder. A second test backs the chooser out to the root and
 * checks that it closes there and makes no folder once closed.
 */
package com.alronia.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J36 download settings: the task limit, and the folder chooser whose choice new downloads use. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSetsTest {
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds and sets up the activity that from started last, as the system would when it
        // shows the next screen.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> folders(FileChooser chooser) {
        // Idles first so the chooser's list is filled. Only the visible child rows are read, in
        // the order shown.
        AppStart.idle(50);
        ListView list = (ListView) chooser.findViewById(R.id.file_chooser);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText().toString());
        }
        return names;
    }

    private static View row(FileChooser chooser, int position) {
        // The child index equals the list position only while the list is not scrolled.
        return ((ListView) chooser.findViewById(R.id.file_chooser)).getChildAt(position);
    }

    private static void newFolder(FileChooser chooser, String name) {
        chooser.findViewById(R.id.build_path).performClick();
        // The dialog's text field and OK button are found on the latest alert dialog, which the
        // build_path click opens.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.keyword_edit)).setText(name);
        dialog.findViewById(R.id.keyword_edit_ok).performClick();
    }

    @Test
    public void limitStaysWithinOneToFiveAndChosenFolderTakesNewDownloads() throws Exception {
        // The shared static lists are cleared so downloads from earlier tests do not carry over.
        EvieBrowser.downloadTasks.clear();
        EvieBrowser.viewRecords.clear();
        EvieBrowser browser = AppStart.browser();
        DownLoadManager manager = Robolectric.buildActivity(DownLoadManager.class).setup().get();
        manager.findViewById(R.id.download_path).performClick();
        ActivityController<DownloadSets> setsScreen =
                Robolectric.buildActivity(DownloadSets.class, shadowOf(manager).getNextStartedActivity()).setup();
        DownloadSets sets = setsScreen.get();
        assertEquals("3", text(sets, R.id.download_set_maxtask_count));
        // From the default of 3, three presses give 2, 1 and then 1 again, since the limit stops
        // at 1.
        for (int i = 0; i < 3; i++) {
            sets.findViewById(R.id.download_set_maxtask_cut).performClick();
        }
        assertEquals("1", text(sets, R.id.download_set_maxtask_count));
        assertEquals(1, sets.getSharedPreferences("TASK", 0).getInt("PERMIT_TASK", 0));
        // From 1, five presses give 2, 3, 4, 5 and then 5 again, since the limit stops at 5.
        for (int i = 0; i < 5; i++) {
            sets.findViewById(R.id.download_set_maxtask_add).performClick();
        }
        assertEquals("5", text(sets, R.id.download_set_maxtask_count));
        assertEquals(5, sets.getSharedPreferences("TASK", 0).getInt("PERMIT_TASK", 0));

        File card = Environment.getExternalStorageDirectory();
        // Builds a known tree: two folders at the top, one with a subfolder, and a plain file.
        new File(card, "Old/inner").mkdirs();
        new File(card, "Movies").mkdirs();
        new File(card, "note.txt").createNewFile();
        sets.findViewById(R.id.download_set_path_sets).performClick();
        FileChooser chooser = next(sets, FileChooser.class);
        assertEquals(card.getPath(), text(chooser, R.id.file_paths));
        // Only folders are listed, sorted by name, so note.txt does not appear.
        assertEquals(List.of("Movies", "Old"), folders(chooser));
        // Row 1 is Old, and tapping it opens that folder.
        row(chooser, 1).performClick();
        assertEquals(List.of("inner"), folders(chooser));
        chooser.onBackPressed();
        assertEquals(card.getPath(), text(chooser, R.id.file_paths));
        // A name of blank spaces is refused: the dialog stays open and the listing is unchanged.
        newFolder(chooser, "  ");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(List.of("Movies", "Old"), folders(chooser));
        newFolder(chooser, "Films");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The new folder takes its sorted place at the top of the list.
        assertEquals(List.of("Films", "Movies", "Old"), folders(chooser));
        // a long press as a finger makes it: down, hold, up
        View old = row(chooser, 2);
        old.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idles a full second between down and up, which is well past the platform's long-press
        // delay.
        AppStart.idle(1000);
        old.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        AppStart.idle(50);
        // The popup's content is clicked as a whole; this deletes the folder on disk and drops its
        // row.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertFalse(new File(card, "Old").exists());
        assertEquals(List.of("Films", "Movies"), folders(chooser));
        // Tapping Films opens it, making it the current path that confirm then stores as
        // download_path.
        row(chooser, 0).performClick();
        chooser.findViewById(R.id.file_back_confirm).performClick();
        String films = new File(card, "Films").getPath();
        assertEquals(films, chooser.getSharedPreferences("settings", 0).getString("download_path", ""));
        assertEquals(chooser.getString(R.string.set_successed), ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
        // back on the settings screen, it shows the chosen folder
        setsScreen.pause().stop().restart().resume();
        assertEquals("Films", text(sets, R.id.download_set_save_path));

        byte[] data = new byte[3000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Takes the start from a Range header such as bytes=1500-, and any end is ignored.
            // That start gets a 206 with the 1500 bytes from 1500 onward; a request with no Range
            // gets a 200 with all 3000 bytes.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, from, data.length - from);
            }
        });
        server.start();
        ConnectivityManager cm = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the download starts without the mobile-data
        // question.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Hands the download to the web view's listener as the engine would, with the file's
        // length; confirming the popup that appears starts it.
        shadowOf(browser.getCurrentWebView()).getDownloadListener().onDownloadStart(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3", "", "", "audio/mpeg", data.length);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.download_message_confirm).performClick();
        AppStart.until(() -> EvieBrowser.viewRecords.size() == 1);
        server.stop(0);
        // The finished record names Films as its folder, and the file there has the full length.
        assertEquals(films, EvieBrowser.viewRecords.get(0).get("filepath"));
        assertEquals(data.length, new File(films, "song.mp3").length());
    }

    @Test
    public void chooserAtTheRootMakesNoFolderAndBackCloses() {
        // Built with no intent, so the chooser starts at its default folder.
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Backs out one step at a time; the loop ends only once the chooser finishes. The path
        // shown just before the closing press must be the root.
        while (!chooser.isFinishing()) {
            String path = text(chooser, R.id.file_paths);
            chooser.onBackPressed();
            if (chooser.isFinishing()) {
                assertEquals("/", path);
            }
        }
        chooser.findViewById(R.id.build_path).performClick();
        // After closing, build_path opens no dialog, so the latest dialog is still the one from
        // before the loop.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
