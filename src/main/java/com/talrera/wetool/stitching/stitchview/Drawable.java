/*
 * Base for items drawn by a stitch view: subclasses must draw, and by default they consume no
 * touch events.
 */
package com.talrera.wetool.stitching.stitchview;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Drawable {

  public abstract void draw(Canvas canvas);

  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }
}
