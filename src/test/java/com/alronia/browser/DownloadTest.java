/*
 * Tests page downloads and the download manager against a local HttpServer that serves one fixed
 * 40000-byte random payload. The server records each request's Range start and can stall an answer
 * partway. Each test hands an address to the web view's download listener and confirms the popup.
 * It then polls the shared static lists EvieBrowser.downloadTasks (tasks still running or paused)
 * and viewRecords (history rows), the saved-task table and DownloadProgressStore, and compares the
 * file on disk with DATA. The gate field links test and server: while it is not negative, each
 * thread's ranged answer pauses after gate bytes. That freezes a task at a known count so it can
 * be queued, paused, selected or closed, and setting gate to -1 lets it finish.
 */
package com.alronia.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alronia.browser.action.BrowserDatabase;
import com.alronia.browser.download.DownloadProgressStore;
import com.alronia.browser.download.DownloadTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** J35 downloads from a page and J34 the download manager, against a file served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Filled from seed 7, so every run serves the same bytes. 40000 bytes shows as 40.00 kB in the
     * download popup.
     */
    private static final byte[] DATA = new byte[40000];
    /** Where the second of the two download threads starts. */
    private static final int CHUNK = DATA.length / 2 + 1;
    static {
        new Random(7).nextBytes(DATA);
    }
    private HttpServer server;
    private String base;
    /** "name@from" of every Range request, "name@-" of a plain GET. */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Counts answers in progress; stop waits for it to reach 0 before shutting the server.
     */
    private final AtomicInteger active = new AtomicInteger();
    /**
     * Volatile, because the test thread writes it while server threads read it in their wait loop.
     */
    private volatile int gate = -1;
    private EvieBrowser browser;
    /**
     * The download folder the tests expect files in while no other folder is set.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "VieDownload");

    @Before
    public void start() throws IOException {
        EvieBrowser.downloadTasks.clear();
        EvieBrowser.viewRecords.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // A cached pool lets each request run on its own thread. Without it the JDK server runs
        // handlers on its one dispatcher thread, and a stalled answer would hold up every other
        // request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Wi-Fi is set before the browser starts, so downloads begin without the mobile-data
        // question.
        network(ConnectivityManager.TYPE_WIFI);
        browser = AppStart.browser();
    }

    @After
    public void stop() throws InterruptedException {
        // Opens the gate first so stalled answers finish; otherwise the wait below could last
        // through each one's full 15 s pause.
        gate = -1;
        AppStart.until(() -> active.get() == 0);
        server.stop(0);
    }

    /**
     * Serves DATA (404 for "missing"), from the Range start when asked. While gate >= 0 an answer
     * from a thread's chunk start stops after gate bytes until the gate opens.
     */
    private void serve(HttpExchange exchange) throws IOException {
        // Counted before anything else, and released in finally, so even a 404 answer or a dropped
        // client brings the count back down.
        active.incrementAndGet();
        try (OutputStream out = exchange.getResponseBody()) {
            // The name is the path without its leading slash, for example docs/ for /docs/.
            String name = exchange.getRequestURI().getPath().substring(1);
            String range = exchange.getRequestHeaders().getFirst("Range");
            // For bytes=4096- the start is 4096; any end in the header is ignored, and answers
            // always run to the last byte.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            ranges.add(name + "@" + (range == null ? "-" : from));
            if (name.startsWith("missing")) {
                // A length of -1 tells the JDK server there is no body; returning still closes the
                // stream through the try.
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // Addresses ending in a slash carry a file name only in this header, which the naming
            // test expects to see used.
            if (name.endsWith("/")) {
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"Report.pdf\"");
            }
            if (range != null) {
                // For a start of 20001 this reads bytes 20001-39999/40000.
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (DATA.length - 1) + "/" + DATA.length);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, DATA.length - from);
            int sent = from;
            // Only a ranged request that starts at a chunk start stalls, so the plain request with
            // no Range and any resumed range run through. The wait lasts at most 600 × 25 ms = 15
            // s, or until gate goes back to -1.
            if (range != null && gate >= 0 && from % CHUNK == 0) {
                out.write(DATA, from, gate);
                out.flush();
                sent += gate;
                for (int i = 0; i < 600 && gate >= 0; i++) {
                    Thread.sleep(25);
                }
            }
            // Sends the rest from wherever the stalled part stopped, so the bytes delivered always
            // match DATA in order.
            out.write(DATA, sent, DATA.length - sent);
        } catch (InterruptedException | IOException e) {
            // the client went away
        } finally {
            active.decrementAndGet();
        }
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network at all, which the browser reports as
        // unreachable.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup has been shown yet, as after refusing the mobile-data question.
        return popup == null ? null : popup.getContentView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The page hands a download to the web view, as WebView does for a link it can't show. */
    private void pageDownload(String name) {
        // Passes an empty user agent and content disposition, a generic binary MIME type and the
        // payload length, as WebView does for a link it can't show.
        shadowOf(browser.getCurrentWebView()).getDownloadListener()
                .onDownloadStart(base + name, "", "", "application/octet-stream", DATA.length);
    }

    private DownloadTask download(String name) {
        pageDownload(name);
        // The confirmed task is appended to the shared list, so the last entry is the one just
        // started.
        popup().findViewById(R.id.download_message_confirm).performClick();
        return EvieBrowser.downloadTasks.get(EvieBrowser.downloadTasks.size() - 1);
    }

    private byte[] saved(String name) throws IOException {
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    private int savedTasks() {
        // Opens a fresh database handle for each count and closes it, so the count reflects what
        // the app has written by then.
        BrowserDatabase database = new BrowserDatabase(browser);
        database.open();
        Cursor cursor = database.querySaveTasks();
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    /** Menu, settings, download manager: the way a user opens it. */
    private DownLoadManager manager() {
        // The menu key opens the menu popup; each later click replaces the latest popup, which is
        // why popup() is read again each time.
        browser.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        popup().findViewById(R.id.menu_setting).performClick();
        popup().findViewById(R.id.download_manage).performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        return shown(Robolectric.buildActivity(DownLoadManager.class, intent).setup().get());
    }

    /** Opens the lists that have rows (they start folded). */
    private static DownLoadManager shown(DownLoadManager manager) {
        // A list is opened only when it has rows, so its rows exist as children when tests read
        // them.
        if (!EvieBrowser.downloadTasks.isEmpty()) {
            manager.taskButton.performClick();
        }
        if (!EvieBrowser.viewRecords.isEmpty()) {
            manager.historyButton.performClick();
        }
        AppStart.idle(50);
        return manager;
    }

    private static void tap(ListView list, int position) {
        // The child index is used as the position, so this is right only while the list is not
        // scrolled.
        list.performItemClick(list.getChildAt(position), position, 0);
        AppStart.idle(50);
    }

    @Test
    public void pageDownloadOnWifiIsSplitOverThreadsIntoTheDownloadFolder() throws Exception {
        pageDownload("pack.zip");
        assertEquals("pack.zip", text(popup(), R.id.download_message_name));
        // 40000 bytes are shown as 40.00 kB, counting 1000 bytes to the kB.
        assertEquals("40.00 kB", text(popup(), R.id.download_message_size));
        popup().findViewById(R.id.download_message_confirm).performClick();
        AppStart.until(() -> EvieBrowser.viewRecords.size() == 1);
        // The finished task leaves the running list and gets a history record, a saved-task row
        // and a toast of its name followed by the success text.
        assertEquals("pack.zip" + browser.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        assertTrue(EvieBrowser.downloadTasks.isEmpty());
        assertArrayEquals(DATA, saved("pack.zip"));
        assertEquals(3, ranges.size());
        // One plain request comes first, then one ranged request per thread, from 0 and from
        // CHUNK.
        assertTrue(ranges.containsAll(List.of("pack.zip@-", "pack.zip@0", "pack.zip@" + CHUNK)));
        assertEquals(1, savedTasks());
        // Finishing clears the stored thread offsets for the address.
        assertTrue(DownloadProgressStore.getInstance(browser).getProgress(base + "pack.zip").isEmpty());
    }

    @Test
    public void offWifiAsksFirstAndFailuresAreToasted() {
        network(ConnectivityManager.TYPE_MOBILE);
        pageDownload("a.zip");
        // On mobile data the download first asks with a dialog instead of showing the download
        // popup.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(browser.getString(R.string.download_message), text(ask.getWindow().getDecorView(), R.id.located_messege));
        ask.findViewById(R.id.located_no).performClick();
        assertFalse(ask.isShowing());
        // Answering no closes the dialog and shows no download popup.
        assertEquals(null, popup());
        pageDownload("a.zip");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.located_yes).performClick();
        assertEquals("a.zip", text(popup(), R.id.download_message_name));
        network(-1);
        pageDownload("b.zip");
        // With no network the download is refused with a toast before any request.
        assertEquals(browser.getString(R.string.network_unreachable), ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_WIFI);
        pageDownload("missing.zip");
        // The 404 is seen before any task is listed, so the list stays empty.
        assertEquals(browser.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(EvieBrowser.downloadTasks.isEmpty());
    }

    @Test
    public void imagesGetATimeNameAndAFolderAddressTheServersName() {
        pageDownload("photo.png");
        // Images get a name of digits with the original extension in place of the address's name.
        assertTrue(text(popup(), R.id.download_message_name).matches("\\d+\\.png"));
        pageDownload("docs/");
        // For an address ending in a slash, the server's Content-Disposition file name is used.
        assertEquals("Report.pdf", text(popup(), R.id.download_message_name));
    }

    @Test
    public void queueRefusesListedAddressAndLimitAndStartsWaitingTaskWhenOneEnds() throws Exception {
        // Allows one running task and two listed ones; the gate holds the first so the second has
        // to wait.
        browser.getSharedPreferences("TASK", 0).edit().putInt("PERMIT_TASK", 1).putInt("MAX_TASK", 2).commit();
        gate = 4096;
        DownloadTask first = download("a.zip");
        // The same address again is refused with a toast, because it is already listed.
        pageDownload("a.zip");
        assertEquals(browser.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
        DownloadTask waiting = download("b.zip");
        pageDownload("c.zip");
        // A third address is refused because two tasks are already listed.
        assertEquals(browser.getString(R.string.download_unreachable), ShadowToast.getTextOfLatestToast());
        assertEquals(2, EvieBrowser.downloadTasks.size());
        // 2 * 4096 = 8192: each of the two threads delivered its first 4096 bytes before the gate
        // stopped it.
        AppStart.until(() -> first.getDownloaded() == 2 * 4096);
        assertEquals(0, waiting.getDownloaded());
        // The waiting task has sent no ranged request yet, so it is not running alongside the
        // first.
        assertFalse(ranges.contains("b.zip@0"));
        gate = -1;
        AppStart.until(() -> EvieBrowser.viewRecords.size() == 2);
        assertArrayEquals(DATA, saved("b.zip"));
    }

    @Test
    public void closingSavesUnfinishedTaskAndItsRestartResumesWhereItStopped() throws Exception {
        gate = 4096;
        DownloadTask task = download("notes.txt");
        // The task is frozen at 8192 bytes before the browser closes.
        AppStart.until(() -> task.getDownloaded() == 2 * 4096);
        browser.finish();
        // Closing stores the unfinished task in the saved-task table.
        assertEquals(1, savedTasks());
        // the next start of the app: nothing listed in memory
        EvieBrowser.downloadTasks.clear();
        DownLoadManager manager = shown(Robolectric.buildActivity(DownLoadManager.class).setup().get());
        assertEquals("已下载 1", manager.historyButton.getText().toString());
        View row = manager.historyList.getChildAt(0);
        // 8192 bytes show as 8.19 kB of 40.00 kB in the history row's size text.
        assertEquals("未完成：8.19 kB / 40.00 kB", text(row, R.id.download_history_size));
        tap(manager.historyList, 0);
        // Waits until the record's progress reads "40000", the full length, which marks the
        // restart as finished.
        AppStart.until(() -> EvieBrowser.viewRecords.size() == 1
                && String.valueOf(DATA.length).equals(EvieBrowser.viewRecords.get(0).get("progress")));
        assertEquals("下载中 0", manager.taskButton.getText().toString());
        // The restart resumes each thread after its saved 4096 bytes: from 4096, and from CHUNK +
        // 4096 = 24097.
        assertTrue(ranges.containsAll(List.of("notes.txt@4096", "notes.txt@" + (CHUNK + 4096))));
        assertArrayEquals(DATA, saved("notes.txt"));
    }

    @Test
    public void managerShowsStorageAndATapPausesOrResumesTheTask() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // Root has 100 blocks with 25 free, so 75 per cent used; external storage has 200 with 150
        // free, so 25 per cent used, which the bars below show.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 25, 25);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 150, 150);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        gate = 4096;
        DownloadTask task = download("clip.mp4");
        DownLoadManager manager = manager();
        assertEquals(75, ((ProgressBar) manager.findViewById(R.id.system_zoom_percent)).getProgress());
        assertEquals(25, ((ProgressBar) manager.findViewById(R.id.sd_zoom_percent)).getProgress());
        assertTrue(text(manager.getWindow().getDecorView(), R.id.sd_zoom_data).startsWith(manager.getString(R.string.download_sd)));
        assertEquals("下载中 1", manager.taskButton.getText().toString());
        assertEquals("已下载 0", manager.historyButton.getText().toString());
        // the rows follow the download's progress messages
        AppStart.until(() -> ((ProgressBar) manager.taskList.getChildAt(0).findViewById(R.id.download_task_progress)).getProgress() == 8192);
        View row = manager.taskList.getChildAt(0);
        assertEquals(8192, ((ProgressBar) row.findViewById(R.id.download_task_progress)).getProgress());
        assertEquals("下载中", text(row, R.id.download_task_control));
        assertEquals(R.drawable.download_type_video,
                shadowOf(row.findViewById(R.id.download_task_icon).getBackground()).getCreatedFromResId());
        // Tapping a running task pauses it, and its row then shows the paused text.
        tap(manager.taskList, 0);
        assertTrue(task.isCancelled());
        assertEquals("已暂停", text(manager.taskList.getChildAt(0), R.id.download_task_control));
        gate = -1;
        AppStart.until(() -> active.get() == 0);
        // Waits for the paused task to store its thread offsets after the server answers close.
        Thread.sleep(2000);
        // the paused task keeps its offsets for a later start
        assertEquals(Map.of(1, 4096, 2, CHUNK + 4096), DownloadProgressStore.getInstance(browser).getProgress(base + "clip.mp4"));
        network(ConnectivityManager.TYPE_MOBILE);
        tap(manager.taskList, 0);
        // On mobile data resuming asks first through tipDialog; no leaves the task paused.
        manager.tipDialog.findViewById(R.id.located_no).performClick();
        assertTrue(task.isCancelled());
        tap(manager.taskList, 0);
        // Yes resumes from the stored offsets, as the ranges checked below show.
        manager.tipDialog.findViewById(R.id.located_yes).performClick();
        AppStart.until(() -> EvieBrowser.viewRecords.size() == 1);
        assertEquals("已下载 1", manager.historyButton.getText().toString());
        assertTrue(ranges.containsAll(List.of("clip.mp4@4096", "clip.mp4@" + (CHUNK + 4096))));
        assertArrayEquals(DATA, saved("clip.mp4"));
    }

    @Test
    public void slowDownloadsShowTheirSpeed() throws Exception {
        gate = 200;
        DownloadTask task = download("slow.bin");
        // 200 bytes a thread came in, then the server stalls
        AppStart.until(() -> task.getSpeed() > 0);
        // With gate 200 each thread got 200 bytes before the stall, 400 in all, and the speed is
        // already above 0.
        assertEquals(400, task.getDownloaded());
        record("old.bin", 0);
        tap(manager().historyList, 0);
        // The restarted record of progress 0 starts both threads at chunk starts, so it also
        // stalls at 400 and shows a speed.
        AppStart.until(() -> EvieBrowser.downloadTasks.size() == 2 && EvieBrowser.downloadTasks.get(1).getSpeed() > 0);
        assertEquals(400, EvieBrowser.downloadTasks.get(1).getDownloaded());
    }

    @Test
    public void failedStartsAreToldAndTheTaskStaysPaused() throws Exception {
        // The record points at a path that answers 404, so its restart fails.
        record("missing.zip", 100);
        tap(manager().historyList, 0);
        AppStart.until(() -> browser.getString(R.string.connect_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(browser.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());
        // A failed start keeps the record in history instead of dropping it.
        assertEquals(1, EvieBrowser.viewRecords.size());
        ShadowToast.reset();
        // the download folder setting names a file, not a folder
        browser.getSharedPreferences("settings", 0).edit().putString("download_path", new File(folder, "missing.zip").getPath()).commit();
        DownloadTask task = download("c.zip");
        // The failed write leaves the task paused, marked cancelled, and a toast says the
        // connection failed.
        AppStart.until(() -> task.isCancelled() && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(task.isCancelled());
        assertEquals(browser.getString(R.string.connect_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoQuickRestartsEachMoveTheirOwnRecord() throws Exception {
        record("one.bin", 0);
        record("two.bin", 0);
        ListView history = manager().historyList;
        history.performItemClick(history.getChildAt(0), 0, 0);
        // the first restart downloads, its record not yet moved, when the second row is tapped
        for (int i = 0; i < 600 && !ranges.contains("one.bin@0"); i++) {
            Thread.sleep(10);
        }
        history.performItemClick(history.getChildAt(1), 1, 0);
        String done = String.valueOf(DATA.length);
        // Both records reach the full length and no third record or leftover task appears, so each
        // restart updated only its own record.
        AppStart.until(() -> EvieBrowser.viewRecords.stream().filter(r -> done.equals(r.get("progress"))).count() == 2);
        assertEquals(2, EvieBrowser.viewRecords.size());
        assertTrue(EvieBrowser.downloadTasks.isEmpty());
    }

    private void record(String name, int progress) throws IOException {
        folder.mkdirs();
        // The whole payload is written first, so a record that looks complete has a real file
        // behind it.
        Files.write(new File(folder, name).toPath(), DATA);
        BrowserDatabase database = new BrowserDatabase(browser);
        database.open();
        // The arguments are name, folder, address, total length and progress, with the two numbers
        // as strings.
        database.insertSaveTask(name, folder.getPath(), base + name, String.valueOf(DATA.length), String.valueOf(progress));
        database.close();
    }

    @Test
    public void historyRowsOpenTheFileOfferActionsAndDeleteOnlyTheCheckedRecords() throws Exception {
        record("a.png", DATA.length);
        record("b.apk", DATA.length);
        DownLoadManager manager = manager();
        assertEquals("已下载 2", manager.historyButton.getText().toString());
        ListView history = manager.historyList;
        // The row's icon follows the file extension, the apk icon for b.apk.
        assertEquals(R.drawable.download_type_apk, shadowOf(history.getChildAt(1)
                .findViewById(R.id.download_history_icon).getBackground()).getCreatedFromResId());
        tap(history, 0);
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("file://" + folder.getPath() + "/a.png", open.getDataString());
        assertEquals("image/png", open.getType());
        history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(1), 1, 0);
        assertEquals(manager.getString(R.string.download_manage), text(popup(), R.id.remove_item));
        popup().findViewById(R.id.open_item_service).performClick();
        // The open_item_service choice starts an intent whose data is the file's folder.
        assertEquals(folder.getPath(), shadowOf(manager).getNextStartedActivity().getDataString());
        history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(1), 1, 0);
        // The edit_the_item choice downloads the file again from the start, as the b.apk@0 request
        // shows.
        popup().findViewById(R.id.edit_the_item).performClick();
        AppStart.until(() -> ranges.contains("b.apk@0"));
        AppStart.until(() -> EvieBrowser.viewRecords.size() == 2 && EvieBrowser.downloadTasks.isEmpty());
        history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(0), 0, 0);
        popup().findViewById(R.id.remove_item).performClick();
        AppStart.idle(50);
        // Choosing remove_item puts the list in select mode, showing a check box on every row.
        assertEquals(View.VISIBLE, history.getChildAt(1).findViewById(R.id.download_history_check).getVisibility());
        tap(history, 0);
        assertEquals("已选1项", text(manager.getWindow().getDecorView(), R.id.download_check_count));
        // Only the checked record is deleted: the other record and its saved-task row stay, and
        // the deleted record's file stays on disk.
        manager.findViewById(R.id.download_task_delete).performClick();
        assertEquals("已下载 1", manager.historyButton.getText().toString());
        assertEquals("b.apk", EvieBrowser.viewRecords.get(0).get("filename"));
        assertEquals(1, savedTasks());
        assertTrue(new File(folder, "a.png").exists());
    }

    @Test
    public void selectTapOnAListThatGrewAndScrolledChecksTheTappedRow() throws Exception {
        record("a.png", DATA.length);
        gate = 4096;
        DownloadTask task = download("c.zip");
        AppStart.until(() -> task.getDownloaded() == 8192);
        DownLoadManager manager = manager();
        ListView history = manager.historyList;
        history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(0), 0, 0);
        // Select mode starts while the download is still stalled.
        popup().findViewById(R.id.remove_item).performClick();
        // the download ends while selecting, then the grown list is scrolled to its end
        gate = -1;
        AppStart.until(() -> EvieBrowser.viewRecords.size() == 2);
        for (int i = 0; i < 3; i++) {
            AppStart.idle(50);
            // Scrolls in small steps with idles between, so the list lays out its new row before
            // moving further.
            history.scrollListBy(50);
        }
        AppStart.idle(50);
        assertEquals(1, history.getFirstVisiblePosition());
        View row = history.getChildAt(0);
        // Child 0 is now list position 1, and the tap passes that position, so the check must land
        // on the row actually tapped.
        history.performItemClick(row, 1, 0);
        assertTrue(((CheckBox) row.findViewById(R.id.download_history_check)).isChecked());
        assertEquals("已选1项", text(manager.getWindow().getDecorView(), R.id.download_check_count));
    }

    @Test
    public void taskMultiSelectDeleteCancelsTheCheckedTaskAndItsFile() throws Exception {
        gate = 4096;
        DownloadTask checked = download("x.zip");
        DownloadTask kept = download("y.zip");
        AppStart.until(() -> checked.getDownloaded() == 8192 && kept.getDownloaded() == 8192);
        DownLoadManager manager = manager();
        ListView tasks = manager.taskList;
        // A long press on the task list enters select mode, showing check boxes on every row and
        // the delete bar.
        tasks.getOnItemLongClickListener().onItemLongClick(tasks, tasks.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, tasks.getChildAt(1).findViewById(R.id.download_clear_check).getVisibility());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.download_task_clear_layout).getVisibility());
        tap(tasks, 0);
        manager.findViewById(R.id.download_task_delete).performClick();
        // Deleting a checked task cancels it and removes its partial file, while the unchecked
        // task keeps running.
        assertTrue(checked.isCancelled());
        assertFalse(new File(folder, "x.zip").exists());
        assertEquals(List.of(kept), EvieBrowser.downloadTasks);
        assertEquals("下载中 1", manager.taskButton.getText().toString());
        gate = -1;
        AppStart.until(() -> EvieBrowser.viewRecords.size() == 1);
        assertArrayEquals(DATA, saved("y.zip"));
    }

    @Test
    public void multiSelectInAScrolledTaskListDeletesTheTappedTask() throws Exception {
        // Only one task runs at a time, so the other three stay queued and the list is longer than
        // the screen.
        browser.getSharedPreferences("TASK", 0).edit().putInt("PERMIT_TASK", 1).commit();
        gate = 4096;
        for (String name : List.of("t0.zip", "t1.zip", "t2.zip", "t3.zip")) {
            download(name);
        }
        // A copy in list order, to compare with what remains after the delete.
        List<DownloadTask> kept = new ArrayList<DownloadTask>(EvieBrowser.downloadTasks);
        DownLoadManager manager = manager();
        ListView tasks = manager.taskList;
        // Scrolls so the first visible position is above 0 and child indexes no longer equal
        // positions.
        tasks.setSelection(3);
        AppStart.idle(50);
        int first = tasks.getFirstVisiblePosition();
        int last = tasks.getLastVisiblePosition();
        assertTrue(first > 0);
        tasks.getOnItemLongClickListener().onItemLongClick(tasks, tasks.getChildAt(0), first, 0);
        // The child index is last - first, while the position passed is the real list position
        // last.
        tasks.performItemClick(tasks.getChildAt(last - first), last, 0);
        manager.findViewById(R.id.download_task_delete).performClick();
        // Removes by index, since last is an int.
        kept.remove(last);
        assertEquals(kept, EvieBrowser.downloadTasks);
    }

    @Test
    public void clearDialogCancelsOrClearsRecordsOrRecordsAndFiles() throws Exception {
        record("a.txt", DATA.length);
        DownLoadManager manager = manager();
        // External storage is not mounted here, so the storage text reports that there is no card.
        assertEquals(manager.getString(R.string.download_no_sd), text(manager.getWindow().getDecorView(), R.id.sd_zoom_data));
        manager.findViewById(R.id.download_clear_btn).performClick();
        // Cancel closes the clear dialog and keeps the record.
        manager.confirmDialog.findViewById(R.id.download_clear_task_cancle).performClick();
        assertEquals(1, EvieBrowser.viewRecords.size());
        manager.findViewById(R.id.download_clear_btn).performClick();
        // Clearing records only empties the history and the saved-task table, but leaves the file
        // on disk.
        manager.confirmDialog.findViewById(R.id.download_clear_task_all).performClick();
        assertEquals("已下载 0", manager.historyButton.getText().toString());
        assertEquals(0, savedTasks());
        assertTrue(new File(folder, "a.txt").exists());
        record("a.txt", DATA.length);
        manager = manager();
        manager.findViewById(R.id.download_clear_btn).performClick();
        // Clearing with files also deletes the file; this finishes later, so the test polls for
        // the empty list.
        manager.confirmDialog.findViewById(R.id.download_clear_task_file).performClick();
        AppStart.until(() -> EvieBrowser.viewRecords.isEmpty());
        assertEquals(manager.getString(R.string.download_clear_done), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "a.txt").exists());
        assertEquals(0, savedTasks());
    }
}
