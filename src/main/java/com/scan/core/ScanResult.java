package com.scan.core;

import com.google.zxing.Result;

/**
 * One decoded code, as handed to MipcaActivityCapture.handleDecode.
 */
public class ScanResult {

	private final Result result;

	public ScanResult(Result result) {
		this.result = result;
	}

	public String getText() {
		return result.getText();
	}
}
