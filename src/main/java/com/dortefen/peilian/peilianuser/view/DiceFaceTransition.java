/*
 * Holds a from and a to dice side along with the drawable that owns them; both sides can be
 * reassigned.
 */
package com.dortefen.peilian.peilianuser.view;

class DiceFaceTransition
{
  GoogleMusicDicesDrawable.DiceSide fromSide;
  final GoogleMusicDicesDrawable owner;
  GoogleMusicDicesDrawable.DiceSide toSide;

  DiceFaceTransition(GoogleMusicDicesDrawable owner, GoogleMusicDicesDrawable.DiceSide fromSide, GoogleMusicDicesDrawable.DiceSide toSide)
  {
    this.owner = owner;
    this.fromSide = fromSide;
    this.toSide = toSide;
  }
}
