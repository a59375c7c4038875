/*
 * Processes download messages for the browser. Code 102 refreshes the download list. Code 100
 * moves every finished task into the history and starts the next waiting task. Code 104 refreshes
 * the list and shows a connection-failed toast. It shares the static downloadTasks list,
 * viewRecords and both adapters with the rest of the browser.
 */
package com.alronia.browser;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

class DownloadTaskHandler implements Handler.Callback {

    DownloadTaskHandler(EvieBrowser evieBrowser) {
        browser = evieBrowser;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 102:
            EvieBrowser.downloadAdapter.notifyDataSetChanged();
            break;
        case 100:
            Map<String, String> map = null;
            // A task counts as finished when its downloaded size equals its total size. Each
            // finished task is written to the database, announced by a toast, and added to
            // viewRecords as a map of string fields.
            for (int i = 0; i < EvieBrowser.downloadTasks.size(); i++) {
                if (EvieBrowser.downloadTasks.get(i).getDownloaded() == EvieBrowser.downloadTasks.get(i).getTotalSize()) {
                    map = new HashMap<String, String>();
                    map.put("filename", EvieBrowser.downloadTasks.get(i).getFileName());
                    map.put("url", EvieBrowser.downloadTasks.get(i).getUrlText());
                    map.put("filepath", EvieBrowser.downloadTasks.get(i).getSavePath());
                    map.put("filesize", new StringBuilder().append(EvieBrowser.downloadTasks.get(i).getTotalSize()).toString());
                    map.put("progress", new StringBuilder().append(EvieBrowser.downloadTasks.get(i).getDownloaded()).toString());
                    // The database is opened and closed around each single insert.
                    browser.database.open();
                    browser.database.insertSaveTask(
                    EvieBrowser.downloadTasks
                    .get(i).getFileName(),
                    EvieBrowser.downloadTasks
                    .get(i).getSavePath(),
                    EvieBrowser.downloadTasks
                    .get(i).getUrlText(), (new StringBuilder())
                    .append(
                    EvieBrowser.downloadTasks
                    .get(i).getTotalSize()).toString(),
                    (new StringBuilder())
                    .append(
                    EvieBrowser.downloadTasks
                    .get(i).getDownloaded()).toString());
                    browser.database.close();
                    browser.toaster.showToast((new StringBuilder())
                        .append(
                            EvieBrowser.downloadTasks
                            .get(i).getFileName())
                            .append(
                                    browser.resources
                                            .getString(R.string.download_success))
                                    .toString());
                    EvieBrowser.viewRecords.add(map);
                    // Removing an item shifts the later tasks down one slot, so i steps back to
                    // recheck the task that moved into slot i. Example: with tasks A (done), B
                    // (done) and C, A is removed, i returns to 0, and B is checked next.
                    EvieBrowser.downloadTasks.remove(i);
                    i--;
                    EvieBrowser.downloadAdapter.notifyDataSetChanged();
                    EvieBrowser.recordAdapter.notifyDataSetChanged();
                }
            }

            // After the sweep, only the first remaining task with nothing downloaded is started;
            // partly downloaded tasks are not started here. The size is read after the removals.
            int size = EvieBrowser.downloadTasks.size();
            for (int i = 0; i < size; i++) {
                if (EvieBrowser.downloadTasks.get(i) != null
                        && EvieBrowser.downloadTasks.get(i)
                                .getDownloaded() == 0) {
                    browser.startDownloadThread(EvieBrowser.downloadTasks.get(i),
                            EvieBrowser.downloadTasks.get(i)
                                    .getTotalSize());
                    break;
                }
            }
            break;
        // 104: a download failed; its task is shown paused.
        case 104:
            EvieBrowser.downloadAdapter.notifyDataSetChanged();
            browser.toaster.showToast(browser.resources.getString(R.string.connect_failed));
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    final EvieBrowser browser;
}
