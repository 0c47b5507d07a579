/*
 * Click handler that closes the owning UpdateHandler's current dialog; UpdateHandler binds it to
 * the negative button of the optional-update prompt.
 */
package com.dortefen.peilian.peilianuser.update;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final UpdateHandler owner;

    DismissClickListener(UpdateHandler updateHandler) {
        this.owner = updateHandler;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }

}
