/*
 * Tests a file name for image extensions by substring matching.
 */
package com.alronia.browser.local;

public class ImageFileChecker {

	public static boolean isImageFile(String fileName) {
		boolean result = false;
		// contains matches anywhere, so "a.png.txt" passes. Only all-lower or all-upper forms
		// match, so ".Png" fails. A null name throws.
		if(fileName.contains(".png") || fileName.contains(".PNG") || fileName.contains(".jpg") || fileName.contains(".JPG") || fileName.contains(".jpeg")
				|| fileName.contains(".JPEG") || fileName.contains(".bmp") || fileName.contains(".BMP")) {
			result = true;
		}
		return result;
	}

}
