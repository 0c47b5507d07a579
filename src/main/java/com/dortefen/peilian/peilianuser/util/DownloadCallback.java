/*
 * Outcome notifications a DownloadTask sends to its owner: an error, a cancel, or a finished file.
 */
package com.dortefen.peilian.peilianuser.util;

public interface DownloadCallback {
	void onError(String errorMsg);

	void onCancel();

	void onComplete(String filepath, String filename);
}
