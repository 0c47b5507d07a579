/*
 * Click handler that closes whichever dialog the owning UpdateHandler holds when clicked;
 * UpdateHandler binds it to the up-to-date notice.
 */
package com.dortefen.peilian.peilianuser.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UpdateHandler owner;

    CancelClickListener(UpdateHandler updateHandler) {
        this.owner = updateHandler;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }

}
