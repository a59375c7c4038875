/*
 * Holds the extensions that ensureExtension looks for in a file name. Upper- and lower-case forms
 * are listed separately because the match is a case-sensitive contains.
 */
package com.alronia.browser.download;

public class FileExtensions {
	/**
	 * Order matters: when several entries match, the last one decides the name's extension.
	 */
	public static final String[] extensions = { ".apk", ".APK", ".mkv", ".MKV", ".mov",
			".MOV", ".mp3", ".MP3", ".mp4", ".MP4", ".avi", ".AVI", ".asf",
			".ASF", ".f4v", ".F4V", ".flv", ".FLV", ".mpeg", ".MPEG", ".mov",
			".MOV", ".rm", ".RM", ".rmvb", ".RMVB", ".wmv", ".WMV", ".3gp",
			".3GP", ".vdat", ".VDAT", ".png", ".PNG", ".jpg", ".JPG", ".jpeg",
			".JPEG", ".gif", ".GIF", ".bmp", ".BMP", ".tif", ".TIF", ".txt",
			".log", ".ppt", ".pptx", ".doc", ".docx", ".xls", ".xlsx", ".pdf",
			".rar", ".RAR", ".zip", ".ZIP", ".jar" };
}
