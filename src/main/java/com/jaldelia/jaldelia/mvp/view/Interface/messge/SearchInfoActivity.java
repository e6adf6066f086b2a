/*
 * Shows the stored messages of one single or group chat whose text contains a search string, and
 * lets the user jump into that chat. onCreate reads the chat id, the search text and the chat kind
 * from the extras and loads the stored conversation. initView then decodes the conversation's JSON
 * message list, keeps the text messages that contain the search text literally, and turns each one
 * into a list row labelled sender->receiver. One Intent to ChatActivity is shared by the header
 * tap and the row taps: a row tap adds the message id, and the header tap removes it first.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.SearchInfoAdapter;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.FileBean;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索后显示的信息
 */

public class SearchInfoActivity extends AppCompatActivity {

    private RecyclerView searchinfoRv;
    private ImageView toolbarBack;
    private TextView msgInfoCont;
    private TextView toolbarTitle;
    private ImageView searchInfoHead;
    private TextView searchInfoTitle;
    private RelativeLayout searchInfoTochat;

    /**
     * Search text from the "string" extra; it is matched literally, not as a regular expression.
     */
    private String string;
    /**
     * Chat target id: a user id when fromType is 0, a group id when it is 1.
     */
    private int id;
    private int fromType;
    private MessageBean search;
    /**
     * Both click handlers reuse this one Intent, so an extra put by one tap stays on it for the
     * next tap; see the removeExtra call.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_info);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarColor(R.color.toolbar_bg)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        // getExtras() returns null when the activity is started without extras, and this activity
        // needs id, string and fromType from them.
        Bundle extras = getIntent().getExtras();
        String name = extras.getString("name");
        id = extras.getInt("id");
        string = extras.getString("string");
        fromType = extras.getInt("fromType");//0单聊，1群聊
        // Must run before initView, which reads the stored message list from this result.
        search = CallBackUtils.search(string, id, fromType);
        intent = new Intent(this, ChatActivity.class);
        initView();
    }

    private void initView() {
        searchinfoRv = findViewById(R.id.searchinfo_rv);
        // The first argument is the span count, and VERTICAL equals 1, so the rows form a single
        // column.
        searchinfoRv.setLayoutManager(new StaggeredGridLayoutManager(StaggeredGridLayoutManager.VERTICAL, StaggeredGridLayoutManager.VERTICAL));
        List<ContactsBean> list = new ArrayList<>();
        // Pattern.quote makes the search text literal, so a query of "a.b" matches only "a.b" and
        // not "axb"; find() below then accepts a match anywhere inside the message.
        Pattern pattern = Pattern.compile(Pattern.quote(string));
        String str = search.getMsg().toString();
        Gson gson = new Gson();
        // The stored conversation is a JSON array of MessageDaoEntity; each entry's msg field is
        // itself a JSON string whose shape depends on dataType.
        List<MessageDaoEntity> list1 = gson.fromJson(str, new TypeToken<List<MessageDaoEntity>>() {
        }.getType());
        List<MessageDaoEntity> listReal = new ArrayList<>();

        for (int i = 0; i < list1.size(); i++) {
            // Only data type 0 is searched, with its content decoded as a TextBean; entries of any
            // other type are dropped.
            if (list1.get(i).getDataType() == 0) {
                Gson gson1 = new Gson();
                TextBean textBean = gson1.fromJson(list1.get(i).getMsg(), TextBean.class);
                Matcher matcherReal = pattern.matcher(textBean.getMsgContent());
                if (matcherReal.find()) {

                    listReal.add(list1.get(i));
                }
            }
        }
        // Replaces the full history in place with the matches, so the row loop below walks only
        // the hits.
        list1.clear();
        list1.addAll(listReal);
        // The signed-in user, found by the id saved in SpUtils under "userId"; it supplies the
        // "me" half of each row label.
        UserInfoBean opInfo = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        // Holds the other side of the chat: the peer user for a single chat, or a blank bean given
        // the group's name and photo for a group chat; any other fromType leaves it blank.
        final UserInfoBean[] op = {new UserInfoBean()};
        if (fromType == 0) {
            op[0] = CallBackUtils.loadOneUser(id);
        } else if (fromType == 1) {
            GroupBean groupBean = CallBackUtils.loadGroup(id);
            op[0].setCnName(groupBean.getName());
            op[0].setPhoto(groupBean.getPhoto());
        }
        for (int i = 0; i < list1.size(); i++) {
            ContactsBean contactsBean = new ContactsBean();
            int whoSend = list1.get(i).getWhoSend();
            // The sender's record supplies the row's avatar; when it is missing, the row gets no
            // nick or head but still gets id, time, key and text.
            UserInfoBean oneUser = CallBackUtils.loadOneUser(list1.get(i).getWhoSend());
            if (oneUser != null) {
                // Labels run sender->receiver: with me named A and the peer B, my message reads
                // "A->B" and the peer's message "B->A"; in a group the peer half is the group
                // name.
                if (whoSend == SpUtils.readIntData("userId")) {
                    contactsBean.setUserNick(opInfo.getCnName() + "->" + op[0].getCnName());
                } else {
                    contactsBean.setUserNick(op[0].getCnName() + "->" + opInfo.getCnName());
                }
                contactsBean.setUserHead(oneUser.getPhoto());

            }

            contactsBean.setUserId(list1.get(i).getWhoSend());
            //设置时间
            contactsBean.setLastDate(list1.get(i).getTime());
            // The message id is kept as the row key so a row tap can pass that message to
            // ChatActivity.
            contactsBean.setLastMsgKey(list1.get(i).getMsgId());
            //判断消息类型
            switch (list1.get(i).getDataType()) {
                case 0:
                    Gson gson1 = new Gson();
                    TextBean textBean = gson1.fromJson(list1.get(i).getMsg(), TextBean.class);
                    contactsBean.setLastMessage(textBean.getMsgContent());
                    break;
                case 1:
                    contactsBean.setLastMessage("【语音】");
                    break;
                case 2:
                    contactsBean.setLastMessage("【图片】");
                    break;
                case 3:
                    contactsBean.setLastMessage("【视频】");
                    break;
                case 4:
                    FileBean fileBean = gson.fromJson(list1.get(i).getMsg(), FileBean.class);
                    contactsBean.setLastMessage(fileBean.getFileName());
                    break;
                default:
                    break;
            }
            list.add(contactsBean);
        }


        SearchInfoAdapter searchInfoAdapter = new SearchInfoAdapter(list);
        searchinfoRv.setAdapter(searchInfoAdapter);
        searchInfoHead = findViewById(R.id.search_info_head);
        searchInfoTitle = findViewById(R.id.search_info_title);
        // A stored photo is a server path joined to HttpImpl.FileUrl; without one,
        // getInitialHead() supplies the image.
        if (op[0].getPhoto() != null && !op[0].getPhoto().equals("")) {
            GlideUtils.loadImg(HttpImpl.FileUrl + op[0].getPhoto(), searchInfoHead);
        } else {
            GlideUtils.loadImg(op[0].getInitialHead(), searchInfoHead);
        }

        // The nickname is used over the real name when it is set and not empty.
        if (op[0].getNickName() != null && !op[0].getNickName().equals("")) {
            searchInfoTitle.setText(op[0].getNickName());
        } else {
            searchInfoTitle.setText(op[0].getCnName());
        }
        searchInfoTochat = findViewById(R.id.search_info_tochat);
        // Captured once here so both click handlers send the same name and avatar.
        UserInfoBean finalOpInfo = op[0];
        searchInfoTochat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("targetid", id);
                intent.putExtra("name", finalOpInfo.getCnName());
                intent.putExtra("avatar", finalOpInfo.getPhoto());
                intent.putExtra("type", fromType);
                // The shared intent may still carry msgId from an earlier row tap; removing it
                // opens the chat without a target message.
                intent.removeExtra("msgId");
                startActivity(intent);
            }
        });
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(op[0].getCnName());
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        msgInfoCont = findViewById(R.id.msg_info_cont);
        // Reads "N related records found in total", where N is the number of matched rows.
        msgInfoCont.setText("一共查询到" + list.size() + "条相关记录");


        searchInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the list built above.
                ContactsBean contactsBean1 = (ContactsBean) adapter.getData().get(position);
                intent.putExtra("targetid", id);
                intent.putExtra("name", finalOpInfo.getCnName());
                intent.putExtra("avatar", finalOpInfo.getPhoto());
                intent.putExtra("type", fromType);
                // Unlike the header tap, this passes the tapped message's id along.
                intent.putExtra("msgId", contactsBean1.getLastMsgKey());
                startActivity(intent);
            }
        });

    }


}
