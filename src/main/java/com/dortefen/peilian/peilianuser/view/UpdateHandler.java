/*
 * Refreshes a BaseProgressDialog's text on the handler's thread. Each message, whatever its code,
 * rewrites the center label from prefix and the two labels, then the message view and the progress
 * bar's overlay text.
 */
package com.dortefen.peilian.peilianuser.view;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler
{
 final BaseProgressDialog dialog;

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // Example: prefix "已下载30%", firstLabel "速度12kb/s" and secondLabel "剩余时间00:00:05" show
    // "已下载30%,速度12kb/s,剩余时间00:00:05".
    dialog.centerLabel.setText(dialog.prefix + "," + dialog.firstLabel + "," + dialog.secondLabel);
    dialog.messageView.setText(dialog.messageText);
    ((MytxtProgressBar)dialog.progressBar).setShowContent(dialog.contentText);
  }

  UpdateHandler(BaseProgressDialog dialog)
  {
	  super();
    this.dialog = dialog;
  }
}
