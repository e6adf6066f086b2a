/*
 * Sets mixed text on EmojiconTextView and checks the spans it builds. Emoji become ImageSpans
 * while the string itself stays the same. The @-mention becomes the only ClickableSpan, and
 * clicking it passes the mention to the listener's onRemindClick.
 */
package com.jaldelia.jaldelia.msg.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import com.jaldelia.jaldelia.msg.views.emojitextview.EmojiconTextView;
import com.jaldelia.jaldelia.msg.views.linktextview.QMUILinkTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiconTextViewTest {

    @Test
    public void emojiBecomeImagesAndAMentionTapReportsTheMention() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiconTextView textView = new EmojiconTextView(activity);
        activity.setContentView(textView);
        final List<String> reminds = new ArrayList<>();
        textView.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onRemindClick(String remindText) {
                reminds.add(remindText);
            }

            @Override
            public void onTelLinkClick(String phoneNumber) {
            }

            @Override
            public void onMailLinkClick(String mailAddress) {
            }

            @Override
            public void onWebUrlLinkClick(String url) {
            }
        });
        // "hi " takes indices 0 to 2. The escape that follows is a surrogate pair at indices 3 and
        // 4. Then come the mention and a single-char symbol, giving two emoji in all.
        String text = "hi \uD83D\uDE01@张三 看\u2764";
        textView.setText(text);

        Spanned shown = (Spanned) textView.getText();
        // Only spans are added; the text is not replaced.
        assertEquals(text, shown.toString());
        ImageSpan[] images = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(2, images.length);
        assertEquals(3, shown.getSpanStart(images[0]));
        // End 5 shows the image spans both halves of the pair.
        assertEquals(5, shown.getSpanEnd(images[0]));

        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(textView);
        // The reported mention includes its trailing space.
        assertEquals("@张三 ", reminds.get(0));
    }
}
