/*
 * Receives the running downloaded byte total from DownloadTask.download() after each poll.
 */
package com.alronia.browser.download;

public interface ProgressListener{
    public void onProgress(int downloadedSize);
}
