package com.dortefen.peilian.peilianuser.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlocker implements DialogInterface.OnKeyListener {
    final DownloadTask owner;

    KeyBlocker(DownloadTask downloadTask) {
        this.owner = downloadTask;
    }

	// Consumes every key so the download dialog cannot be dismissed by keys
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

}
