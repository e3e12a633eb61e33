/*
 * Robolectric tests for two helpers, each run on a freshly set-up host activity. ActivityUtil's
 * start with shared views must put each view's transition name into the started intent's options,
 * and its start without views must pass no options. TextDrawableUtil must turn each tag into an
 * ImageSpan placed where its %s stands in the format, or one span per word when splitting.
 */
package com.norlerio.enterprise.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.ui.activity.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilAndTagsTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void sharedViewsGoWithTheStartByTheirTransitionNamesAndNoViewsMeanAPlainStart() throws Exception {
        View cover = new View(host);
        cover.setTransitionName("cover");
        host.setContentView(cover);
        Intent detail = new Intent(host, EmptyActivity.class);
        ActivityUtil.startActivityWithSceneTransitionAnimation(host, detail, cover);
        // The shadow records each start and this call takes the oldest one not yet read, so the
        // later read gets the second start.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(detail, started.intent);
        // The options bundle holds the scene-transition info under this key; its shared element
        // names are read by reflection.
        Object scene = started.options.get("android:activity.sceneTransitionInfo");
        assertEquals(List.of("cover"), scene.getClass().getMethod("getSharedElementNames").invoke(scene));
        ActivityUtil.startActivityWithSceneTransitionAnimation(host, detail);
        assertNull(shadowOf(host).getNextStartedActivityForResult().options);
    }

    @Test
    public void eachTagBecomesAnImageAtItsPlaceInTheText() {
        TextView text = new TextView(host);
        // Both %s become images: "热门" at 0, "已认证企业" ending at the text's end, with " 专利转让 " left
        // as plain text between them.
        TextDrawableUtil.setTags(text, TextDrawableUtil.tagViewCreator1(Color.WHITE, Color.RED), "%s 专利转让 %s", "热门", "已认证企业");
        Spanned shown = (Spanned) text.getText();
        ImageSpan[] tags = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(2, tags.length);
        assertEquals(0, shown.getSpanStart(tags[0]));
        assertEquals(" 专利转让 ", shown.subSequence(shown.getSpanEnd(tags[0]), shown.getSpanStart(tags[1])).toString());
        assertEquals(shown.length(), shown.getSpanEnd(tags[1]));
        // The second tag has five characters against two, so its drawable is expected to be wider.
        assertTrue(tags[1].getDrawable().getBounds().width() > tags[0].getDrawable().getBounds().width());

        // Splitting "技术 资金 人才" on the space gives three tags, so three spans replace the earlier
        // text.
        TextDrawableUtil.setTagsWithSplit(text, TextDrawableUtil.tagViewCreator0(Color.BLUE), " ", "技术", "资金", "人才");
        shown = (Spanned) text.getText();
        assertEquals(3, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }
}
