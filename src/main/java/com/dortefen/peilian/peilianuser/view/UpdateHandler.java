package com.dortefen.peilian.peilianuser.view;

import android.os.Handler;
import android.os.Message;

/**
 * Copies the dialog's stored labels, message and content into its views on any message; what is in
 * the message is ignored.
 */
class UpdateHandler extends Handler
{
 final BaseProgressDialog dialog;

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // Example: firstLabel "3" and secondLabel "10" show "3,10".
    dialog.centerLabel.setText(dialog.firstLabel + "," + dialog.secondLabel);
    dialog.messageView.setText(dialog.messageText);
    ((MytxtProgressBar)dialog.progressBar).setShowContent(dialog.contentText);
  }

  UpdateHandler(BaseProgressDialog dialog)
  {
	  super();
    this.dialog = dialog;
  }
}
