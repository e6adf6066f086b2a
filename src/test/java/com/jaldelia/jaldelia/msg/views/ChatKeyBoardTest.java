/*
 * Exercises ChatKeyBoard inside a Robolectric activity. It opens the emoticon panel and inserts an
 * emoticon at the cursor as one ImageSpan. It removes that emoticon with the panel's delete key,
 * closes the panel, and checks the send button, more button and hint settings. A listener records
 * the panel's pop and close events in order. The adapter's click callback is wired as the comment
 * in the test describes, so clicks on grid cells reach the EditText.
 */
package com.jaldelia.jaldelia.msg.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.SimpleCommonUtils;
import com.jaldelia.jaldelia.msg.views.keyboard.data.EmoticonEntity;
import com.jaldelia.jaldelia.msg.views.keyboard.widget.FuncLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatKeyBoardTest {

    @Test
    public void emoticonPanelInsertsEmojiAndTheDeleteKeyRemovesItWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ChatKeyBoard keyBoard = new ChatKeyBoard(activity);
        activity.setContentView(keyBoard);
        final EditText et = keyBoard.getEtChat();
        // Sets up the chat EditText with SimpleCommonUtils before any emoticon is typed into it.
        SimpleCommonUtils.initEmoticonsEditText(et);
        final List<String> events = new ArrayList<>();
        keyBoard.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                events.add("pop");
            }

            @Override
            public void OnFuncClose() {
                events.add("close");
            }
        });
        // 与 DingInfoActivity 相同：表情插入光标处，删除键交给 delClick
        keyBoard.setAdapter(SimpleCommonUtils.getCommonAdapter(activity, (o, actionType, isDelBtn) -> {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(et);
            } else {
                et.getText().insert(et.getSelectionStart(), ((EmoticonEntity) o).getContent());
            }
        }));
        // With no text yet, the more button is visible.
        assertTrue(keyBoard.findViewById(R.id.chat_kb_more).getVisibility() == View.VISIBLE);

        keyBoard.findViewById(R.id.chat_kb_face).performClick();
        // Idling the main looper runs the work posted by the click before the grid's visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = keyBoard.findViewById(R.id.chat_kb_emoticons);
        assertEquals(View.VISIBLE, grid.getVisibility());
        et.setText("ab");
        // With the cursor at index 2, the emoticon goes after "ab".
        et.setSelection(2);
        // getView builds a cell outside the grid's layout. Its click still reaches the adapter's
        // callback.
        View first = grid.getAdapter().getView(0, null, grid);
        first.performClick();
        String emoji = ((EmoticonEntity) grid.getAdapter().getItem(0)).getContent();
        assertEquals("ab" + emoji, et.getText().toString());
        // Exactly one ImageSpan covers the inserted emoticon.
        assertEquals(1, ((Spanned) et.getText()).getSpans(0, et.length(), ImageSpan.class).length);
        // The send button shows once the field has text.
        assertEquals(View.VISIBLE, keyBoard.getBtnSend().getVisibility());

        // The delete key is the grid's last cell.
        View delete = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        delete.performClick();
        // One delete press removes the whole emoticon, whatever its length in chars, and leaves
        // "ab".
        assertEquals("ab", et.getText().toString());

        keyBoard.findViewById(R.id.chat_kb_face).performClick();
        assertFalse(grid.getVisibility() == View.VISIBLE);
        // Exactly one pop and then one close were reported.
        assertEquals("[pop, close]", events.toString());

        keyBoard.hideOtherSend();
        keyBoard.hintText("请输入");
        et.setText("");
        // After hideOtherSend, the send button stays visible even with empty text, and the more
        // button is gone.
        assertEquals(View.VISIBLE, keyBoard.getBtnSend().getVisibility());
        assertEquals(View.GONE, keyBoard.findViewById(R.id.chat_kb_more).getVisibility());
        assertEquals("请输入", ((TextView) et).getHint().toString());
    }
}
