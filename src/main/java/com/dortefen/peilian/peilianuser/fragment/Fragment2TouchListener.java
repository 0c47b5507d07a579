/*
 * Callback for a touch, passing the touched view, an image view and a rotate flag.
 */
package com.dortefen.peilian.peilianuser.fragment;

import android.view.View;

public interface Fragment2TouchListener {

    void onFragment2Touch(View v, View vImg, boolean rotate);

}
