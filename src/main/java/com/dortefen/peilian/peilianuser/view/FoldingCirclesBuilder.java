package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dortefen.peilian.peilianuser.R;

public class FoldingCirclesBuilder
{
  private int[] colors;

  /**
   * Default colours come from R.array.requrement_text.
   */
  public FoldingCirclesBuilder(Context paramContext)
  {
    loadColors(paramContext);
  }

  private void loadColors(Context paramContext)
  {
    this.colors = paramContext.getResources().getIntArray(R.array.requrement_text);
  }

  public Drawable build()
  {
    return new FoldingCirclesDrawable(this.colors);
  }

  public FoldingCirclesBuilder setColors(int[] paramArrayOfInt)
  {
    // Rejects null and arrays of fewer than 4. The array is stored by reference, not copied.
    if ((paramArrayOfInt == null) || (paramArrayOfInt.length < 4))
      throw new IllegalArgumentException("Your color array must contains at least 4 values");
    this.colors = paramArrayOfInt;
    return this;
  }
}
