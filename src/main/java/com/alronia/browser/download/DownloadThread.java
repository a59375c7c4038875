/*
 * Fetches one chunk of a DownloadTask through an open-ended HTTP Range request and writes it
 * through a RandomAccessFile that the task has already positioned. After each buffer it reports
 * its absolute offset, saves progress and adds the byte count to the task. It stops at the chunk
 * end by shrinking its last read, and it also stops at end of stream or on stopDownload. In each
 * of these cases it sets finished. A failure sets written to -1 instead, which the task's poll
 * loop checks for.
 */
package com.alronia.browser.download;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
	private URL url;
	private RandomAccessFile file;
	private int chunkSize;
	private int startOffset;
	private DownloadTask task;
	private boolean finished = false;
	/**
	 * Bytes of this chunk already written, or -1 after a failure.
	 */
	private int written;
	private boolean stopped = false;
	private int threadIndex = -1;
	private String userAgent;

	public DownloadThread(DownloadTask task, URL url, RandomAccessFile file,
			int chunkSize, int startOffset, int threadid, String userAgent) {
		this.url = url;
		this.file = file;
		this.chunkSize = chunkSize;
		this.startOffset = startOffset;
		this.task = task;
		this.threadIndex = threadid;
		// written counts bytes already written in this chunk. Example: chunkSize
		// 334, thread 2, startOffset 400 gives 66.
		written = startOffset - (threadid - 1) * chunkSize;
		this.userAgent = userAgent;
	}

	public boolean isFinished() {
		return finished;
	}

	public long getWritten() {
		return written;
	}

	protected void stopDownload() {
		stopped = true;
	}

	@Override
	public void run() {
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		try {
			// When the chunk is already full, nothing is requested.
			if (written < chunkSize) {
				httpURLConnection = (HttpURLConnection) url
						.openConnection();
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.setRequestProperty("Accept", "image/gif,"
						+ "image/jpeg,image/pjpeg,"
						+ "application/x-shockwave-flash,"
						+ "application/xaml+xml,"
						+ "application/vnd.ms-xpsdocument,"
						+ "application/x-ms-xbap,"
						+ "application/x-ms-application,"
						+ "application/vnd.ms-excel,"
						+ "application/vnd.ms-powerpoint,"
						+ "application/msword,*/*");

				httpURLConnection.setRequestProperty("Accept-Language", "zh-CN");
				httpURLConnection.setRequestProperty("Referer", url.toString());
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
				// The range has no end, so the read loop, not the server, stops at the chunk
				// boundary.
				httpURLConnection.setRequestProperty("Range", "bytes="
						+ startOffset + "-");

				httpURLConnection.setRequestProperty("User-Agent", userAgent);

				httpURLConnection.setRequestProperty("connection", "Keep-Alive");

				inputStream = httpURLConnection.getInputStream();
				// Reads 1024 bytes at a time for chunks over 1024, 10 for chunks over 10, and
				// otherwise 1.
				int step = 1;
				if (this.chunkSize > 1024)
					step = 1024;
				else if (this.chunkSize > 10)
					step = 10;
				byte[] buffer = new byte[step];
				int count = 0;

				while (!Thread.currentThread().isInterrupted()
						&& written < chunkSize) {
					count = inputStream.read(buffer, 0, step);
					// A stop shows here only after a read returns, and the bytes from that read
					// are not written.
					if (count == -1 || stopped) {
						break;
					}
					file.write(buffer, 0, count);
					written = written + count;

					// The absolute offset is the chunk start plus written. Example: thread 2,
					// chunk 334, written 70 gives 404.
					task.putProgress(threadIndex, chunkSize
							* (threadIndex - 1) + written);
					task.saveProgress();
					task.addDownloaded(count);

					// Shrinks the final read so it never passes the chunk end. Example: chunk 334,
					// written 330, step 10 gives a final read of 4.
					int left = chunkSize - written;
					if (left < step)
						step = left;
				}

				file.close();
				inputStream.close();
				this.finished = true;
				this.interrupt();
			} else {
				// The chunk is already complete.
				file.close();
				this.finished = true;
			}
		} catch (Exception e) {
			// -1 makes DownloadTask.download() restart this chunk from the last saved offset, with a
			// new file handle; this one is closed, and so are the stream and the connection.
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception closeFailed) {
			}
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
			try {
				file.close();
			} catch (Exception closeFailed) {
			}
			written = -1;
		}
	}
}
