/*
 * Checks WMTextEditor's HTML round trip: bold applied to a selection shows up as b tags and a
 * second press removes it, and an uploaded image id is inserted at the cursor as an img tag whose
 * source is HttpImpl.FileUrl plus the id.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview.WMTextEditor;
import com.jaldelia.jaldelia.net.HttpImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WMTextEditorTest {

    @Test
    public void boldTogglesOnTheSelectionAndUploadedImagesGoIntoTheHtml() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WMTextEditor editor = new WMTextEditor(activity);
        editor.fromHtml("<p>hello world</p>");
        // The editor's first child is its toolbar, and the first tool in it is bold.
        ViewGroup tools = (ViewGroup) editor.getChildAt(0);

        // The selection covers "hello", characters 0 to 5.
        editor.getEditText().setSelection(0, 5);
        tools.getChildAt(0).performClick();
        assertTrue(editor.getHtml(), editor.getHtml().contains("<b>hello</b> world"));
        // 再点一次粗体：选中部分已全是粗体，去掉
        tools.getChildAt(0).performClick();
        assertFalse(editor.getHtml(), editor.getHtml().contains("<b>"));

        editor.getEditText().setSelection(5);
        // With the cursor after "hello", the returned file id becomes an image whose source joins
        // HttpImpl.FileUrl and "abc123".
        editor.onActivityResult("abc123");
        assertTrue(editor.getHtml(), editor.getHtml().contains("<img src=\"" + HttpImpl.FileUrl + "abc123\">"));

        // Loading null clears the editor, so getHtml gives an empty string.
        editor.fromHtml(null);
        assertEquals("", editor.getHtml());
    }
}
