/*
 * Radio button that paints a solid bar along its bottom edge while checked. setChecked records the
 * state and requests a redraw. onSizeChanged stores the height and builds a full-width bar
 * rectangle. onDraw moves the canvas down to the bottom and fills that rectangle.
 */
package com.milavan.sdk.taking.neworders.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class UnderlineRadioButton extends AppCompatRadioButton {

  /**
   * Opaque red; lineColor starts at this and is copied into the paint in the constructor.
   */
  private static final int DEFAULT_LINE_COLOR = 0xFFF44336;
  /**
   * Bar thickness in raw pixels, used both for lineRect's height and for the offset in onDraw.
   */
  private static final int DEFAULT_LINE_HEIGHT = 8;

  private Paint linePaint;
  private int height;
  private boolean showLine;
  private Rect lineRect;
  private int lineColor = DEFAULT_LINE_COLOR;

  public UnderlineRadioButton(Context context) {
    this(context, null);
  }

  public UnderlineRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, android.support.v7.appcompat.R.attr.radioButtonStyle);
  }

  public UnderlineRadioButton(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);

    linePaint = new Paint();
    linePaint.setColor(lineColor);
    linePaint.setStyle(Paint.Style.FILL);
    // Worked value: at density 2, dpToPx(8) is 16, and halving it gives 8.
    linePaint.setStrokeWidth(dpToPx(DEFAULT_LINE_HEIGHT) / 2);
    linePaint.setAntiAlias(false);
  }

  @Override
  public void setChecked(boolean checked) {
    super.setChecked(checked);

    showLine = checked;

    // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
    postInvalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    height = h;
    lineRect = new Rect(0, 0, w, DEFAULT_LINE_HEIGHT);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (showLine) {
      canvas.save();
      // Moves the origin down so the bar's top sits DEFAULT_LINE_HEIGHT above the bottom; e.g. a
      // 48 px tall view fills y 40 to 48. save and restore keep this shift from affecting later
      // drawing.
      canvas.translate(0F, height - DEFAULT_LINE_HEIGHT);
      canvas.drawRect(lineRect, linePaint);
      canvas.restore();
    }
  }

  private int dpToPx(int dpValue) {
    // Rounds density times dp to the nearest pixel; e.g. density 1.5 times 8 gives 12.
    return Math.round(getResources().getDisplayMetrics().density * dpValue);
  }

}
