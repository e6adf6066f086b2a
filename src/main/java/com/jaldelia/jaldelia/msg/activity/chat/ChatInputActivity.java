/*
 * Builds the shared chat input bar for chat screens on top of the ChatKeyBoard that a subclass
 * assigns to ekBar: text sending, emoticon insertion, an @ trigger and a paged grid of extra
 * actions whose entries depend on the conversation type. initInputView must run after ekBar is
 * set. Its first call wires the listeners and grid, and every call then switches between the
 * normal, disabled and multi-select bars. Extra actions launch pickers for a result, check runtime
 * permissions first, toggle a voice recording kept in the recorder, voiceName and voiceStart
 * fields, or hand off to abstract hooks that the subclass implements for sending and group
 * features.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.SimpleCommonUtils;
import com.jaldelia.jaldelia.msg.map.ChatLocationActivity;
import com.jaldelia.jaldelia.msg.tools.ValueUtil;
import com.jaldelia.jaldelia.msg.views.keyboard.data.EmoticonEntity;
import com.jaldelia.jaldelia.msg.views.keyboard.interfaces.EmoticonClickListener;
import com.jaldelia.jaldelia.msg.views.keyboard.widget.FuncLayout;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.ui.GrideAdapter;
import com.jaldelia.jaldelia.mvp.view.ui.page.MyRecyclerView;
import com.jaldelia.jaldelia.mvp.view.ui.page.PagerGridLayoutManager;
import com.jaldelia.jaldelia.mvp.view.ui.pick.GlideEngine;
import com.jaldelia.jaldelia.mvp.view.ui.pick.WeChatStyle;
import com.jaldelia.jaldelia.utils.FilePickerActivity;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.view.BaseActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 聊天类页面的输入栏：文字、表情、@提醒，更多功能（相册、拍照、文件、位置、语音，群聊的群任务、群公告，强消息），
 * 多选时的转发/删除/收藏/取消栏。选择结果由子类的 onActivityResult 处理
 */
public abstract class ChatInputActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView {
    /** 子类在 initView 中赋值后再调用 initInputView */
    protected ChatKeyBoard ekBar;
    /**
     * Guards setupInput so it runs only once, even though initInputView can be called again
     * whenever the mode changes. Without it, a second call would register the text watchers and
     * click listeners again and rebuild the extra-action panel.
     */
    private boolean inputReady = false;
    /**
     * Non-null only while a recording is in progress. toggleVoice uses it as the start/stop
     * switch, and onDestroy releases it if the screen closes mid-recording.
     */
    private MediaRecorder recorder;
    /**
     * Random file name of the current recording, kept so the stop branch can resolve the same path
     * that the recorder wrote to.
     */
    private String voiceName;
    /**
     * Wall-clock start time in milliseconds, used to compute the whole-second duration on stop.
     */
    private long voiceStart;

    /**
     * @param oppositeType 0 单聊，1 群聊，2 工作通知
     * @param mode         1 正常输入，0 不能输入（已被移出群聊），2 多选栏
     */
    protected void initInputView(int oppositeType, int mode) {
        if (!inputReady) {
            inputReady = true;
            setupInput(oppositeType);
        }
        View keyboardRl = ekBar.findViewById(R.id.keyboard_rl);
        View choiceLl = ekBar.findViewById(R.id.choice_ll);
        FuncLayout funcLayout = ekBar.findViewById(R.id.chat_kb_func);
        // Any open emoticon or extra-action panel is closed on every mode switch, so a panel never
        // stays open over the multi-select bar or a disabled input.
        funcLayout.hideAllFuncView();
        // Multi-select mode only swaps the bars and returns, leaving the enabled state of the
        // input controls as it was.
        if (mode == 2) {
            keyboardRl.setVisibility(View.GONE);
            choiceLl.setVisibility(View.VISIBLE);
            return;
        }
        // Modes 1 and 0 both restore the input bar. Any value other than 1 or 2 is treated like 0
        // and disables input.
        ekBar.hideChoiceLl();
        boolean enabled = mode == 1;
        if (!enabled) {
            // The draft is cleared so the empty field shows the hint set next.
            ekBar.getEtChat().setText("");
            ekBar.hintText("您已被移出群聊");
        }
        // The field, the send button and both panel buttons are switched together, so in the
        // disabled state neither typing nor the panels can be reached, and mode 1 re-enables all
        // four.
        ekBar.getEtChat().setEnabled(enabled);
        ekBar.getBtnSend().setEnabled(enabled);
        ekBar.findViewById(R.id.chat_kb_face).setEnabled(enabled);
        ekBar.findViewById(R.id.chat_kb_more).setEnabled(enabled);
    }

