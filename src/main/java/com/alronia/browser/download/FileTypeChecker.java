/*
 * Static checks that sort a url into image, audio, video, office, archive or apk by its trailing
 * extension, each passing its fixed list to hasExtension.
 */
package com.alronia.browser.download;

import java.util.Locale;

/**
 * Tells a file's kind by the extension at the end of its url path; the query and fragment are
 * ignored and case does not matter, so "a/clip.MP4?id=1" is a video.
 */
public class FileTypeChecker {
	private static final String[] images = { "png", "jpg", "jpeg", "gif", "bmp", "tif" };
	private static final String[] audios = { "mp3" };
	private static final String[] videos = { "mkv", "mov", "mp4", "avi", "asf", "f4v", "flv",
			"mpeg", "rm", "rmvb", "wmv", "3gp", "vdat" };
	private static final String[] offices = { "txt", "log", "ppt", "pptx", "doc", "docx", "xls",
			"xlsx", "pdf" };
	private static final String[] compresses = { "rar", "zip", "jar" };

	public static boolean isImage(String url) {
		return hasExtension(url, images);
	}

	public static boolean isAudio(String url) {
		return hasExtension(url, audios);
	}

	public static boolean isVideo(String url) {
		return hasExtension(url, videos);
	}

	public static boolean isOffice(String url) {
		return hasExtension(url, offices);
	}

	public static boolean isCompress(String url) {
		return hasExtension(url, compresses);
	}

	public static boolean isApk(String url) {
		// Builds a one-item list on each call and follows the same matching rules as the other
		// checks.
		return hasExtension(url, new String[] { "apk" });
	}

	private static boolean hasExtension(String url, String[] extensions) {
		// Limit 2 keeps only what comes before the first ? or #, so "x.jpg#a?b" becomes "x.jpg".
		String path = url.split("[?#]", 2)[0].toLowerCase(Locale.US);
		for (String extension : extensions) {
			// The dot must be present: "a.mpeg" matches mpeg, "a/mpeg" matches nothing, and
			// ".tiff" is not ".tif".
			if (path.endsWith("." + extension)) {
				return true;
			}
		}
		return false;
	}
}
