/*
 * Searches locally stored chat history as the user types and lists, per conversation partner, how
 * many stored messages contain the typed text. Each keystroke fetches conversation rows through
 * CallBackUtils.searchList and decodes each row's JSON message array with Gson. It matches the key
 * against each message's text, file name, title or location description, then rebuilds
 * contactsBeans, which is also the adapter's data and reuses each contact's unread count as the
 * hit count. Tapping a result opens SearchInfoActivity with the partner id and the key. The three
 * type buttons open image, file or link browsers for the userId and formType taken from the
 * launching intent.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.SearchMsgAdapter;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.entity.messga.KeyWordEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.AllFileActivity;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener {

    private RelativeLayout typeSearch;
    private TextView searchImg, searchFile, searchUrl;
    private EditText eidt;
    private RecyclerView searchRv;
    /**
     * One entry per conversation partner with at least one hit. It is cleared at the start of each
     * search and handed by reference to the adapter, so clearing it and notifying empties the
     * shown list.
     */
    private List<ContactsBean> contactsBeans = new ArrayList<>();
    /**
     * Holds only the matches from the most recently processed conversation row, because it is
     * replaced for each row; refreshView compares server results against it by msgId.
     */
    private List<MessageDaoEntity> messageDaoEntities = new ArrayList<>();
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private SearchMsgAdapter searchMsgAdapter;
    private int type;
    /**
     * userId and formType come from the intent extras in initData, are passed to searchList on
     * every keystroke and are forwarded unchanged by onClick.
     */
    private int userId;
    private int formType;

    @Override
    public void refreshView(BaseEntity baseEntity) {
        if (baseEntity instanceof KeyWordEntity) {
            KeyWordEntity keyWordEntity = (KeyWordEntity) baseEntity;
            for (int i = 0; i < keyWordEntity.getData().getMsgs().size(); i++) {
                boolean b = false;
                if (messageDaoEntities.size() > 0) {
                    for (int j = 0; j < messageDaoEntities.size(); j++) {
                        if (keyWordEntity.getData().getMsgs().get(i).getMsgId().equals(messageDaoEntities.get(j).getMsgId())) {
                            b = true;
                        }
                        if (b) {
                            for (int k = 0; k < contactsBeans.size(); k++) {
                                if (contactsBeans.get(k).getUserId() == keyWordEntity.getData().getMsgs().get(i).getSender().getId() ||
                                        contactsBeans.get(k).getUserId() == keyWordEntity.getData().getMsgs().get(i).getReceiver().getId()) {
                                    contactsBeans.get(k).setUnreadNum(contactsBeans.get(k).getUnreadNum() + 1);
                                }
                            }
                            // Stops at the first msgId match, so a message is counted once even if
                            // its id appears more than once in messageDaoEntities.
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        typeSearch = (RelativeLayout) findViewById(R.id.type_search);
        searchImg = (TextView) findViewById(R.id.search_img);
        searchFile = (TextView) findViewById(R.id.search_file);
        searchUrl = (TextView) findViewById(R.id.search_url);
        searchImg.setOnClickListener(this);
        searchFile.setOnClickListener(this);
        searchUrl.setOnClickListener(this);
        eidt = (EditText) findViewById(R.id.eidt);
        eidt.setVisibility(View.VISIBLE);
        searchRv = (RecyclerView) f(R.id.search_rv);
        // All search work runs in onTextChanged on the UI thread, once per edit; the other two
        // callbacks do nothing.
        eidt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i3, int i2) {
                // Because of the trim, input made only of spaces takes the empty branch and shows
                // the type buttons again.
                String key = charSequence.toString().trim();
                // the typed text is searched for literally
                Pattern re = Pattern.compile(Pattern.quote(key));
                if (!key.equals("")) {
                    typeSearch.setVisibility(View.GONE);
                    contactsBeans.clear();
                    // Each returned row is one stored conversation whose msg holds a JSON array of
                    // messages; a null result leaves contactsBeans empty, so no hits are shown.
                    List<MessageBean> messageBeans = CallBackUtils.searchList(key, userId, formType);
                    if (messageBeans != null) {
                        for (int j = 0; j < messageBeans.size(); j++) {
                            // Rows with fromType 2 are skipped, and inside each remaining row
                            // messages with fromType 2 are skipped as well.
                            if (messageBeans.get(j).getFromType() != 2) {
                                List<MessageDaoEntity> messageDaoEntityList = new Gson().fromJson(messageBeans.get(j).getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                                }.getType());
                                // A fresh list for each conversation keeps hits from one partner
                                // from being counted for the next.
                                messageDaoEntities = new ArrayList<>();
                                for (int i1 = 0; i1 < messageDaoEntityList.size(); i1++) {
                                    if (messageDaoEntityList.get(i1).getFromType() != 2) {
                                        // Only dataType 0, 4, 5 and 6 are searched, and any other
                                        // type never counts as a hit. find() matches anywhere in
                                        // the field, so the key "ab" hits the content "xaby".
                                        if (messageDaoEntityList.get(i1).getDataType() == 0) {
                                            TextBean textBean = new Gson().fromJson(messageDaoEntityList.get(i1).getMsg(), TextBean.class);
                                            Matcher isNum = re.matcher(textBean.getMsgContent());
                                            if (isNum.find()) {
                                                messageDaoEntities.add(messageDaoEntityList.get(i1));
                                            }
                                        } else if (messageDaoEntityList.get(i1).getDataType() == 4) {
                                            FileBean fileBean = new Gson().fromJson(messageDaoEntityList.get(i1).getMsg(), FileBean.class);
                                            Matcher isFile = re.matcher(fileBean.getFileName());
                                            if (isFile.find()) {
                                                messageDaoEntities.add(messageDaoEntityList.get(i1));
                                            }
                                        } else if (messageDaoEntityList.get(i1).getDataType() == 5) {
                                            OaBackEntity oaBackEntity = new Gson().fromJson(messageDaoEntityList.get(i1).getMsg(), OaBackEntity.class);
                                            Matcher isFile = re.matcher(oaBackEntity.getTitle());
                                            if (isFile.find()) {
                                                messageDaoEntities.add(messageDaoEntityList.get(i1));
                                            }
                                        } else if (messageDaoEntityList.get(i1).getDataType() == 6) {
                                            LocationBean oaBackEntity = new Gson().fromJson(messageDaoEntityList.get(i1).getMsg(), LocationBean.class);
                                            Matcher isFile = re.matcher(oaBackEntity.getLocationDesc());
                                            if (isFile.find()) {
                                                messageDaoEntities.add(messageDaoEntityList.get(i1));
                                            }
                                        }

                                    }
                                }
                                // one count per matching message for the conversation partner
                                for (int k = 0; k < messageDaoEntities.size(); k++) {
                                    boolean b = false;
                                    for (int l = 0; l < contactsBeans.size(); l++) {
                                        // Contacts are matched by userId alone, so two rows with
                                        // the same oppositeId add to one entry, which keeps the
                                        // first row's fromType. Example: three hits with
                                        // oppositeId 7 create the entry with count 1 and then
                                        // raise it to 3.
                                        if (contactsBeans.get(l).getUserId() == messageBeans.get(j).getOppositeId()) {
                                            contactsBeans.get(l).setUnreadNum(contactsBeans.get(l).getUnreadNum() + 1);
                                            contactsBeans.set(l, contactsBeans.get(l));
                                            b = true;
                                        }
                                    }
                                    if (!b) {
                                        ContactsBean contactsBean = new ContactsBean();
                                        contactsBean.setUserId(messageBeans.get(j).getOppositeId());
                                        contactsBean.setUnreadNum(1);
                                        contactsBean.setFromType(messageBeans.get(j).getFromType());
                                        contactsBeans.add(contactsBean);
                                    }
                                }
                            }
                        }
                    }
                    // A new adapter and layout manager are installed on every non-empty keystroke,
                    // all over the same list; the click listener keeps the key from this
                    // keystroke.
                    searchMsgAdapter = new SearchMsgAdapter(contactsBeans);
                    searchRv.setAdapter(searchMsgAdapter);
                    searchRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    searchMsgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Extras for SearchInfoActivity: the partner id, the bean's nickname,
                            // the search key under "string" and the fromType.
                            ContactsBean contactsBean = (ContactsBean) adapter.getData().get(position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", contactsBean.getUserId());
                            bundle.putString("name", contactsBean.getUserNick());
                            bundle.putString("string", key);
                            bundle.putInt("fromType", contactsBean.getFromType());
                            startPage(bundle, SearchInfoActivity.class);
                        }
                    });
                } else {
                    typeSearch.setVisibility(View.VISIBLE);
                    // Clearing and notifying the current adapter empties the shown results, since
                    // the adapter holds this same list; before the first search there is no
                    // adapter to notify.
                    contactsBeans.clear();
                    if (searchMsgAdapter != null) {
                        searchMsgAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        toolbarBack = (ImageView) f(R.id.toolbar_back);
        toolbarTitle = (TextView) f(R.id.toolbar_title);
        // Fixed toolbar title text; the back arrow finishes the activity.
        toolbarTitle.setText("查询聊天记录");
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {

        // getExtras() must not return null, so the activity has to be started with a Bundle, as
        // onClick does for its targets. A missing int key reads as 0.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getInt("userId");
        formType = bundle.getInt("formType");
        type = bundle.getInt("type");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_serch;
    }

    @Override
    public void netWorkError(Context mContext) {
        NetErrorDiaLog.Dialog(mContext);
    }

    @Override
    public void onClick(View view) {
        // Every button forwards userId and formType plus a type code: 2 for images, 4 for files, 1
        // for links. SearchImgActivity keeps only messages whose dataType equals that code.
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("formType", formType);
        switch (view.getId()) {
            case R.id.search_img:
                bundle.putInt("type", 2);
                startPage(bundle, SearchImgActivity.class);
                break;
            case R.id.search_file:
                bundle.putInt("type", 4);
                startPage(bundle, AllFileActivity.class);
                break;
            case R.id.search_url:
                bundle.putInt("type", 1);
                startPage(bundle, SearchUrlActivity.class);
                break;
        }
    }

    @Override
    public void outLogin() {

    }
}