    private void setupInput(int oppositeType) {
        // From here on, emoji characters typed or pasted into the field are rendered as images.
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                // The grid's last cell reports isDelBtn. Any other cell carries an EmoticonEntity
                // whose content is inserted at the cursor. A selection start of -1 (no cursor)
                // falls back to inserting at position 0.
                if (isDelBtn) {
                    SimpleCommonUtils.delClick(ekBar.getEtChat());
                } else if (o instanceof EmoticonEntity) {
                    int index = ekBar.getEtChat().getSelectionStart();
                    ekBar.getEtChat().getText().insert(Math.max(index, 0), ((EmoticonEntity) o).getContent());
                }
            }
        }));
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is sent as typed, with leading and trailing spaces kept; only
                // whitespace-only input is ignored. Example: "  hi " is sent unchanged, while "
                // " is dropped.
                String content = ekBar.getEtChat().getText().toString();
                if (content.trim().isEmpty()) {
                    return;
                }
                TextBean textBean = new TextBean();
                textBean.setMsgContent(content);
                onSendBtnClick(textBean);
                // Clearing the field also fires ChatKeyBoard's watcher, which hides the send
                // button and shows the more button again unless hideOtherSend is set.
                ekBar.getEtChat().setText("");
            }
        });
        // 输入 @ 时弹出群成员选择
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character was inserted at start. Typing a single @
                // therefore opens the member reminder, while deletions and multi-character pastes
                // containing @ do not.
                if (count == 1 && s.charAt(start) == '@') {
                    CallBackUtils.remindUser();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 更多功能
        final List<GrideBean> items = new ArrayList<>();
        // Five common items are added for every type. Group flow and notice are added only for
        // oppositeType 1, and the ding item for types 0 and 1. So type 2 shows 5 items, type 0
        // shows 6 and type 1 shows 8.
        items.add(new GrideBean(R.string.msg_album, R.drawable.ic_chat_input_1));
        items.add(new GrideBean(R.string.msg_camera, R.drawable.ic_chat_input_2));
        items.add(new GrideBean(R.string.msg_send_file, R.drawable.ic_chat_input_6));
        items.add(new GrideBean(R.string.msg_location, R.drawable.ic_chat_input_3));
        items.add(new GrideBean(R.string.msg_voice, R.drawable.ic_chat_input_4));
        if (oppositeType == 1) {
            items.add(new GrideBean(R.string.msg_group_flow, R.drawable.ic_chat_input_5));
            items.add(new GrideBean(R.string.msg_group_affiche, R.drawable.ic_chat_input_7));
        }
        if (oppositeType == 0 || oppositeType == 1) {
            items.add(new GrideBean(R.string.msg_ding, R.drawable.ic_chat_input_8));
        }
        GrideAdapter grideAdapter = new GrideAdapter(items);
        grideAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch is by the item's string resource id rather than by position, because
                // the position of the later items shifts with oppositeType.
                onMoreItem(items.get(position).getNameRes());
            }
        });
        MyRecyclerView moreView = new MyRecyclerView(this);
        // Pages hold 2 rows of 4 cells, so even the 8 group-chat items fit on one page.
        moreView.initView(this, grideAdapter, new PagerGridLayoutManager(2, 4, 1));
        ekBar.addFuncView(moreView);
    }

    private void onMoreItem(int nameRes) {
        // Pickers report back through the subclass's onActivityResult with the request code passed
        // in each branch, so the subclass must match these exact codes.
        if (nameRes == R.string.msg_album) {
            // Allows up to 9 images or videos, mixed in one selection, with the original-size
            // toggle shown. Chosen images pass through ImageCompressEngine before the result
            // returns.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofAll())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(9)
                    .isOriginalControl(true)
                    .isWithSelectVideoImage(true)
                    .setCompressEngine(new ImageCompressEngine())
                    .setSelectorUIStyle(new WeChatStyle().getStyle(this))
                    .forResult(109);
        } else if (nameRes == R.string.msg_camera) {
            // Capture needs the camera, storage and microphone permissions. If any is missing,
            // they are requested and this tap does nothing more, so the user must tap again after
            // granting.
            if (hasPermissions("请求相机权限", Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
                startActivityForResult(new Intent(this, CameraActivity.class), 9599);
            }
        } else if (nameRes == R.string.msg_send_file) {
            if (hasPermissions("请求访问内存权限", Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(this, FilePickerActivity.class);
                // The size limit is passed to the file picker as the extras fileSize 100 and
                // sizeUnit MB.
                intent.putExtra("fileSize", 100);
                intent.putExtra("sizeUnit", "MB");
                startActivityForResult(intent, 2455);
            }
        } else if (nameRes == R.string.msg_location) {
            // No permission is checked here before the location picker opens.
            startActivityForResult(new Intent(this, ChatLocationActivity.class), 1002);
        } else if (nameRes == R.string.msg_voice) {
            if (hasPermissions("请求录音权限", Manifest.permission.RECORD_AUDIO)) {
                toggleVoice();
            }
        } else if (nameRes == R.string.msg_group_flow) {
            onStartGroupFlow();
        } else if (nameRes == R.string.msg_group_affiche) {
            onStartGroupAffiche();
        } else if (nameRes == R.string.msg_ding) {
            onStartDingInfo();
        }
    }

    /**
     * Returns true only when every permission in perms is already granted. Otherwise it starts an
     * EasyPermissions request that shows the rationale and returns false, so the caller skips its
     * action. Every request from this class uses the same request code, 0x66.
     */
    private boolean hasPermissions(String rationale, String... perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        EasyPermissions.requestPermissions(this, rationale, 0x66, perms);
        return false;
    }

    /**
     * 第一次点击开始录音，再次点击结束并发送；不足 1 秒不发送
     */
    private void toggleVoice() {
        if (recorder == null) {
            // A random UUID name gives each recording its own file.
            voiceName = UUID.randomUUID().toString() + ".aac";
            recorder = new MediaRecorder();
            try {
                // MediaRecorder requires this order: source, output format, encoder, output file,
                // then prepare and start. Changing the order makes these calls throw
                // IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(ValueUtil.findVoiceLocalPathWithFileName(this, voiceName));
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                recorder.release();
                recorder = null;
                ToastUtils.showMsg("无法录音");
                return;
            }
            voiceStart = System.currentTimeMillis();
            ToastUtils.showMsg("正在录音，再次点击语音发送");
            return;
        }
        // Duration is in whole seconds, truncated. For example, 1999 ms gives 1 and is sent, while
        // 999 ms gives 0 and is discarded below.
        int seconds = (int) ((System.currentTimeMillis() - voiceStart) / 1000);
        try {
            // stop throws a RuntimeException when no valid audio was captured. Forcing seconds to
            // 0 sends that case to the too-short branch, which deletes the file.
            recorder.stop();
        } catch (RuntimeException e) {
            seconds = 0;
        }
        // The recorder is released and nulled on both outcomes, so the next tap starts a new
        // recording.
        recorder.release();
        recorder = null;
        String path = ValueUtil.findVoiceLocalPathWithFileName(this, voiceName);
        if (seconds < 1) {
            new File(path).delete();
            ToastUtils.showMsg("说话时间太短");
            return;
        }
        // The subclass receives the file name, the truncated duration and the same local path that
        // the recorder wrote to.
        sendAudioMessage(voiceName, seconds, path);
    }

    @Override
    protected void onDestroy() {
        // Frees the microphone if the screen closes while recording; nothing is sent in that case.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

    /**
     * 相册图片压缩
     */
    private static class ImageCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
            // Luban compresses each selected source, and ignoreBy(100) leaves files of 100 KB or
            // less uncompressed. Each result goes back to the selector's callback keyed by its
            // source.
            Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    call.onCallback(source, compressFile.getAbsolutePath());
                }

                @Override
                public void onError(String source, Throwable e) {
                    // A failed source is still answered, with a null path, so the callback hears
                    // back for every input.
                    call.onCallback(source, null);
                }
            }).launch();
        }
    }

    /**
     * Receives a TextBean holding the raw input text; the field is cleared after this returns.
     */
    protected abstract void onSendBtnClick(TextBean textBean);

    /**
     * @param name    语音文件名
     * @param seconds 时长（秒）
     * @param path    本地路径
     */
    protected abstract void sendAudioMessage(String name, int seconds, String path);

    protected abstract void onSendImage(String path);

    protected abstract void sendCallMessage(int code);

    /**
     * Called from the group flow grid item, which exists only when oppositeType is 1.
     */
    protected abstract void onStartGroupFlow();

    /**
     * Called from the group notice grid item, which also exists only when oppositeType is 1.
     */
    protected abstract void onStartGroupAffiche();

    /**
     * Called from the ding item, offered when oppositeType is 0 or 1.
     */
    protected abstract void onStartDingInfo();

    protected abstract void scrollToBottom();
}
