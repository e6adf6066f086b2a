/*
 * Inflates the chat input bar layout into a vertical LinearLayout. The emoticon grid and the
 * extra-action panel are both hosted in one FuncLayout and opened by key through toggleFunc.
 * Opening a panel hides the soft keyboard, and touching the text field closes all panels. On every
 * text change, the send and more buttons swap visibility based on the text length and the
 * hideOtherSend flag. The owning screen reaches the children through getters and supplies its own
 * emoticon adapter and extra-action view.
 */
package com.jaldelia.jaldelia.msg.activity.chat.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.msg.views.keyboard.widget.FuncLayout;

/**
 * 聊天输入栏：引用栏、表情按钮、输入框、更多功能按钮和发送按钮，多选时换成转发/删除/收藏/取消栏，
 * 下方为表情面板和更多功能面板
 */
public class ChatKeyBoard extends LinearLayout {
    /**
     * The quote bar views are exposed only through getters; this class attaches no behaviour to
     * them.
     */
    private final View quoteLl;
    private final TextView quoteTv;
    private final View quoteCancel;
    private final View keyboardRl;
    private final View choiceLl;
    private final EditText etChat;
    private final View btnFace;
    private final View btnMore;
    private final View btnSend;
    private final GridView emoticonGrid;
    private final FuncLayout funcLayout;
    /** 只保留文字和表情时为 true，不显示更多功能按钮 */
    private boolean hideOtherSend;

    public ChatKeyBoard(Context context) {
        this(context, null);
    }

    public ChatKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_chat_keyboard, this, true);
        quoteLl = findViewById(R.id.chat_kb_quote_ll);
        quoteTv = findViewById(R.id.chat_kb_quote_tv);
        quoteCancel = findViewById(R.id.chat_kb_quote_cancel);
        keyboardRl = findViewById(R.id.keyboard_rl);
        choiceLl = findViewById(R.id.choice_ll);
        etChat = findViewById(R.id.chat_kb_et);
        btnFace = findViewById(R.id.chat_kb_face);
        btnMore = findViewById(R.id.chat_kb_more);
        btnSend = findViewById(R.id.chat_kb_send);
        emoticonGrid = findViewById(R.id.chat_kb_emoticons);
        funcLayout = findViewById(R.id.chat_kb_func);
        // The emoticon grid is registered under FUNC_TYPE_EMOTICON here. The extra-action view
        // arrives later through addFuncView under FUNC_TYPE_APPS.
        funcLayout.addFuncView(FuncLayout.FUNC_TYPE_EMOTICON, emoticonGrid);

        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFunc(FuncLayout.FUNC_TYPE_EMOTICON);
            }
        });
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFunc(FuncLayout.FUNC_TYPE_APPS);
            }
        });
        // 点输入框时收起面板，改用软键盘
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    funcLayout.hideAllFuncView();
                }
                // Returning false lets the EditText still handle the touch, so the cursor moves
                // and the soft keyboard opens as usual.
                return false;
            }
        });
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // Sets the starting state for the empty field: more shown, send hidden.
        updateSendButton();
    }

    private void toggleFunc(int key) {
        funcLayout.toggleFuncView(key);
        // The keyboard is hidden only when the toggle left a panel open; closing a panel leaves
        // the keyboard as it is.
        if (funcLayout.getCurrentFunc() != FuncLayout.FUNC_NONE) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
            }
        }
    }

    /**
     * 有文字时显示发送按钮，没有文字时显示更多功能按钮
     */
    private void updateSendButton() {
        // With hideOtherSend false, empty text shows more and hides send, and any text hides more
        // and shows send. With hideOtherSend true, send is always shown and more never is,
        // whatever the text.
        boolean empty = etChat.getText().length() == 0;
        btnSend.setVisibility(hideOtherSend || !empty ? VISIBLE : GONE);
        btnMore.setVisibility(!hideOtherSend && empty ? VISIBLE : GONE);
    }

    public EditText getEtChat() {
        return etChat;
    }

    public View getBtnSend() {
        return btnSend;
    }

    public View getQuoteLl() {
        return quoteLl;
    }

    public TextView getQuoteTv() {
        return quoteTv;
    }

    public View getQuoteCancel() {
        return quoteCancel;
    }

    /** 表情面板的适配器 */
    public void setAdapter(ListAdapter adapter) {
        emoticonGrid.setAdapter(adapter);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcLayout.addOnKeyBoardListener(listener);
    }

    /** 更多功能面板 */
    public void addFuncView(View view) {
        funcLayout.addFuncView(FuncLayout.FUNC_TYPE_APPS, view);
    }

    /** 收起多选栏，恢复输入栏 */
    public void hideChoiceLl() {
        choiceLl.setVisibility(GONE);
        keyboardRl.setVisibility(VISIBLE);
    }

    /** 只保留文字和表情：不显示更多功能按钮，发送按钮常驻 */
    public void hideOtherSend() {
        // Nothing in this class sets the flag back to false, so the reduced bar lasts for the life
        // of the view.
        hideOtherSend = true;
        funcLayout.hideAllFuncView();
        updateSendButton();
    }

    public void hintText(String hint) {
        etChat.setHint(hint);
    }
}
