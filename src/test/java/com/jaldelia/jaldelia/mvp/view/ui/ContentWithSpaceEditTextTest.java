/*
 * Checks that ContentWithSpaceEditText groups typed digits in fours with spaces and regroups after
 * an insert, keeping the cursor after the new digit.
 */
package com.jaldelia.jaldelia.mvp.view.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;

import com.jaldelia.jaldelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentWithSpaceEditTextTest {

    @Test
    public void digitsAreGroupedByFourAndRegroupedAfterAnInsert() {
        ContentWithSpaceEditText editText = new ContentWithSpaceEditText(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        editText.setText("6222021234567890123");
        // Nineteen digits split as 4, 4, 4, 4, 3.
        assertEquals("6222 0212 3456 7890 123", editText.getText().toString());

        // 光标在第一组后时输入一位：后面的分组顺延，光标停在输入的数字之后
        editText.setSelection(4);
        editText.getText().insert(4, "9");
        assertEquals("6222 9021 2345 6789 0123", editText.getText().toString());
        // Inserting at index 4 gives "62229 0212…", which is regrouped so the 9 starts the second
        // group; the cursor sits after 4 digits, a space and the 9, at 6.
        assertEquals(6, editText.getSelectionEnd());
        // With the spaces removed, the text is the original digits with the 9 inserted, so
        // grouping never drops or duplicates a digit.
        assertEquals("62229021234567890123", editText.getText().toString().replace(" ", ""));
    }
}
