/*
 * Returns a new GoogleMusicDicesDrawable on every createDrawable call.
 */
package com.dortefen.peilian.peilianuser.view;

import android.graphics.drawable.Drawable;

public class DiceDrawableFactory
{
  public Drawable createDrawable()
  {
    return new GoogleMusicDicesDrawable();
  }
}
