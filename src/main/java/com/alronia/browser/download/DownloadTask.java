/*
 * Downloads one HTTP resource in equal byte ranges, each fetched by a DownloadThread that writes
 * into the same target file at its own offset. The constructor probes the URL, sizes the chunks,
 * picks the file name and loads any offsets saved in DownloadProgressStore under the URL text.
 * download() blocks: it starts threads for unfinished chunks, then polls every 900 ms, replaces
 * failed threads and reports the byte count. The threads report back through putProgress,
 * saveProgress and addDownloaded. cancel() ends the poll loop.
 */
package com.alronia.browser.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask {
	private Context context;
	private ProgressListener listener;
	private URL url;
	private String fileName;
	/**
	 * Bytes stored across all chunks. It is seeded from saved offsets and grown by the threads.
	 */
	private int downloaded = 0;
	private DownloadThread[] threads;
	private File targetFile;
	private DownloadProgressStore database;
	private int totalSize = 0;
	private int chunkSize;
	/**
	 * Maps thread ids 1..n to the absolute file offset where that thread writes its next byte.
	 */
	private Map progressMap = new ConcurrentHashMap();
	private boolean cancelled = false;
	private boolean running;
	private String urlText;
	private String savePath;
	private int speed = 0;
	private String userAgent;

	/**
	 * Makes a blocking network call, so on Android it must run off the main thread. Any failure
	 * surfaces as a RuntimeException.
	 */
	public DownloadTask(Context context, String urlText, File savePath,
			int threadSize, String userAgent){
		this.context = context;
		this.urlText = urlText;
		this.savePath = savePath.getAbsolutePath();
		this.userAgent = userAgent;
		database = DownloadProgressStore.getInstance(context);
		try{
			url = new URL(urlText);
			if (!savePath.exists()){
				savePath.mkdirs();
			}
			threads = new DownloadThread[threadSize];
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try{
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept", "image/gif,"
						+ "image/jpeg,image/pjpeg,"
						+ "application/x-shockwave-flash,"
						+ "application/xaml+xml,"
						+ "application/vnd.ms-xpsdocument,"
						+ "application/x-ms-xbap," +
						""
						+ "application/x-ms-application,"
						+ "application/vnd.ms-excel,"
						+ "application/vnd.ms-powerpoint,"
						+ "application/msword,*/*");

				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setRequestProperty("Referer", urlText);
				conn.setRequestProperty("Charset", "UTF-8");

				conn.setRequestProperty("User-Agent", userAgent);

				conn.setRequestProperty("connection", "Keep-Alive");
				conn.connect();
				// Only 200 is accepted; any other status, 206 included, fails.
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
					this.totalSize = conn.getContentLength();
					// A missing length (-1) or a zero length fails, because the chunk arithmetic
					// needs a positive total.
					if(this.totalSize <= 0){
						throw new RuntimeException();
					}
					// baseName keeps only the last path segment, so the file stays inside
					// savePath.
					fileName = baseName(resolveFileName(conn));
					targetFile = new File(savePath, fileName);
					Map savedProgress = database.getProgress(urlText);
					// Saved offsets count only when there is one per thread and their file is still
					// there; otherwise download() restarts every chunk.
					if(savedProgress.size() > 0 && targetFile.exists()){
						progressMap.putAll(savedProgress);
					}
					// Example: a total of 1000 with 3 threads gives 334, so the chunks start at 0,
					// 334 and 668. The last chunk reaches past the end, and the loop condition in
					// download() covers that.
					chunkSize = totalSize / threads.length + 1;
					if(progressMap.size() == threads.length){
						for(int i = 0;i < threads.length;i++){
							// Example: offsets {1:100, 2:400, 3:668} with chunk 334 give 100 + 66
							// + 0 = 166 bytes already done.
							downloaded += ((Integer) progressMap.get(i + 1)).intValue() - chunkSize * i;
						}
					}
				}else{
					throw new RuntimeException("Connect Failed");
				}
			}catch (IOException e){
				throw new RuntimeException("Connect Failed");
			}finally{
				if(conn != null)
					conn.disconnect();
			}
		}catch (IOException e){
			throw new RuntimeException("Connect Failed");
		}
	}
	
	/**
	 * Blank, "." or ".." names are replaced by a random UUID name ending in .temp.
	 */
	private static String baseName(String name){
		String base = new File(name).getName();
		if (base.trim().length() == 0 || ".".equals(base) || "..".equals(base)) {
			return UUID.randomUUID() + ".temp";
		}
		return base;
	}
	
	/**
	 * For each listed extension found anywhere in the name, cuts at the last dot and appends that
	 * extension, so the last match in array order wins. Example: "song.mp3?x=1" contains ".mp3",
	 * and cutting at the dot before it gives "song.mp3".
	 */
	private String ensureExtension(String fileName){
		int count = FileExtensions.extensions.length;
		String name = fileName;
		for(int i = 0;i < count;i++){
			if(name.contains(FileExtensions.extensions[i].toString())){
				name = name.substring(0, name.lastIndexOf(".")) + FileExtensions.extensions[i].toString();
			}
		}
		return name;
	}
	
	/**
	 * Also writes the fileName field. The name starts as the last URL segment. Image URLs (code 1)
	 * become the current epoch milliseconds plus the text from the last dot, and unknown types
	 * (code 7) go through ensureExtension. Headers are consulted only if the name is still blank.
	 */
	private String resolveFileName(HttpURLConnection conn){
		fileName = url.toString().substring(
				url.toString().lastIndexOf('/') + 1);
		if(FileType.getFileType(url.toString()) == 1){
			fileName = new Date().getTime() + url.toString().substring(url.toString().lastIndexOf("."));
		}else if(FileType.getFileType(url.toString()) == 7){
			fileName = ensureExtension(fileName);
		}
		if (fileName == null || "".equals(fileName.trim())) {
			// Headers are walked by index until a null value marks the end.
			for (int i = 0;; i++) {
				String headerValue = conn.getHeaderField(i);
				if (headerValue == null)
					break;
				// the status line has no key
				if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
					// Captures the text after filename=, with an optional opening quote, up to the
					// next quote or semicolon.
					Matcher m = Pattern.compile("(?i).*filename=\"?([^\";]*)").matcher(
							headerValue);
					if (m.find())
						return m.group(1);
				}
			}
			fileName = UUID.randomUUID() + ".temp";
		}
		return fileName;
	}
	public int getTotalSize(){
		return totalSize;
	}
	
	public int download(ProgressListener listener){
		try{
			// When the saved offsets do not cover every thread, each thread starts at its chunk
			// start, chunkSize * (id - 1).
			if(progressMap.size() != threads.length){
				progressMap.clear();
				for(int i = 0;i < threads.length;i++){
					progressMap.put(i + 1, chunkSize*i);
				}
			}
			for(int i = 0;i < threads.length;i++){
				int downloadedLength = ((Integer) progressMap.get(i + 1)).intValue() - chunkSize*i;
				// A chunk is skipped when it is already full or when its offset has reached the
				// end of the file.
				if(downloadedLength < chunkSize && ((Integer) progressMap.get(i + 1)).intValue() < totalSize){
					RandomAccessFile randOut = new RandomAccessFile(targetFile, "rw");
					if(totalSize > 0){
						// The full length is allocated up front so that every thread can seek and
						// write anywhere.
						randOut.setLength(totalSize);
					}
					randOut.seek(((Integer) progressMap.get(i + 1)).intValue());
					threads[i] = new DownloadThread(this, url, randOut, chunkSize, ((Integer) progressMap.get(i + 1)).intValue(), i + 1,userAgent);
					threads[i].setPriority(6);
					threads[i].start();
				}else{
					threads[i] = null;
				}
			}
			// The starting offsets are stored at once, so a pause before the first write still
			// leaves an entry for each thread.
			database.saveProgress(urlText, progressMap);
			running = true;
			while(running){
				Thread.sleep(900);
				running = false;
				for(int i = 0;i < threads.length;i++){
					if(threads[i] != null && !threads[i].isFinished()){
						running = true;
						// -1 marks a thread that failed. Its replacement starts at the last
						// reported offset and works out its own written count from it.
						if(threads[i].getWritten() == -1){
							RandomAccessFile randOut = new RandomAccessFile(targetFile, "rw");
							randOut.seek(((Integer) progressMap.get(i + 1)).intValue());
							threads[i] = new DownloadThread(this, url, randOut, chunkSize, ((Integer) progressMap.get(i + 1)).intValue(), i + 1, userAgent);
							threads[i].setPriority(6);
							threads[i].start();
						}
					}
				}
				if(listener != null){
					// The listener gets the running total, not the bytes added since the last
					// poll.
					listener.onProgress(downloaded);
					this.listener = listener;
				}
			}
			// A cancelled (paused) task keeps its offsets, so a later start resumes it.
			if(!cancelled){
				database.deleteProgress(urlText);
			}
		}catch(Exception e){
			// Every failure, InterruptedException included, becomes this one checked exception,
			// which is thrown without being declared and without the original cause.
			throw DownloadTask.<RuntimeException>sneakyThrow(new Exception("Donwload Failed!"));
		}
		return downloaded;
	}
	
	/**
	 * Several threads add at once, and += on an int is not atomic, hence the lock.
	 */
	protected synchronized void addDownloaded(int size){
		this.downloaded += size;
	}
	
	/**
	 * The ConcurrentHashMap lets threads put their offsets without locking.
	 */
	protected void putProgress(int threadid,int pos){
		this.progressMap.put(threadid, pos);
	}

	/**
	 * Runs after every buffer write. The lock keeps store updates from overlapping.
	 */
	protected synchronized void saveProgress(){
		this.database.updateProgress(this.urlText,this.progressMap);
	}
	
	public void setSpeed(int speed){
	    this.speed = speed;
	}
	
	public String getFileName(){
	    return this.fileName;
	}
	
	public int getDownloaded(){
		return this.downloaded;
	}
	
	public String getUrlText(){
	    return this.urlText;
	}
	
	public String getSavePath(){
	    return this.savePath;
	}
	
	/**
	 * Each thread sees its stop flag after its current read returns. running = false makes
	 * download() leave after its current sleep and keep the saved offsets.
	 */
	public void cancel() {
        for(int i = 0; i < threads.length; i++){
        	if(threads[i] != null){
        		threads[i].stopDownload();
        	}
        }
        cancelled = true;
        running = false;
        speed = 0;
    }
	
	public boolean isCancelled() {
        return cancelled;
    }
	
	/**
	 * Only resets the flags. No thread starts until download() is called again.
	 */
	public void resume() {
        cancelled = false;
        running = true;
    }
    
    public int getSpeed() {
        return speed;
    }

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
