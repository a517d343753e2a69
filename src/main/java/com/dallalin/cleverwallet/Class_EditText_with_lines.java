/*
 * Draws a grey rule under every text line of this EditText before the text itself.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that draws a line under each line of its text.
 */
public class Class_EditText_with_lines extends EditText {
	private Rect rect = new Rect();
	private Paint paint = new Paint();

	public Class_EditText_with_lines(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF9E9E9E);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < getLineCount(); i++) {
			// getLineBounds fills rect with the line's box and returns its baseline; the rule is
			// drawn 2 pixels below it.
			int baseline = getLineBounds(i, rect);
			canvas.drawLine(rect.left, baseline + 2, rect.right, baseline + 2, paint);
		}
		super.onDraw(canvas);
	}
}
