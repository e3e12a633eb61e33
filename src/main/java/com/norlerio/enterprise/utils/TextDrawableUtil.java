/*
 * Renders short text labels as bitmaps and places them as inline image spans in a TextView.
 * Callers pass a format string with one %s per tag and a ViewCreator. setTags swaps each %s for a
 * unique placeholder, has the creator build a fresh styled TextView for each tag, and turns that
 * view into a bitmap. It then lays the bitmap as a span over the placeholder's characters.
 * TagViewCreator is the stock creator: its views paint an outlined or filled rounded rectangle
 * behind their text, and the tagViewCreator factories preset its sizes.
 */
package com.norlerio.enterprise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.android.framework.utils.DensityUtil;

public class TextDrawableUtil {
    /**
     * Prefix of each per-tag placeholder; the tag index is appended, giving "$indexTag0",
     * "$indexTag1" and so on, so each tag's position can be found with indexOf after formatting.
     */
    private static final String INDEX_TAG = "$indexTag";

    public static Bitmap create(View tagView) {
        return ViewUtil.toBitmap(tagView);
    }

    public static void setTagsWithSplit(TextView textView, ViewCreator<TextView> creator, String split, String... tags) {
        // Builds one "%s" followed by split for each tag, so split also ends the text: three tags
        // with split ", " give "%s, %s, %s, ".
        String format = "";
        for (String tag : tags) {
            format += "%s" + split;
        }

        setTags(textView, creator, format, tags);
    }

    /**
     * 加上tag的方式
     *
     * @param textView
     * @param creator
     * @param format   是tag的格式，使用%s代替tag
     * @param tags
     */
    public static void setTags(TextView textView, ViewCreator<TextView> creator, String format, String... tags) {

        // Placeholders stand in for the tags during formatting, so each image span covers a known
        // character range instead of searching for the tag's own text, which could also occur
        // elsewhere in format.
        String[] tagFilters = new String[tags.length];
        for (int i = 0; i < tagFilters.length; i++) {
            tagFilters[i] = INDEX_TAG + i;
        }

        // Precondition: format needs a %s for each tag, or indexOf returns -1 for the missing
        // placeholder and setSpan fails. Example: format "%s New arrivals" with one tag yields
        // "$indexTag0 New arrivals".
        String srcStr = String.format(format, (Object[]) tagFilters);

        SpannableStringBuilder builder = new SpannableStringBuilder(srcStr);

        for (int i = 0; i < tagFilters.length; i++) {
            // A new view is made for each tag because each one is rendered into its own bitmap
            // with its own text.
            TextView tagView = creator.onCreateView(textView.getContext());
            tagView.setText(tags[i]);
            Bitmap bitmap = create(tagView);
            // The span covers the whole placeholder, for example 0 to 10 for "$indexTag0". Those
            // characters are drawn as the tag image, centred vertically on the text line.
            int start = srcStr.indexOf(tagFilters[i]);
            int end = start + tagFilters[i].length();
            builder.setSpan(new SpanUtil.AppCompatImageSpan(textView.getContext(), bitmap, SpanUtil.AppCompatImageSpan.ALIGN_TEXT_CENTER), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        textView.setText(builder);
    }

    /**
     * Resolves each string resource ID to text through the TextView's context, then delegates to
     * the String overload.
     */
    public static void setTags(TextView textView, ViewCreator<TextView> creator, String format, int... tagsStrings) {
        String[] tags = new String[tagsStrings.length];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = textView.getContext().getString(tagsStrings[i]);
        }
        setTags(textView, creator, format, tags);
    }

    /**
     * Same as above, with the format also given as a string resource ID.
     */
    public static void setTags(TextView textView, ViewCreator<TextView> creator, int format, int... tagsStrings) {
        setTags(textView, creator, textView.getContext().getString(format), tagsStrings);
    }

    /**
     * Factory called once per tag, with the target TextView's context.
     */
    public interface ViewCreator<V extends View> {
        V onCreateView(Context context);
    }

    /**
     * Outlined tag: 12sp text, 2dp corner radius, 5dp horizontal and 2dp vertical padding, and a
     * 0.5dp stroke in the text colour.
     */
    public static TagViewCreator tagViewCreator0(int textColor) {
        return new TagViewCreator(textColor, 12, 2,
                5, 2, 5, 2, textColor, Paint.Style.STROKE, 0.5f);
    }

    public static TagViewCreator tagViewCreator0(int textColor, int textSize) {
        return new TagViewCreator(textColor, textSize, 2,
                5, 2, 5, 2, textColor, Paint.Style.STROKE, 0.5f);
    }

    /**
     * Filled tag painted in bg, with 8dp horizontal and 3dp vertical padding. The 1 passed as
     * strokeWidth only insets the drawn rectangle by 1dp, since no stroke width is set for FILL.
     */
    public static TagViewCreator tagViewCreator1(int textColor, int bg) {
        return new TagViewCreator(textColor, 12, 2,
                8, 3, 8, 3, bg, Paint.Style.FILL, 1f);
    }

    public static class TagViewCreator implements ViewCreator<TextView> {

        private int tagTextColor;
        private float tagTextSize;
        private float radius;
        private float paddingLeft;
        private float paddingTop;
        private float paddingRight;
        private float paddingBottom;
        private int styleColor;
        private Paint.Style tagStyle;
        private float strokeWidth;

        /**
         * Radius, paddings and strokeWidth are in dp and tagTextSize is in sp; each view converts
         * them when it is created, not here.
         */
        public TagViewCreator(int tagTextColor, float tagTextSize, float radius, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, int styleColor, Paint.Style tagStyle, float strokeWidth) {
            this.tagTextColor = tagTextColor;
            this.tagTextSize = tagTextSize;
            this.radius = radius;
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            this.styleColor = styleColor;
            this.tagStyle = tagStyle;
            this.strokeWidth = strokeWidth;
        }

        @Override
        public TextView onCreateView(Context context) {
            AppCompatTextView tv = new AppCompatTextView(context) {

                Paint paint = new Paint();
                int radiusPX = DensityUtil.dip2px(context, radius);
                // strokeWidth in px also insets the background rectangle from every edge of the
                // view, so an outline, which Paint centres on the rectangle's edge, stays inside
                // the view.
                int spacePX = DensityUtil.dip2px(context, strokeWidth);

                {
                    paint.setStyle(tagStyle);
                    paint.setAntiAlias(true);
                    if (tagStyle == Paint.Style.STROKE) {
                        paint.setStrokeWidth(DensityUtil.dip2px(context, strokeWidth));
                    }
                    paint.setColor(styleColor);
                }

                @Override
                public void draw(Canvas canvas) {
                    // The rectangle is sized from the measured width and height. It is drawn
                    // before super.draw so that the text paints over it.
                    RectF rectF = new RectF(spacePX, spacePX, getMeasuredWidth() - spacePX, getMeasuredHeight() - spacePX);
                    canvas.drawRoundRect(rectF, radiusPX, radiusPX, paint);
                    super.draw(canvas);
                }
            };
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
            tv.setTextColor(tagTextColor);
            tv.setPadding(DensityUtil.dip2px(context, paddingLeft), DensityUtil.dip2px(context, paddingTop),
                    DensityUtil.dip2px(context, paddingRight), DensityUtil.dip2px(context, paddingBottom));
            return tv;
        }
    }
}
