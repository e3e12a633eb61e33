package com.norlerio.enterprise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class SpanUtil {

    /**
     * verticalAlignment 为 3 时，图片与文字垂直居中
     */
    public static class AppCompatImageSpan extends ImageSpan {
        static final int ALIGN_TEXT_CENTER = 3;

        public AppCompatImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
            super(context, bitmap, verticalAlignment);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (getVerticalAlignment() != ALIGN_TEXT_CENTER) return super.getSize(paint, text, start, end, fm);
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int centerY = (pfm.ascent + pfm.descent) / 2;
                fm.ascent = fm.top = Math.min(pfm.ascent, centerY - rect.height() / 2);
                fm.descent = fm.bottom = Math.max(pfm.descent, centerY + rect.height() / 2);
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            if (getVerticalAlignment() != ALIGN_TEXT_CENTER) {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                return;
            }
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            canvas.save();
            canvas.translate(x, y + (pfm.ascent + pfm.descent) / 2 - drawable.getBounds().height() / 2);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
