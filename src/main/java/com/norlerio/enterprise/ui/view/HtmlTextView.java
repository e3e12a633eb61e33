/*
 * Renders an HTML string into this text view with tappable links. Center tags are first rewritten
 * into paragraphs with a text-align:center style, which the legacy mode of HtmlCompat lays out as
 * centered text.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * 显示HTML文本（支持&lt;center&gt;居中），链接可点击
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        // Null is shown as empty text, so the replace calls below never fail.
        if (html == null) html = "";
        html = html.replace("<center>", "<p style=\"text-align:center\">").replace("</center>", "</p>");
        setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without the link movement method, spans from a tags are drawn as links but tapping them
        // does nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
