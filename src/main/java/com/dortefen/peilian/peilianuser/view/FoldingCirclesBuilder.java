/*
 * Supplies colors to a FoldingCirclesDrawable. The constructor loads a default int array from
 * resources, setColors may replace it, and build hands the current array to a new drawable.
 */
package com.dortefen.peilian.peilianuser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dortefen.peilian.peilianuser.R;

public class FoldingCirclesBuilder
{
  private int[] colors;

  public FoldingCirclesBuilder(Context context)
  {
    loadColors(context);
  }

  private void loadColors(Context context)
  {
    // The resource array is not put through the four-value check that setColors applies.
    this.colors = context.getResources().getIntArray(R.array.requrement_text);
  }

  public Drawable build()
  {
    return new FoldingCirclesDrawable(this.colors);
  }

  public FoldingCirclesBuilder setColors(int[] colors)
  {
    // Rejects null and arrays of fewer than 4. The array is stored by reference, not copied.
    if ((colors == null) || (colors.length < 4))
      throw new IllegalArgumentException("Your color array must contains at least 4 values");
    this.colors = colors;
    return this;
  }
}
