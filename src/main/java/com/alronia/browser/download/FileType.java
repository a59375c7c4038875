/*
 * Turns a URL into icon category codes 0 to 7 by asking FileTypeChecker in a fixed order, so the
 * first match wins, and compressed files are tested before office files.
 */
package com.alronia.browser.download;

public class FileType {
	public static int getFileType(String url) {
		if ((url == null) || ("".equals(url))) {
			return 0;
		}
		if (FileTypeChecker.isImage(url)) {
			return 1;
		}
		if (FileTypeChecker.isAudio(url)) {
			return 2;
		}
		if (FileTypeChecker.isVideo(url)) {
			return 3;
		}
		if (FileTypeChecker.isCompress(url)) {
			return 5;
		}
		if (FileTypeChecker.isOffice(url)) {
			return 4;
		}
		if (FileTypeChecker.isApk(url)) {
			return 6;
		}

		return 7;
	}
}
