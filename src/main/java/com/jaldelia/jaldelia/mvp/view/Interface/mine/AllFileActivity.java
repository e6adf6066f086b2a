/*
 * Shows the files stored in the local database as tabs grouped by type. The user ticks several
 * files, and each ticked file is then sent as a chat message to each contact the user picks.
 * onCreate runs initView, load and initDate in that order: load fills fileBeans from the DAO, and
 * initDate builds one TypeFileFragment per distinct type from that list. The type pages report
 * taps through the three CallBackValue methods, which keep the flags in the shared fileBeans and
 * the cheCkList selection in step and refresh the counter. The commit button swaps the tabs for a
 * PersonFragment, and its check callback or a result with code 102 turns the selection into
 * messages and closes the activity.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.VpAdapter;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.FileBean;
import com.jaldelia.jaldelia.db.FileDaoManager;
import com.jaldelia.jaldelia.entity.login.TabEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.PersonFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.web.ComConFigBean;
import com.jaldelia.jaldelia.utils.SpUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AllFileActivity extends AppCompatActivity implements TypeFileFragment.CallBackValue, PersonFragment.CallBack{

    private CommonTabLayout tablayout;
    private ImageView      toolbarBack;
    private TextView       toolbarTitle;
    private LinearLayout   fileLl;
    private FrameLayout    fileFl;
    private ViewPager      fileVp;
    /**
     * Created on the first commit tap and reused on later taps.
     */
    private Fragment       personFragment;
    private final   String  dataFile = "dataFile";
    /**
     * Distinct file types in first-seen order. Index i matches tab i and entry i of fragmentList.
     */
    private List<String> type = new ArrayList<String>();
    private ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
    private   List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Every FileBean read from the database. If the load throws, this keeps its empty list and no
     * tabs are built.
     */
    private   List<FileBean> fileBeans = new ArrayList<>();
    /**
     * Files the user has ticked, in tap order. Entries are removed by fid in subonClick.
     */
    private List<FileBean> cheCkList = new ArrayList<>();
    private RelativeLayout checkView;
    private Button commitBtn;
    private TextView checkcon;
    private TextView checked;
    private RelativeLayout commonToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_file);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarColor(R.color.toolbar_bg)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .init();
        // Order matters here, because initDate groups the list that load fills.
        initView();
        load();
        initDate();
    }

    /**
     * Keeps the first occurrence of each value, writes the result back into the given list and
     * returns that same list. For example, [pdf, doc, pdf] becomes [pdf, doc].
     */
    public static List<String> removeDuplicate(List<String> list) {
        // LinkedHashSet keeps insertion order, so tab order follows the first appearance of each
        // type.
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }


    private void initView() {
        tablayout = (CommonTabLayout) findViewById(R.id.tablayout);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fileLl = (LinearLayout) findViewById(R.id.file_ll);
        fileFl = (FrameLayout) findViewById(R.id.file_fl);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("我的文件");
        fileVp = (ViewPager) findViewById(R.id.file_vp);

        checkView = (RelativeLayout) findViewById(R.id.check_view);
        checked = (TextView) findViewById(R.id.checked);
        checkcon = (TextView) findViewById(R.id.checkcon);
        commitBtn = (Button) findViewById(R.id.commit_btn);
        commonToolbar = (RelativeLayout) findViewById(R.id.common_toolbar);

        // Hides the file tabs and shows the contact picker in file_fl. The picker's choice comes
        // back through check or onActivityResult.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileLl.setVisibility(View.GONE);
                fileFl.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragment(transaction);
                Bundle bundle = new Bundle();
                ComConFigBean comConFigBean = new ComConFigBean();
                // Picker settings go in as JSON under "json": at most 10 selections, type "org",
                // and all three frame flags set true.
                comConFigBean.setMaxNum(10);
                comConFigBean.setType("org");
                comConFigBean.setFrame(new ComConFigBean.FrameBean(true,true,true));
                bundle.putString("json", new Gson().toJson(comConFigBean));
                bundle.putInt("addUser", 1);
                // The first tap creates the fragment. Later taps add the same instance again after
                // hideFragment has hidden it in this transaction.
                if (personFragment == null) {
                    personFragment = PersonFragment.newInstance();
                    transaction.add(R.id.file_fl, personFragment);
                } else {
                    transaction.add(R.id.file_fl, personFragment);
                }
                personFragment.setArguments(bundle);
                // The activity toolbar is hidden while the picker shows. Both result paths finish
                // the activity rather than restore it.
                commonToolbar.setVisibility(View.GONE);
                transaction.commit();
            }
        });
    }

    /**
     * Does nothing until the picker has been created.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
    }


    /**
     * Reads every FileBean row through the DAO session. On an exception it prints the trace and
     * leaves fileBeans unchanged.
     */
    private void load() {
        try {
            fileBeans = FileDaoManager.getInstance().getDaoSession().loadAll(FileBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds tabs and pages from fileBeans, with one tab and one TypeFileFragment per distinct
     * type. For example, types [pdf, doc, pdf] give two tabs: pdf holds two files and doc holds
     * one.
     */
    private void initDate() {
        // Clearing first means a second call does not append duplicate tabs or pages.
        tabEntityList.clear();
        fragmentList.clear();
        type.clear();
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < fileBeans.size(); i++) {
            strings.add(fileBeans.get(i).getFileType());
        }
        type.addAll(removeDuplicate(strings));


        for (int i = 0; i < type.size(); i++) {
            Bundle bundle = new Bundle();
            List<FileBean> beans = new ArrayList<>();
            tabEntityList.add(new TabEntity(type.get(i)));
            for (int j = 0; j < fileBeans.size(); j++) {
                if (fileBeans.get(j).getFileType().equals(type.get(i))) {
                    beans.add(fileBeans.get(j));
                }
            }
            // Each page gets a JSON copy of its own beans, plus the type name under "type".
            bundle.putString("json", new Gson().toJson(beans));
            bundle.putString("type", type.get(i));
            TypeFileFragment typeFileFragment = new TypeFileFragment();
            typeFileFragment.setArguments(bundle);
            fragmentList.add(typeFileFragment);
        }
        // With no files there are no types, and the tab bar is given no data.
        if (tabEntityList.size() > 0) {
            tablayout.setTabData(tabEntityList);
            tablayout.setCurrentTab(0);
        }
        VpAdapter vpAdapter = new VpAdapter(getSupportFragmentManager(), fragmentList);
        fileVp.setAdapter(vpAdapter);
        // Keeps every type page in memory, so a page's state survives switching tabs.
        fileVp.setOffscreenPageLimit(type.size());
        // Tab taps move the pager and swipes move the tab, so both stay on the same index.
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                fileVp.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        fileVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    public List<FileBean> SendMessageValue(String strValue, FileBean fileBean) {
        for (int i = 0; i < fileBeans.size(); i++) {
            fileBeans.get(i).setShowCheck(true);
            if (fileBeans.get(i).getFid().equals(fileBean.getFid())) {
                fileBeans.get(i).setCheCk(true);
            }
        }
        // No duplicate check is made, so a second call with the same fid adds a second entry.
        cheCkList.add(fileBean);
        checkView.setVisibility(View.VISIBLE);
        // The count is turned into a String because setText with an int would be read as a
        // resource id.
        checked.setText("" + cheCkList.size());
        return fileBeans;
    }

    @Override
    public List<FileBean> addonClick(FileBean fileBean) {
        for (int i = 0; i < fileBeans.size(); i++) {
            if (fileBeans.get(i).getFid().equals(fileBean.getFid())) {
                fileBeans.get(i).setCheCk(true);
            }
        }
        cheCkList.add(fileBean);
        checked.setText("" + cheCkList.size());
        return fileBeans;
    }

    @Override
    public List<FileBean> subonClick(FileBean fileBean) {
        for (int i = 0; i < fileBeans.size(); i++) {
            if (fileBeans.get(i).getFid().equals(fileBean.getFid())) {
                fileBeans.get(i).setCheCk(false);
            }
        }
        for (int i = 0; i < cheCkList.size(); i++) {
            if (cheCkList.get(i).getFid().equals(fileBean.getFid())) {
                // Stepping i back after a removal rechecks the element that shifted into index i.
                // For example, two adjacent entries with the same fid are both removed.
                cheCkList.remove(i--);
            }
        }
        checked.setText("" + cheCkList.size());
        return fileBeans;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 102:
                fileFl.setVisibility(View.GONE);
                fileLl.setVisibility(View.VISIBLE);
                String responseData = data.getStringExtra("addressCheck");
                CheckBean checkBeans = new Gson().fromJson(responseData, CheckBean.class);
                
                // Copies fid, path, type, size and name from each selected database bean into the
                // chat file type, leaving its last two fields empty.
                List<com.jaldelia.jaldelia.entity.messga.msgClass.FileBean> chatFileBeans = new ArrayList<>();
                for (int i = 0; i < cheCkList.size(); i++) {
                    chatFileBeans.add(new com.jaldelia.jaldelia.entity.messga.msgClass.FileBean(
                            cheCkList.get(i).getFid(),
                            cheCkList.get(i).getFilePath(),
                            cheCkList.get(i).getFileType(),
                            cheCkList.get(i).getFileSize(),
                            cheCkList.get(i).getFileName(),
                            "",
                            ""));
                }


                // Sends one message per file per receiver, so 3 files and 2 users give 6 messages,
                // each with its own random uid.
                for (int i=0;i<chatFileBeans.size();i++){
                    for (int j = 0; j < checkBeans.getCheckUserList().size(); j++) {
                        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean();
                        ChatEntity.SenderBean senderBean = new ChatEntity.SenderBean();

                        // Both tenant ids come from the stored "con_id", and the sender id from
                        // the stored "userId". The receiver type is 0 and the sender type is 1.
                        receiverBean.setId(checkBeans.getCheckUserList().get(j).getId());
                        receiverBean.setTenantId(SpUtils.readIntData("con_id"));
                        receiverBean.setType(0);

                        senderBean.setId(SpUtils.readIntData("userId"));
                        senderBean.setTenantId(SpUtils.readIntData("con_id"));
                        senderBean.setType(1);

                        // The code values are the same for every message. The time is read
                        // separately for each message, and msgId is left empty.
                        ChatEntity chatEntity = new ChatEntity();
                        chatEntity.setMsgCode(300);
                        chatEntity.setMsgType(1);
                        chatEntity.setMsgSubCode(3002);
                        chatEntity.setTime(System.currentTimeMillis());
                        chatEntity.setDataType(4);
                        chatEntity.setMsgId("");
                        String uidString = UUID.randomUUID().toString();
                        chatEntity.setUid(uidString);
                        chatEntity.setReceiver(receiverBean);
                        chatEntity.setSender(senderBean);
                        chatEntity.setMsg(chatFileBeans.get(i));
                        // A failed send prints its trace, and the loops carry on with the next
                        // message.
                        try {
                            CallBackUtils.sendMessage(chatEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The activity closes once every send has been attempted.
                finish();
                break;
        }
    }

    @Override
    public void check(List<ContactsBean> contactsBeans) {
        fileFl.setVisibility(View.GONE);
        fileLl.setVisibility(View.VISIBLE);
        
        List<com.jaldelia.jaldelia.entity.messga.msgClass.FileBean> chatFileBeans = new ArrayList<>();
        for (int i = 0; i < cheCkList.size(); i++) {
            chatFileBeans.add(new com.jaldelia.jaldelia.entity.messga.msgClass.FileBean(
                    cheCkList.get(i).getFid(),
                    cheCkList.get(i).getFilePath(),
                    cheCkList.get(i).getFileType(),
                    cheCkList.get(i).getFileSize(),
                    cheCkList.get(i).getFileName(),
                    "",
                    ""));
        }


        // With an empty contacts list nothing is sent, but the activity still finishes.
        for (int i=0;i<chatFileBeans.size();i++){
            for (int j = 0; j < contactsBeans.size(); j++) {
                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean();
                ChatEntity.SenderBean senderBean = new ChatEntity.SenderBean();

                receiverBean.setId(contactsBeans.get(j).getUserId());
                receiverBean.setTenantId(SpUtils.readIntData("con_id"));
                receiverBean.setType(0);

                senderBean.setId(SpUtils.readIntData("userId"));
                senderBean.setTenantId(SpUtils.readIntData("con_id"));
                senderBean.setType(1);

                ChatEntity chatEntity = new ChatEntity();
                chatEntity.setMsgCode(300);
                chatEntity.setMsgType(1);
                chatEntity.setMsgSubCode(3002);
                chatEntity.setTime(System.currentTimeMillis());
                chatEntity.setDataType(4);
                chatEntity.setMsgId("");
                String uidString = UUID.randomUUID().toString();
                chatEntity.setUid(uidString);
                chatEntity.setReceiver(receiverBean);
                chatEntity.setSender(senderBean);
                chatEntity.setMsg(chatFileBeans.get(i));
                try {
                    CallBackUtils.sendMessage(chatEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        finish();
    }
}
