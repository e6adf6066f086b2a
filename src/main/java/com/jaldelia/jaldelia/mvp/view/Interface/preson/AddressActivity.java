/*
 * Lets the user walk an organisation tree or a role tree, pick people, organisations or roles, and
 * return the picks to the caller as JSON. onCreate reads three intent extras: a config holding a
 * cap and a type, a preselection, and an optional org path. From these it decides which kinds of
 * row get checkboxes and asks the presenter for the first listing. Each reply comes back through
 * refreshView, which builds the org listing, or through showRole for role replies; both rebuild
 * the rows, the adapter and every listener. A breadcrumb trail, seeded by initData, records the
 * levels entered, and tapping an entry trims the trail and reloads that level. The picks live in
 * allCheckBean across all listings: rows read their ticks from it when built, and the tick
 * handlers, the select-all box and search results write to it.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.preson.AddressAdapter;
import com.jaldelia.jaldelia.adapter.preson.NavigationAdapter;
import com.jaldelia.jaldelia.adapter.preson.NavigationEntity;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.OrgAndUserAndRoleEntity;
import com.jaldelia.jaldelia.entity.preson.OrgAndUserListEntity;
import com.jaldelia.jaldelia.entity.preson.OrgUserEntity;
import com.jaldelia.jaldelia.entity.preson.OrganizationEntity;
import com.jaldelia.jaldelia.entity.preson.PersonRoleEntity;
import com.jaldelia.jaldelia.entity.preson.RoleUserEntity;
import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.mvp.di.DaggerPresonComponent;
import com.jaldelia.jaldelia.mvp.di.PresonModels;
import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.web.ComConFigBean;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract. Every request sent through the inherited presenter p
 * is answered on refreshView with a BaseEntity subtype, so the type of the reply, not which
 * request was sent, decides which listing is built. netWorkError handles a failed request and
 * outLogin an expired session.
 */
public class AddressActivity extends BaseActivity<PresonPresenter> implements PresonContract.IPresonView {


    /**
     * The main list of org, user and role rows. Every listing reply gives it a new AddressAdapter
     * and a new layout manager, so the item-click, tick and select-all listeners are attached
     * again each time: in refreshView for org replies and in showRole for role replies.
     */
    private RecyclerView orgUserRv;
    /**
     * The breadcrumb trail shown by navigationRecycle. initData puts a title entry (position -2)
     * and the company root (position -1) first, and each level entered appends one entry with its
     * id. Trimming clears and refills this same list instead of replacing it, so navigationAdapter
     * keeps working on the object it was built with.
     */
    private List<NavigationEntity> navigationEntitiesAdapter = new ArrayList<>();
    /**
     * Null until initData builds it. The reply handlers attach listeners to it and push entries
     * through it, so a reply handled before initData has run would find no adapter.
     */
    private NavigationAdapter navigationAdapter;
    private AddressAdapter addressAdapter;
    /**
     * Row holding the select-all box. onCreate makes it visible only in the modes that give user
     * rows a checkbox. The box's click listener is attached by the org-reply handler, not by
     * initView.
     */
    private RelativeLayout allCheck;
    /**
     * Header that opens the search screen, handing it the current selection; see initView.
     */
    private LinearLayout orgHead;
    /**
     * The select-all box. Its tick is recomputed from the rows after each org listing and after
     * each user tick, and clicking it adds or removes all listed users at once.
     */
    private CheckBox allCheckBox;
    /**
     * Whether an org reply builds user rows at all, and the show flag those rows carry. It is off
     * for org and dep configs whose frame excludes users and for role configs. Role replies build
     * user rows regardless.
     */
    private boolean UserShow = true;
    /**
     * Whether user rows get a checkbox. It stays false when there is no config, so browsing lists
     * people without ticks; every picking mode that lists people turns it on.
     */
    private boolean UserCheck = false;
    /**
     * Whether org rows get a checkbox. The capped org and dep mode and the no-config mode turn it
     * off, so people are the only pickable rows there.
     */
    private boolean depCheck = true;
    private boolean roleShow = true;
    /**
     * Whether role rows get a checkbox. Only the capped inrole mode turns it off.
     */
    private boolean roleCheck = true;
    /**
     * The working selection that is returned to the caller. It holds separate user, org and role
     * lists; rows take their tick from these lists when a listing is built, and every tick handler
     * writes to them.
     */
    private CheckBean allCheckBean = new CheckBean();
    /**
     * The caller's preselection from the selectedUser extra. It is read only in onCreate, to seed
     * allCheckBean's user list.
     */
    private CheckBean checkBeaned = new CheckBean();
    /**
     * A second copy of the preselection, parsed separately. Users in its list are locked: each
     * tick handler returns at once for them, and the org listing's deselect-all leaves them
     * ticked.
     */
    private CheckBean cantCheckBean = new CheckBean();
    /**
     * Parsed from the comConfig extra; null when the extra is missing, which puts the screen in
     * browse mode. maxNum caps the number of users (0 means no cap), and type chooses the first
     * listing.
     */
    private ComConFigBean comConFigBean;
    /**
     * checked shows the number of selected users, checkcon shows the cap, and finishChange is the
     * confirm action shown in uncapped mode.
     */
    private TextView checked, checkcon, finishChange;
    private Button commitBtn;
    /**
     * Counter row showing selected over cap; only capped mode makes it visible.
     */
    private RelativeLayout checkView;
    private ImageView toolbarBack;
    private LinearLayout selectEdUser;
    /**
     * Horizontal breadcrumb list; it shows navigationEntitiesAdapter through navigationAdapter.
     */
    private RecyclerView navigationRecycle;
    /**
     * Dash-separated org names from the org extra, walked down from the root one level per reply.
     * It is set to null once a listing contains the signed-in user, which ends the walk for the
     * rest of the screen.
     */
    private String org;
    private Gson myGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the intent handling below, which writes to checked, checkView,
        // checkcon, finishChange and allCheck, all looked up there.
        initView();
        Intent intent = getIntent();
        // These three lists are shared by allCheckBean, cantCheckBean and checkBeaned (except that
        // cantCheckBean keeps its own empty user list), so until a preselection replaces the last
        // two, the beans read and write the same list objects.
        ArrayList<CheckBean.CheckUserList> checkUserLists = new ArrayList<>();
        ArrayList<CheckBean.CheckOrgList> checkOrgLists = new ArrayList<>();
        ArrayList<CheckBean.CheckRoleList> checkRoleLists = new ArrayList<>();
        allCheckBean.setCheckRoleList(checkRoleLists);
        allCheckBean.setCheckUserList(checkUserLists);
        allCheckBean.setCheckOrgList(checkOrgLists);
        cantCheckBean.setCheckUserList(new ArrayList<>());
        cantCheckBean.setCheckOrgList(checkOrgLists);
        cantCheckBean.setCheckRoleList(checkRoleLists);
        checkBeaned.setCheckUserList(checkUserLists);
        checkBeaned.setCheckOrgList(checkOrgLists);
        checkBeaned.setCheckRoleList(checkRoleLists);
        // getExtras() is dereferenced directly, so the intent must carry a bundle. A key that is
        // absent yields the null default.
        String str = intent.getExtras().getString("comConfig", null);
        String persons = intent.getExtras().getString("selectedUser", null);
        // Parsing the same JSON twice gives two separate objects. cantCheckBean therefore keeps
        // the caller's preselection unchanged while the working selection is edited.
        if (persons != null){
            checkBeaned = myGson.fromJson(persons,CheckBean.class);
            cantCheckBean = myGson.fromJson(persons,CheckBean.class);
        }
        org = intent.getExtras().getString("org",null);
        // Preselected users are copied into the working selection and counted. For example, a
        // selectedUser JSON with three users makes the counter read 3 before any listing arrives.
        // Without a preselection, checkBeaned still shares allCheckBean's own empty user list, so
        // the addAll adds nothing and the counter reads 0.
        if (checkBeaned != null){
            if (checkBeaned.getCheckUserList() != null){
                allCheckBean.getCheckUserList().addAll(checkBeaned.getCheckUserList());
                checked.setText(allCheckBean.getCheckUserList().size()+"");
            }
        }
        // Gson returns null for a null string, so a missing comConfig extra leads to the browse
        // branch at the end of this method.
        comConFigBean = myGson.fromJson(str, ComConFigBean.class);
        if (comConFigBean != null) {
            // Capped mode (maxNum not 0). The counter row appears, people are the pickable rows,
            // and select-all is offered. org and dep start from the org list with org ticks off;
            // inrole starts from the role list with role ticks off.
            if (comConFigBean.getMaxNum() != 0) {
                checkView.setVisibility(View.VISIBLE);
                // The cap is shown next to the selected count, for example 2 and 5 while two of at
                // most five users are picked.
                checkcon.setText(comConFigBean.getMaxNum()+"");
                if (comConFigBean != null){
                    if (comConFigBean.getType() != null){
                        if (comConFigBean.getType().equals("org")||comConFigBean.getType().equals("dep")){
                            // Each request is preceded by showDialog; refreshView hides the dialog
                            // when any reply arrives.
                            showDialog();
                            p.requestOrgList();
                            depCheck = false;
                            UserCheck = true;
                            allCheck.setVisibility(View.VISIBLE);

                        }else if (comConFigBean.getType().equals("inrole")){
                            showDialog();
                            p.requestRoleList();
                            allCheck.setVisibility(View.VISIBLE);
                            UserCheck = true;
                            roleCheck = false;
                        }
                    }
                }
            } else {
                // Uncapped mode: finishChange is the confirm action, and the type decides the
                // first listing and which rows can be ticked. depCheck and roleCheck keep their
                // default true here, so org and role rows are tickable.
                finishChange.setVisibility(View.VISIBLE);
                switch (comConFigBean.getType()) {
                    case "org":
                        showDialog();
                        p.requestOrgList();
                        // getFrame() is dereferenced for org and dep configs, so they must carry a
                        // frame. isUser decides whether people are listed under each org; when
                        // they are, they are tickable and select-all is shown.
                        if (comConFigBean.getFrame().isUser()) {
                            UserShow = true;
                            allCheck.setVisibility(View.VISIBLE);
                            UserCheck = true;
                        } else {
                            // Without frame users only org rows are listed, so only orgs can be
                            // picked.
                            UserShow = false;
                        }
                        break;
                    case "dep":
                        showDialog();
                        p.requestOrgList();
                        if (comConFigBean.getFrame().isUser()) {
                            UserShow = true;
                            allCheck.setVisibility(View.VISIBLE);
                            UserCheck = true;
                        } else {
                            UserShow = false;
                        }
                        break;
                    case "role":
                        showDialog();
                        p.requestRoleList();
                        // UserShow off only affects org replies. Role replies still build user
                        // rows, without checkboxes, because UserCheck stays false.
                        UserShow = false;
                        break;
                    case "inrole":
                        showDialog();
                        p.requestRoleList();
                        // inrole lists roles and then the people in them, with both kinds of row
                        // tickable.
                        UserShow = true;
                        UserCheck = true;
                        allCheck.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            // No config: the screen browses the org tree. Neither orgs nor users get a checkbox,
            // and allCheck keeps the visibility the layout gives it.
            showDialog();
            p.requestOrgList();
            depCheck = false;
            UserCheck = false;

        }
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // The dialog is hidden before msg is checked, so a reply whose msg is not "Success" only
        // dismisses it and leaves the list as it was.
        hideDialog();
        if (baseEntity.msg.equals("Success")) {
            // Org reply: org rows are built first and user rows after them, all rebuilt from the
            // reply, because a new adapter replaces the old one below.
            if (baseEntity instanceof OrgAndUserListEntity) {
                OrgAndUserListEntity orgAndUserListEntity = (OrgAndUserListEntity) baseEntity;
                List<OrganizationEntity> organizationEntities = orgAndUserListEntity.getData().getOrganization();
                List<OrgUserEntity> orgUserEntities = orgAndUserListEntity.getData().getUser();
                List<OrgAndUserAndRoleEntity> orgAndUserAndRoleEntities = new ArrayList<>();
                // Org rows carry id, name, path and member count, and get a checkbox only when
                // depCheck is set. They are ticked when their id is already in the selection's org
                // list, so returning to a level shows earlier org picks.
                for (int i = 0; i < organizationEntities.size(); i++) {
                    OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = new OrgAndUserAndRoleEntity();
                    orgAndUserAndRoleEntity.setId(organizationEntities.get(i).getId());
                    orgAndUserAndRoleEntity.setOrgName(organizationEntities.get(i).getOrgName());
                    orgAndUserAndRoleEntity.setPath(organizationEntities.get(i).getPath());
                    orgAndUserAndRoleEntity.setUserNum(organizationEntities.get(i).getUserNum());
                    orgAndUserAndRoleEntity.setType("org");
                    orgAndUserAndRoleEntity.setShowCheck(true);
                    orgAndUserAndRoleEntity.setShowCheck(depCheck);
                    // The scan stops ticked at the first id match; otherwise the last comparison
                    // leaves the row unticked. For example, selected org ids [3, 8] tick a row
                    // with id 8 and leave a row with id 5 unticked.
                    if (allCheckBean.getCheckOrgList().size()>=1){
                        for (int j = 0;j<allCheckBean.getCheckOrgList().size();j++){
                            if(allCheckBean.getCheckOrgList().get(j).getId()==organizationEntities.get(i).getId()){
                                orgAndUserAndRoleEntity.setCheck(true);
                                break;
                            }else {
                                orgAndUserAndRoleEntity.setCheck(false);

                            }
                        }
                    }else{
                        orgAndUserAndRoleEntity.setCheck(false);
                    }
                    orgAndUserAndRoleEntities.add(orgAndUserAndRoleEntity);
                }
                // User rows are built only when UserShow is set. Each one also refreshes the local
                // user cache and picks the avatar path the row shows.
                if (UserShow) {
                    for (int j = 0; j < orgUserEntities.size(); j++) {
                        // The code treats a null result as no cached record for this id.
                        UserInfoBean userInfos = CallBackUtils.loadOneUser(orgUserEntities.get(j).getId());
                        OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = new OrgAndUserAndRoleEntity();
                        orgAndUserAndRoleEntity.setId(orgUserEntities.get(j).getId());
                        orgAndUserAndRoleEntity.setPost(orgUserEntities.get(j).getPost());
                        orgAndUserAndRoleEntity.setType("user");
                        // The checkbox follows UserCheck, so browse mode lists people without
                        // ticks.
                        orgAndUserAndRoleEntity.setShowCheck(UserCheck);
                        orgAndUserAndRoleEntity.setShow(UserShow);
                        orgAndUserAndRoleEntity.setCnName(orgUserEntities.get(j).getCnName());
                        if (userInfos != null) {
                            // A cached record with the same updateTime is left as it is, and in
                            // that case no photo is set on the row here. Only new or changed users
                            // are rebuilt and stored.
                            if (userInfos.getUpdateTime() == orgUserEntities.get(j).getUpdateTime()) {

                            } else {
                                // A new cache record is built from the server's fields and stamped
                                // with the current time.
                                UserInfoBean userInfoBean = new UserInfoBean(orgUserEntities.get(j).getId(), orgUserEntities.get(j).getUserName(), orgUserEntities.get(j).getCnName(), orgUserEntities.get(j).getNickName(), orgUserEntities.get(j).getPhoto(),
                                        orgUserEntities.get(j).getUserStatus(), orgUserEntities.get(j).getLastLoginTime(), orgUserEntities.get(j).getBadgeNo(), "", orgUserEntities.get(j).getPostName(), "", orgUserEntities.get(j).getSuperiorId(),
                                        orgUserEntities.get(j).getPhone(), orgUserEntities.get(j).getEmail(), orgUserEntities.get(j).getRemark(), orgUserEntities.get(j).getCreatedTime(), System.currentTimeMillis(), null, null, SpUtils.readIntData("con_id"));
                                // A 180 by 180 text avatar is drawn from cnName and written to the
                                // app's external pictures folder. The file is named by nickName,
                                // or by cnName when nickName is null or empty.
                                File file;
                                if (orgUserEntities.get(j).getNickName() != null && !orgUserEntities.get(j).getNickName().equals("")) {
                                    File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                                            orgUserEntities.get(j).getNickName());
                                    file = TextHeadUtils.createView(this, 180, 180,
                                            orgUserEntities.get(j).getCnName(), file1);
                                } else {
                                    File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                                            orgUserEntities.get(j).getCnName());
                                    file = TextHeadUtils.createView(this, 180, 180, orgUserEntities.get(j).getCnName(), file1);
                                }
                                // The row shows the server photo, HttpImpl.FileUrl followed by the
                                // photo path, when there is one, and the generated avatar
                                // otherwise. Either way the cache record keeps the generated
                                // avatar as initialHead.
                                if (orgUserEntities.get(j).getPhoto() != null && !orgUserEntities.get(j).getPhoto().equals("")) {
                                    orgAndUserAndRoleEntity.setPhoto(HttpImpl.FileUrl + orgUserEntities.get(j).getPhoto());
                                } else {
                                    orgAndUserAndRoleEntity.setPhoto(file.getAbsolutePath());
                                }
                                userInfoBean.setInitialHead(file.getAbsolutePath());
                                // The rebuilt record is stored through CallBackUtils.
                                CallBackUtils.insertUserInfo(userInfoBean);
                            }
                        } else {
                            UserInfoBean userInfoBean = new UserInfoBean(orgUserEntities.get(j).getId(), orgUserEntities.get(j).getUserName(), orgUserEntities.get(j).getCnName(), orgUserEntities.get(j).getNickName(), orgUserEntities.get(j).getPhoto(),
                                    orgUserEntities.get(j).getUserStatus(), orgUserEntities.get(j).getLastLoginTime(), orgUserEntities.get(j).getBadgeNo(), "", orgUserEntities.get(j).getPostName(), "", orgUserEntities.get(j).getSuperiorId(),
                                    orgUserEntities.get(j).getPhone(), orgUserEntities.get(j).getEmail(), orgUserEntities.get(j).getRemark(), orgUserEntities.get(j).getCreatedTime(), System.currentTimeMillis(), null, null, SpUtils.readIntData("con_id"));
                            File file;
                            if (orgUserEntities.get(j).getNickName() != null && !orgUserEntities.get(j).getNickName().equals("")) {
                                File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                                        orgUserEntities.get(j).getNickName());
                                file = TextHeadUtils.createView(this, 180, 180,
                                        orgUserEntities.get(j).getCnName(), file1);
                            } else {
                                File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                                        orgUserEntities.get(j).getCnName());
                                file = TextHeadUtils.createView(this, 180, 180, orgUserEntities.get(j).getCnName(), file1);
                            }
                            if (orgUserEntities.get(j).getPhoto() != null && !orgUserEntities.get(j).getPhoto().equals("")) {
                                orgAndUserAndRoleEntity.setPhoto(HttpImpl.FileUrl + orgUserEntities.get(j).getPhoto());
                            } else {
                                orgAndUserAndRoleEntity.setPhoto(file.getAbsolutePath());
                            }
                            userInfoBean.setInitialHead(file.getAbsolutePath());
                            CallBackUtils.insertUserInfo(userInfoBean);
                        }
                        // User rows are ticked when their id is in the selection's user list. That
                        // list holds preselected users and picks made in other listings or in
                        // search.
                        boolean isSame = false;
                        if (allCheckBean.getCheckUserList().size()>0){
                            for (int k = 0;k<allCheckBean.getCheckUserList().size();k++){
                                if(allCheckBean.getCheckUserList().get(k).getId()==orgUserEntities.get(j).getId()){
                                    isSame = true;
                                    break;
                                }else{
                                    isSame = false;
                                }
                            }
                        }else{
                            isSame = false;
                        }
                        orgAndUserAndRoleEntity.setCheck(isSame);
                        orgAndUserAndRoleEntities.add(orgAndUserAndRoleEntity);
                    }
                }
                // Select-all starts ticked only when every user row is ticked: the scan keeps the
                // last user row's state and stops at the first unticked one. With no user rows it
                // stays false; rows ticked, ticked, unticked leave it false.
                boolean isTrue = false;
                for (int k = 0;k<orgAndUserAndRoleEntities.size();k++){
                    if (orgAndUserAndRoleEntities.get(k).getType().equals("user")) {
                        isTrue = orgAndUserAndRoleEntities.get(k).isCheck();
                        if (!isTrue) {
                            break;
                        }
                    }
                }
                allCheckBox.setChecked(isTrue);
                // A new adapter for every reply, with a one-column vertical layout. The listeners
                // below close over this reply's row list, so tick changes made through them apply
                // to the rows just built.
                addressAdapter = new AddressAdapter(orgAndUserAndRoleEntities);
                orgUserRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                orgUserRv.setAdapter(addressAdapter);
                // If the signed-in user (SpUtils userId) is among this listing's people, org is
                // cleared. No automatic walk then starts from this reply or from any later one.
                for (int f =0;f<orgAndUserAndRoleEntities.size();f++){
                    if (orgAndUserAndRoleEntities.get(f).getType().equals("user")){
                        if (orgAndUserAndRoleEntities.get(f).getId()== SpUtils.readIntData("userId")){
                            org = null;
                        }
                    }
                }
                // Automatic walk down the org path. Every name in the path is matched against this
                // listing's org rows, and each match pushes a breadcrumb and requests that org.
                // Because each reply repeats the match, the walk moves one level per reply. For
                // "A-B", the root listing matches A, and A's listing matches B; the walk stops at
                // a listing with no matching org or one that contains the signed-in user.
                if (org != null){
                    // split takes a regular expression, and "-" matches a plain dash.
                    String str[] = org.split("-");
                    for (int h = 0; h < str.length; h++) {
                        for (int j = 0; j < orgAndUserAndRoleEntities.size(); j++) {
                            if (orgAndUserAndRoleEntities.get(j).getType().equals("org")) {
                                if (orgAndUserAndRoleEntities.get(j).getOrgName().equals(str[h])) {
                                    NavigationEntity entity1 = new NavigationEntity();
                                    entity1.setName(orgAndUserAndRoleEntities.get(j).getOrgName());
                                    entity1.setId(orgAndUserAndRoleEntities.get(j).getId());
                                    // The pushed entry carries the org's name and id, so a later
                                    // tap on it can request that org again.
                                    navigationEntitiesAdapter.add(entity1);
                                    navigationAdapter.setNewData(navigationEntitiesAdapter);
                                    navigationAdapter.notifyDataSetChanged();
                                    Log.i("qwer", "scrollToPosition: 1");
                                    // The scroll is posted twice, so it runs two turns of the UI
                                    // message queue later, after the breadcrumb change has been
                                    // handed to the list.
                                    navigationRecycle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            navigationRecycle.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    navigationRecycle.scrollToPosition(navigationAdapter.getData().size() - 1);
                                                }
                                            });
                                        }
                                    });
                                    // Each match sends its own request; its reply re-enters
                                    // refreshView, which rebuilds the list and tries the path
                                    // again one level deeper.
                                    showDialog();
                                    p.requestGetOrg(orgAndUserAndRoleEntities.get(j).getId());
                                }
                            }
                        }
                    }
                }
                // Tapping a user opens their detail page. Tapping any other row enters it: a
                // breadcrumb holding its name, id and row position is pushed, and that id's
                // children are requested with requestGetOrg.
                addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Rows are read back from the adapter, so position indexes the data on
                        // screen.
                        List<OrgAndUserAndRoleEntity> orgAndUserAndRoleEntities = adapter.getData();
                        OrgAndUserAndRoleEntity item = orgAndUserAndRoleEntities.get(position);
                        if (item.getType().equals("user")) {
                            openUserDetail(item);
                        }  else  {
                            NavigationEntity entity = new NavigationEntity();
                            switch (item.getType()) {
                                case "role":
                                    entity.setName(orgAndUserAndRoleEntities.get(position).getLabel());
                                    break;
                                case "org":
                                    entity.setName(orgAndUserAndRoleEntities.get(position).getOrgName());
                                    break;
                                case "user":
                                    entity.setName(orgAndUserAndRoleEntities.get(position).getCnName());
                                    break;
                            }
                            entity.setId(item.getId());
                            entity.setPosition(position);
                            navigationEntitiesAdapter.add(entity);
                            navigationAdapter.setNewData(navigationEntitiesAdapter);
                            navigationAdapter.notifyDataSetChanged();
                            // Here the scroll is not posted; the org-path walk above posts its
                            // scroll twice instead.
                            navigationRecycle.scrollToPosition(navigationAdapter.getData().size() - 1);
                            showDialog();
                            p.requestGetOrg(item.getId());
                        }
                    }
                });
                // Tick handler for org listings. It receives the row, the requested state and the
                // row's index in this listing. It returns false only when a user pick is refused
                // at the cap; every other case returns true.
                addressAdapter.setItemChckeListener(new AddressAdapter.ItemChckeListener() {
                    @Override
                    public boolean OnCheCk(OrgAndUserAndRoleEntity orgEntity, boolean isCheck, int mposition) {
                        boolean isnormalCheck = true;
                        switch (orgEntity.getType()){
                            case "org":
                                // The stored label is orgName followed by the member count in
                                // brackets, so an org "Sales" with userNum 12 is stored as
                                // "Sales(12)", and userNum is kept beside it.
                                CheckBean.CheckOrgList checkOrgList = new CheckBean.CheckOrgList(orgEntity.getId(),orgEntity.getOrgName() + "(" + orgEntity.getUserNum() + ")",orgEntity.getUserNum());
                                if (isCheck){
                                    if (allCheckBean.getCheckOrgList() == null){
                                        allCheckBean.setCheckOrgList(new ArrayList<>());
                                    }
                                    // Ticking adds the org without checking for an entry with the
                                    // same id.
                                    allCheckBean.getCheckOrgList().add(checkOrgList);
                                }else{
                                    // Unticking drops the selection entry whose id matches this
                                    // org.
                                    for (int i = 0;i<allCheckBean.getCheckOrgList().size();i++){
                                        if(allCheckBean.getCheckOrgList().get(i).getId() == orgEntity.getId()){
                                            allCheckBean.getCheckOrgList().remove(i);
                                        }
                                    }
                                }
                                break;
                            case "user":
                                // A locked, preselected user returns true at once. Selection, row
                                // and counter are left unchanged, so preselected users cannot be
                                // unticked or re-added here.
                                if(cantCheckBean != null){
                                    if(cantCheckBean.getCheckUserList() != null){
                                        for (int i = 0; i < cantCheckBean.getCheckUserList().size();i++){
                                            if (orgEntity.getType().equals("user")){
                                                if(orgEntity.getId() == cantCheckBean.getCheckUserList().get(i).getId()){
                                                    isnormalCheck = true;
                                                    return isnormalCheck;
                                                }
                                            }
                                        }
                                    }
                                }

                                if (isCheck) {
                                    if (allCheckBean.getCheckUserList() == null){
                                        allCheckBean.setCheckUserList(new ArrayList<>());
                                    }
                                    // A new user is accepted while the selection is below maxNum
                                    // (0: no cap). For example, with maxNum 3 the fourth pick is
                                    // refused with a toast.
                                    if (comConFigBean.getMaxNum() == 0 || allCheckBean.getCheckUserList().size()< comConFigBean.getMaxNum()){
                                        // Stored as id plus cnName, the label the caller receives
                                        // for this user.
                                        CheckBean.CheckUserList checkUserList = new CheckBean.CheckUserList(orgEntity.getId(),orgEntity.getCnName());
                                        // The row in the listing is ticked first, then the
                                        // selection entry is added and the counter updated.
                                        OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntities.get(mposition);
                                        orgAndUserAndRoleEntity.setCheck(true);
                                        orgAndUserAndRoleEntities.set(mposition,orgAndUserAndRoleEntity);
                                        allCheckBean.getCheckUserList().add(checkUserList);
                                        checked.setText(allCheckBean.getCheckUserList().size()+"");
                                        // Select-all is ticked when every user row is ticked. For
                                        // example, 4 user rows with 4 ticked give a ticked box.
                                        int count = 0;
                                        int checkedCount = 0;
                                        for (int i = 0;i<orgAndUserAndRoleEntities.size();i++){
                                            if (orgAndUserAndRoleEntities.get(i).getType().equals("user")){
                                                count++;
                                                if (orgAndUserAndRoleEntities.get(i).isCheck()){
                                                    checkedCount++;
                                                }
                                            }
                                        }
                                        if (count != -1){
                                            if (count == checkedCount){
                                                allCheckBox.setChecked(true);
                                            }else {
                                                allCheckBox.setChecked(false);
                                            }
                                        }
                                        // RecyclerView throws IllegalStateException when notified
                                        // while it is computing a layout, so in that case the
                                        // redraw is posted to run afterwards.
                                        if (orgUserRv.isComputingLayout()) {
                                            orgUserRv.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    addressAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        } else {
                                            addressAdapter.notifyDataSetChanged();
                                        }
                                    }else if (comConFigBean.getMaxNum() == 1) {
                                        for (int i = 0; i< orgAndUserAndRoleEntities.size(); i++){
                                            orgAndUserAndRoleEntities.get(i).setCheck(false);
                                            if (orgAndUserAndRoleEntities.get(i).getId() == orgEntity.getId()){
                                                orgAndUserAndRoleEntities.get(i).setCheck(true);
                                            }
                                        }
                                        if (allCheckBean.getCheckUserList() != null){
                                            allCheckBean.getCheckUserList().clear();
                                        }else{
                                            allCheckBean.setCheckUserList(new ArrayList<>());
                                        }
                                        CheckBean.CheckUserList checkUserList = new CheckBean.CheckUserList(orgEntity.getId(),orgEntity.getCnName());
                                        allCheckBean.getCheckUserList().add(checkUserList);
                                        addressAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(AddressActivity.this, "最多只能选择" + comConFigBean.getMaxNum() + "个联系人", Toast.LENGTH_SHORT).show();
                                        isnormalCheck = false;
                                    }
                                } else {
                                    // Unticking removes this user's id from the selection and
                                    // unticks the row at mposition.
                                    for (int i = 0; i< allCheckBean.getCheckUserList().size(); i++) {
                                        if (orgEntity.getId() == allCheckBean.getCheckUserList().get(i).getId()) {
                                            OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntities.get(mposition);
                                            orgAndUserAndRoleEntity.setCheck(false);
                                            orgAndUserAndRoleEntities.set(mposition,orgAndUserAndRoleEntity);
                                            allCheckBean.getCheckUserList().remove(i);
                                        }
                                    }
                                    checked.setText(allCheckBean.getCheckUserList().size()+"");
                                    // count starts at -1, so it ends at the number of user rows
                                    // minus one and is compared with the selection size minus one.
                                    // The box is ticked exactly when the selection size equals the
                                    // number of listed users. For example, 4 listed users and a
                                    // selection of 4 tick it, even if some picks come from other
                                    // orgs.
                                    int count = -1;
                                    for (int i = 0;i<orgAndUserAndRoleEntities.size();i++){
                                        if (orgAndUserAndRoleEntities.get(i).getType().equals("user")){
                                            count++;
                                        }
                                    }
                                    if (count != -1){
                                        if (count == allCheckBean.getCheckUserList().size() - 1){
                                            allCheckBox.setChecked(true);
                                        }else {
                                            allCheckBox.setChecked(false);
                                        }
                                    }
                                }
                                // Both the tick and the untick path end with a redraw, guarded
                                // against a layout in progress as above.
                                if (orgUserRv.isComputingLayout()) {
                                    orgUserRv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            addressAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    addressAdapter.notifyDataSetChanged();
                                }
                                break;
                            case "role":
                                // Role picks are stored as id and label.
                                CheckBean.CheckRoleList roleList = new CheckBean.CheckRoleList(orgEntity.getId(),orgEntity.getLabel());
                                if (isCheck){
                                    if (allCheckBean.getCheckRoleList() == null){
                                        allCheckBean.setCheckRoleList(new ArrayList<>());
                                    }
                                    allCheckBean.getCheckRoleList().add(roleList);
                                }else{
                                    // Unticking matches role entries by label, not by id.
                                    for (int i = 0;i<allCheckBean.getCheckRoleList().size();i++){
                                        if(orgEntity.getLabel().equals(allCheckBean.getCheckRoleList().get(i).getLabel())){
                                            allCheckBean.getCheckRoleList().remove(i);
                                        }
                                    }
                                }
                                break;
                        }
                        // true for orgs, roles, locked users and every accepted user change.
                        return isnormalCheck;
                    }
                });
                // Breadcrumb taps in an org listing. The entry at index 0 is the title and
                // finishes the screen. Any other tap trims the trail to the tapped entry and
                // reloads that level.
                navigationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        List<NavigationEntity> navigationEntities = adapter.getData();
                        List<NavigationEntity> newNavigation = new ArrayList<>();
                        NavigationEntity entity = navigationEntities.get(position);
                        if (position <= 0){
                            finish();
                            return;
                        }
                        // Entries up to and including the tapped one are kept. A trail [title,
                        // company, A, B] tapped at index 2 becomes [title, company, A], and A is
                        // requested again.
                        for (int i = 0; i < position + 1; i++) {
                            newNavigation.add(navigationEntitiesAdapter.get(i));
                        }
                        navigationEntitiesAdapter.clear();
                        navigationEntitiesAdapter.addAll(newNavigation);
                        navigationAdapter.notifyDataSetChanged();
                        // The company root entry from initData has position -1 and reloads the
                        // top-level org list; any other entry reloads that org by its id.
                        if (entity.getPosition() == -1) {
                            showDialog();
                            p.requestOrgList();
                        } else {
                            int xsIndex = entity.getId();
                            showDialog();
                            p.requestGetOrg(entity.getId());
                        }
                    }
                });
                // isChecked already holds the state after the tap, because a CheckBox toggles
                // itself before its click listener runs.
                allCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (allCheckBox.isChecked()) {
                            // Select-all adds the listed users not selected yet, in order, until
                            // the selection reaches maxNum (0: no cap), then unticks the box and
                            // shows the limit. For example, maxNum 5 with 3 selected adds at most 2.
                            users:
                            for (int mf = 0; mf < orgAndUserAndRoleEntities.size(); mf++) {
                                if (orgAndUserAndRoleEntities.get(mf).getType().equals("user")) {
                                    for (int k = 0; k < allCheckBean.getCheckUserList().size(); k++) {
                                        if (orgAndUserAndRoleEntities.get(mf).getId() == allCheckBean.getCheckUserList().get(k).getId()) {
                                            continue users;
                                        }
                                    }
                                    // The cap is tested before each add, so the box is unticked
                                    // and the toast shown only when an unselected user is still
                                    // left when the selection reaches maxNum.
                                    if (comConFigBean.getMaxNum() != 0 && allCheckBean.getCheckUserList().size() >= comConFigBean.getMaxNum()){
                                        allCheckBox.setChecked(false);
                                        ToastUtils.showMsg("最多只能选择"+ comConFigBean.getMaxNum() +"个联系人");
                                        break;
                                    }
                                    // Each added user is stored as id plus cnName, the same form
                                    // single ticks use.
                                    CheckBean.CheckUserList checkUserList = new CheckBean.CheckUserList(orgAndUserAndRoleEntities.get(mf).getId(),orgAndUserAndRoleEntities.get(mf).getCnName());
                                    allCheckBean.getCheckUserList().add(checkUserList);
                                    checked.setText(allCheckBean.getCheckUserList().size()+"");
                                    // The box is ticked again after each add; only the cap branch
                                    // unticks it.
                                    allCheckBox.setChecked(true);
                                    OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntities.get(mf);
                                    orgAndUserAndRoleEntity.setCheck(true);
                                    orgAndUserAndRoleEntities.set(mf,orgAndUserAndRoleEntity);
                                    if (orgUserRv.isComputingLayout()) {
                                        orgUserRv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                addressAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        addressAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            allCheckBox.setChecked(false);
                            // Deselect-all removes every listed user's id from the working
                            // selection and clears the row checks, except for the locked
                            // preselected users. Users chosen in other organisations stay selected.
                            for (int mf = 0; mf < orgAndUserAndRoleEntities.size(); mf++) {
                                if (orgAndUserAndRoleEntities.get(mf).getType().equals("user")) {
                                    if (isLocked(orgAndUserAndRoleEntities.get(mf).getId())) {
                                        continue;
                                    }
                                    orgAndUserAndRoleEntities.get(mf).setCheck(false);
                                    for (int k = 0; k < (allCheckBean.getCheckUserList()).size(); k++) {
                                        if (allCheckBean.getCheckUserList().get(k).getId() == orgAndUserAndRoleEntities.get(mf).getId()) {
                                            allCheckBean.getCheckUserList().remove(k);
                                        }
                                    }
                                }
                            }
                            // The counter shows what remains, including locked users and picks
                            // from other listings.
                            checked.setText(allCheckBean.getCheckUserList().size()+"");
                        }
                        // A final redraw covers both branches, after the redraws made per added
                        // row.
                        if (orgUserRv.isComputingLayout()) {
                            orgUserRv.post(new Runnable() {
                                @Override
                                public void run() {
                                    addressAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            addressAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (baseEntity instanceof PersonRoleEntity) {
                // Role replies are built by showRole: PersonRoleEntity gives a list of roles,
                // RoleUserEntity gives the people of a role.
                PersonRoleEntity person = (PersonRoleEntity) baseEntity;
                showRole(person, null);


            } else if (baseEntity instanceof RoleUserEntity) {
                RoleUserEntity roleUserEntity = (RoleUserEntity) baseEntity;
                showRole(null, roleUserEntity);
            }
        }
    }

    /**
     * Attaches org-listing listeners to the current addressAdapter, with the given rows used for
     * tick changes and select-all. The item click, tick and breadcrumb handlers follow the
     * org-reply handler. Its select-all and tick rules differ from those attached by refreshView,
     * and deselect-all here does not skip locked users.
     */
    public void updateItem(List<OrgAndUserAndRoleEntity> orgAndUserAndRoleEntities) {
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<OrgAndUserAndRoleEntity> orgAndUserAndRoleEntities = adapter.getData();
                OrgAndUserAndRoleEntity item = orgAndUserAndRoleEntities.get(position);
                // Users open their detail page; other rows push a breadcrumb with name, id and
                // position and request that id's children.
                if (item.getType().equals("user")) {
                    openUserDetail(item);
                }  else  {
                    NavigationEntity entity = new NavigationEntity();
                    switch (item.getType()) {
                        case "role":
                            entity.setName(orgAndUserAndRoleEntities.get(position).getLabel());
                            break;
                        case "org":
                            entity.setName(orgAndUserAndRoleEntities.get(position).getOrgName());
                            break;
                        case "user":
                            entity.setName(orgAndUserAndRoleEntities.get(position).getCnName());
                            break;
                    }
                    entity.setId(item.getId());
                    entity.setPosition(position);
                    navigationEntitiesAdapter.add(entity);
                    navigationAdapter.setNewData(navigationEntitiesAdapter);
                    navigationAdapter.notifyDataSetChanged();
                    navigationRecycle.scrollToPosition(navigationAdapter.getData().size() - 1);
                    showDialog();
                    p.requestGetOrg(item.getId());
                }
            }
        });
        // Tick handler with the same rules for orgs, roles, locked users, the cap and maxNum 1 as
        // the one attached in refreshView.
        addressAdapter.setItemChckeListener(new AddressAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(OrgAndUserAndRoleEntity orgEntity, boolean isCheck, int mposition) {
                boolean isnormalCheck = true;
                switch (orgEntity.getType()){
                    case "org":
                        CheckBean.CheckOrgList checkOrgList = new CheckBean.CheckOrgList(orgEntity.getId(),orgEntity.getOrgName() + "(" + orgEntity.getUserNum() + ")",orgEntity.getUserNum());
                        if (isCheck){
                            if (allCheckBean.getCheckOrgList() == null){
                                allCheckBean.setCheckOrgList(new ArrayList<>());
                            }
                            allCheckBean.getCheckOrgList().add(checkOrgList);
                        }else{
                            for (int i = 0;i<allCheckBean.getCheckOrgList().size();i++){
                                if(allCheckBean.getCheckOrgList().get(i).getId() == orgEntity.getId()){
                                    allCheckBean.getCheckOrgList().remove(i);
                                }
                            }
                        }
                        break;
                    case "user":
                        // Locked, preselected users return true without touching the selection.
                        if(cantCheckBean != null){
                            if(cantCheckBean.getCheckUserList() != null){
                                for (int i = 0; i < cantCheckBean.getCheckUserList().size();i++){
                                    if (orgEntity.getType().equals("user")){
                                        if(orgEntity.getId() == cantCheckBean.getCheckUserList().get(i).getId()){
                                            isnormalCheck = true;
                                            return isnormalCheck;
                                        }
                                    }
                                }
                            }
                        }

                        if (isCheck) {
                            if (allCheckBean.getCheckUserList() == null){
                                allCheckBean.setCheckUserList(new ArrayList<>());
                            }
                            if (comConFigBean.getMaxNum() == 0 || allCheckBean.getCheckUserList().size()< comConFigBean.getMaxNum()){
                                CheckBean.CheckUserList checkUserList = new CheckBean.CheckUserList(orgEntity.getId(),orgEntity.getCnName());
                                OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntities.get(mposition);
                                orgAndUserAndRoleEntity.setCheck(true);
                                orgAndUserAndRoleEntities.set(mposition,orgAndUserAndRoleEntity);
                                allCheckBean.getCheckUserList().add(checkUserList);
                                checked.setText(allCheckBean.getCheckUserList().size()+"");
                                // The box is ticked when the number of listed user rows equals the
                                // selection size. For example, 3 listed users and 3 picks tick it,
                                // even if one of those picks belongs to another org.
                                int count = 0;
                                for (int i = 0;i<orgAndUserAndRoleEntities.size();i++){
                                    if (orgAndUserAndRoleEntities.get(i).getType().equals("user")){
                                        count++;
                                    }
                                }
                                if (count != -1){
                                    if (count == allCheckBean.getCheckUserList().size()){
                                        allCheckBox.setChecked(true);
                                    }else {
                                        allCheckBox.setChecked(false);
                                    }
                                }
                                if (orgUserRv.isComputingLayout()) {
                                    orgUserRv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            addressAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    addressAdapter.notifyDataSetChanged();
                                }
                            }else if (comConFigBean.getMaxNum() == 1) {
                                for (int i = 0; i< orgAndUserAndRoleEntities.size(); i++){
                                    orgAndUserAndRoleEntities.get(i).setCheck(false);
                                    if (orgAndUserAndRoleEntities.get(i).getId() == orgEntity.getId()){
                                        orgAndUserAndRoleEntities.get(i).setCheck(true);
                                    }
                                }
                                if (allCheckBean.getCheckUserList() != null){
                                    allCheckBean.getCheckUserList().clear();
                                }else{
                                    allCheckBean.setCheckUserList(new ArrayList<>());
                                }
                                CheckBean.CheckUserList checkUserList = new CheckBean.CheckUserList(orgEntity.getId(),orgEntity.getCnName());
                                allCheckBean.getCheckUserList().add(checkUserList);
                                addressAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(AddressActivity.this, "最多只能选择" + comConFigBean.getMaxNum() + "个联系人", Toast.LENGTH_SHORT).show();
                                isnormalCheck = false;
                            }
                        } else {
                            // Unticking removes the id from the selection and unticks the row at
                            // mposition.
                            for (int i = 0; i< allCheckBean.getCheckUserList().size(); i++) {
                                if (orgEntity.getId() == allCheckBean.getCheckUserList().get(i).getId()) {
                                    OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntities.get(mposition);
                                    orgAndUserAndRoleEntity.setCheck(false);
                                    orgAndUserAndRoleEntities.set(mposition,orgAndUserAndRoleEntity);
                                    allCheckBean.getCheckUserList().remove(i);
                                }
                            }
                            checked.setText(allCheckBean.getCheckUserList().size()+"");
                            // Same minus-one count as in refreshView: the box is ticked when the
                            // selection size equals the number of listed users.
                            int count = -1;
                            for (int i = 0;i<orgAndUserAndRoleEntities.size();i++){
                                if (orgAndUserAndRoleEntities.get(i).getType().equals("user")){
                                    count++;
                                }
                            }
                            if (count != -1){
                                if (count == allCheckBean.getCheckUserList().size() - 1){
                                    allCheckBox.setChecked(true);
                                }else {
                                    allCheckBox.setChecked(false);
                                }
                            }
                        }
                        if (orgUserRv.isComputingLayout()) {
                            orgUserRv.post(new Runnable() {
                                @Override
                                public void run() {
                                    addressAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            addressAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "role":
                        // Roles are stored as id and label and removed by label.
                        CheckBean.CheckRoleList roleList = new CheckBean.CheckRoleList(orgEntity.getId(),orgEntity.getLabel());
                        if (isCheck){
                            if (allCheckBean.getCheckRoleList() == null){
                                allCheckBean.setCheckRoleList(new ArrayList<>());
                            }
                            allCheckBean.getCheckRoleList().add(roleList);
                        }else{
                            for (int i = 0;i<allCheckBean.getCheckRoleList().size();i++){
                                if(orgEntity.getLabel().equals(allCheckBean.getCheckRoleList().get(i).getLabel())){
                                    allCheckBean.getCheckRoleList().remove(i);
                                }
                            }
                        }
                        break;
                }
                return isnormalCheck;
            }
        });
        // Trims the breadcrumb to the tapped entry and reloads that level: the company root
        // reloads the org list, other entries their org by id.
        navigationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<NavigationEntity> navigationEntities = adapter.getData();
                List<NavigationEntity> newNavigation = new ArrayList<>();
                NavigationEntity entity = navigationEntities.get(position);
                if (position <= 0){
                    finish();
                }
                // Entries up to and including the tapped one are kept.
                for (int i = 0; i < position + 1; i++) {
                    newNavigation.add(navigationEntitiesAdapter.get(i));
                }
                navigationEntitiesAdapter.clear();
                navigationEntitiesAdapter.addAll(newNavigation);
                navigationAdapter.notifyDataSetChanged();
                if (entity.getPosition() == -1) {
                    showDialog();
                    p.requestOrgList();
                } else {
                    int xsIndex = entity.getId();
                    showDialog();
                    p.requestGetOrg(entity.getId());
                }
            }
        });
        // Select-all here walks the listed users in order and adds each while the selection is
        // below maxNum. At the cap it unticks the box, shows the cap and stops. For example,
        // maxNum 5 with 2 already picked adds the first 3 user rows.
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allCheckBox.isChecked()) {
                    for (int mf = 0; mf < orgAndUserAndRoleEntities.size(); mf++) {
                        if (orgAndUserAndRoleEntities.get(mf).getType().equals("user")) {
                            for (int k = 0; k < allCheckBean.getCheckUserList().size(); k++) {
                                if (orgAndUserAndRoleEntities.get(mf).getId() == allCheckBean.getCheckUserList().get(k).getId()) {
                                    break;
                                }
                            }
                        }
                    }
                    for (int mf = 0; mf < orgAndUserAndRoleEntities.size(); mf++) {
                        if (orgAndUserAndRoleEntities.get(mf).getType().equals("user")) {
                            // The cap is checked before each add.
                            if (allCheckBean.getCheckUserList().size() >= comConFigBean.getMaxNum()){
                                allCheckBox.setChecked(false);
                                ToastUtils.showMsg("最多只能选择"+ comConFigBean.getMaxNum() +"个联系人");
                                break;
                            }
                            CheckBean.CheckUserList checkUserList = new CheckBean.CheckUserList(orgAndUserAndRoleEntities.get(mf).getId(),orgAndUserAndRoleEntities.get(mf).getCnName());
                            // Each user is stored as id plus cnName and its row ticked.
                            allCheckBean.getCheckUserList().add(checkUserList);
                            checked.setText(allCheckBean.getCheckUserList().size()+"");
                            allCheckBox.setChecked(true);
                            OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntities.get(mf);
                            orgAndUserAndRoleEntity.setCheck(true);
                            orgAndUserAndRoleEntities.set(mf,orgAndUserAndRoleEntity);
                            if (orgUserRv.isComputingLayout()) {
                                orgUserRv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        addressAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                addressAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // Deselect-all unticks every listed user and drops their ids from the
                    // selection; picks from other listings remain.
                    allCheckBox.setChecked(false);
                    for (int mf = 0; mf < orgAndUserAndRoleEntities.size(); mf++) {
                        if (orgAndUserAndRoleEntities.get(mf).getType().equals("user")) {
                            orgAndUserAndRoleEntities.get(mf).setCheck(false);
                            for (int k = 0; k < (allCheckBean.getCheckUserList()).size(); k++) {
                                if (allCheckBean.getCheckUserList().get(k).getId() == orgAndUserAndRoleEntities.get(mf).getId()) {
                                    allCheckBean.getCheckUserList().remove(k);
                                }
                            }
                        }
                    }
                    // The counter shows the remaining picks.
                    checked.setText(allCheckBean.getCheckUserList().size()+"");
                }
                // One final redraw, guarded against a layout in progress.
                if (orgUserRv.isComputingLayout()) {
                    orgUserRv.post(new Runnable() {
                        @Override
                        public void run() {
                            addressAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    addressAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds a role-tree listing: role rows from a PersonRoleEntity and user rows from a
     * RoleUserEntity. refreshView passes one of the two and null for the other. It then installs a
     * new adapter with tick, drill-in and breadcrumb listeners. Neither the select-all box's state
     * nor its listener is set here.
     */
    public void showRole(PersonRoleEntity personRoleEntitie, RoleUserEntity roleUserEntitie) {
        List<OrgAndUserAndRoleEntity> orgAndUserAndRoleEntities = new ArrayList<>();
        if (personRoleEntitie != null) {
            // Role rows keep id, label and value; value decides how a tap on the row drills in.
            for (int i = 0; i < personRoleEntitie.getData().size(); i++) {
                OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = new OrgAndUserAndRoleEntity();
                orgAndUserAndRoleEntity.setId(personRoleEntitie.getData().get(i).getId());
                orgAndUserAndRoleEntity.setLabel(personRoleEntitie.getData().get(i).getLabel());
                orgAndUserAndRoleEntity.setValue(personRoleEntitie.getData().get(i).getValue());
                orgAndUserAndRoleEntity.setType("role");
                // Role rows get checkboxes unless the capped inrole branch turned roleCheck off.
                orgAndUserAndRoleEntity.setShowCheck(roleCheck);
                orgAndUserAndRoleEntities.add(orgAndUserAndRoleEntity);
            }
        }
        if (roleUserEntitie != null) {
            // User rows get the same cache refresh, avatar choice and tick lookup as in the org
            // listing. UserShow does not gate them here, but their checkbox still follows
            // UserCheck.
            List<OrgUserEntity> users = roleUserEntitie.getData().getUsers();
            for (int j = 0; j < users.size(); j++) {
                UserInfoBean userInfos = CallBackUtils.loadOneUser(users.get(j).getId());
                OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = new OrgAndUserAndRoleEntity();
                orgAndUserAndRoleEntity.setId(users.get(j).getId());
                orgAndUserAndRoleEntity.setPost(users.get(j).getPost());
                orgAndUserAndRoleEntity.setType("user");
                orgAndUserAndRoleEntity.setShowCheck(UserCheck);
                orgAndUserAndRoleEntity.setShow(UserShow);
                orgAndUserAndRoleEntity.setCnName(users.get(j).getCnName());
                if (userInfos != null) {
                    // An unchanged cached record is left as it is, and no photo is set on the row
                    // here.
                    if (userInfos.getUpdateTime() == users.get(j).getUpdateTime()) {

                    } else {
                        // A changed user is rebuilt from the role reply, given a text avatar named
                        // by nickName or cnName, and stored. The row shows the server photo when
                        // there is one, else the avatar.
                        UserInfoBean userInfoBean = new UserInfoBean(users.get(j).getId(), users.get(j).getUserName(), users.get(j).getCnName(), users.get(j).getNickName(), users.get(j).getPhoto(),
                                users.get(j).getUserStatus(), users.get(j).getLastLoginTime(), users.get(j).getBadgeNo(), "", users.get(j).getPostName(), "", users.get(j).getSuperiorId(),
                                users.get(j).getPhone(), users.get(j).getEmail(), users.get(j).getRemark(), users.get(j).getCreatedTime(), System.currentTimeMillis(), null, null, SpUtils.readIntData("con_id"));
                        File file;
                        if (users.get(j).getNickName() != null && !users.get(j).getNickName().equals("")) {
                            File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                                    users.get(j).getNickName());
                            file = TextHeadUtils.createView(this, 180, 180,
                                    users.get(j).getCnName(), file1);
                        } else {
                            File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                                    users.get(j).getCnName());
                            file = TextHeadUtils.createView(this, 180, 180, users.get(j).getCnName(), file1);
                        }
                        if (users.get(j).getPhoto() != null && !users.get(j).getPhoto().equals("")) {
                            orgAndUserAndRoleEntity.setPhoto(HttpImpl.FileUrl + users.get(j).getPhoto());
                        } else {
                            orgAndUserAndRoleEntity.setPhoto(file.getAbsolutePath());
                        }
                        userInfoBean.setInitialHead(file.getAbsolutePath());
                        CallBackUtils.insertUserInfo(userInfoBean);
                    }
                } else {
                    // Not cached: the same build, avatar and store steps as above.
                    UserInfoBean userInfoBean = new UserInfoBean(users.get(j).getId(), users.get(j).getUserName(), users.get(j).getCnName(), users.get(j).getNickName(), users.get(j).getPhoto(),
                            users.get(j).getUserStatus(), users.get(j).getLastLoginTime(), users.get(j).getBadgeNo(), "", users.get(j).getPostName(), "", users.get(j).getSuperiorId(),
                            users.get(j).getPhone(), users.get(j).getEmail(), users.get(j).getRemark(), users.get(j).getCreatedTime(), System.currentTimeMillis(), null, null, SpUtils.readIntData("con_id"));
                    File file;
                    if (users.get(j).getNickName() != null && !users.get(j).getNickName().equals("")) {
                        File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                                users.get(j).getNickName());
                        file = TextHeadUtils.createView(this, 180, 180,
                                users.get(j).getCnName(), file1);
                    } else {
                        File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                                users.get(j).getCnName());
                        file = TextHeadUtils.createView(this, 180, 180, users.get(j).getCnName(), file1);
                    }
                    if (users.get(j).getPhoto() != null && !users.get(j).getPhoto().equals("")) {
                        orgAndUserAndRoleEntity.setPhoto(HttpImpl.FileUrl + users.get(j).getPhoto());
                    } else {
                        orgAndUserAndRoleEntity.setPhoto(file.getAbsolutePath());
                    }
                    userInfoBean.setInitialHead(file.getAbsolutePath());
                    CallBackUtils.insertUserInfo(userInfoBean);
                }
                // Ticked when the user's id is already in the selection.
                boolean isSame = false;
                if (allCheckBean.getCheckUserList().size()>0){
                    for (int k = 0;k<allCheckBean.getCheckUserList().size();k++){
                        if(allCheckBean.getCheckUserList().get(k).getId()==users.get(j).getId()){
                            isSame = true;
                            break;
                        }else{
                            isSame = false;
                        }
                    }
                }else{
                    isSame = false;
                }
                orgAndUserAndRoleEntity.setCheck(isSame);
                orgAndUserAndRoleEntities.add(orgAndUserAndRoleEntity);
            }
        }
        // A new adapter for this level, with a one-column vertical layout as in the org listing.
        addressAdapter = new AddressAdapter(orgAndUserAndRoleEntities);
        orgUserRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        orgUserRv.setAdapter(addressAdapter);
        // Tick handler with the same rules as the org listing. Locked users pass unchanged, users
        // are capped by maxNum, and orgs and roles are added, or dropped by id and by label.
        addressAdapter.setItemChckeListener(new AddressAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(OrgAndUserAndRoleEntity orgEntity, boolean isCheck, int mposition) {
                boolean isnormalCheck = true;
                switch (orgEntity.getType()){
                    case "org":
                        CheckBean.CheckOrgList checkOrgList = new CheckBean.CheckOrgList(orgEntity.getId(),orgEntity.getOrgName() + "(" + orgEntity.getUserNum() + ")",orgEntity.getUserNum());
                        if (isCheck){
                            if (allCheckBean.getCheckOrgList() == null){
                                allCheckBean.setCheckOrgList(new ArrayList<>());
                            }
                            allCheckBean.getCheckOrgList().add(checkOrgList);
                        }else{
                            for (int i = 0;i<allCheckBean.getCheckOrgList().size();i++){
                                if(allCheckBean.getCheckOrgList().get(i).getId() == orgEntity.getId()){
                                    allCheckBean.getCheckOrgList().remove(i);
                                }
                            }
                        }
                        break;
                    case "user":
                        // Locked, preselected users return true at once.
                        if(cantCheckBean != null){
                            if(cantCheckBean.getCheckUserList() != null){
                                for (int i = 0; i < cantCheckBean.getCheckUserList().size();i++){
                                    if (orgEntity.getType().equals("user")){
                                        if(orgEntity.getId() == cantCheckBean.getCheckUserList().get(i).getId()){
                                            isnormalCheck = true;
                                            return isnormalCheck;
                                        }
                                    }
                                }
                            }
                        }

                        if (isCheck) {
                            if (allCheckBean.getCheckUserList() == null){
                                allCheckBean.setCheckUserList(new ArrayList<>());
                            }
                            // Users are accepted below the cap, or always when maxNum is 0.
                            if (comConFigBean.getMaxNum() == 0 || allCheckBean.getCheckUserList().size()< comConFigBean.getMaxNum()){
                                CheckBean.CheckUserList checkUserList = new CheckBean.CheckUserList(orgEntity.getId(),orgEntity.getCnName());
                                OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntities.get(mposition);
                                orgAndUserAndRoleEntity.setCheck(true);
                                orgAndUserAndRoleEntities.set(mposition,orgAndUserAndRoleEntity);
                                allCheckBean.getCheckUserList().add(checkUserList);
                                checked.setText(allCheckBean.getCheckUserList().size()+"");
                                // The box is ticked when the number of listed user rows equals the
                                // selection size.
                                int count = 0;
                                for (int i = 0;i<orgAndUserAndRoleEntities.size();i++){
                                    if (orgAndUserAndRoleEntities.get(i).getType().equals("user")){
                                        count++;
                                    }
                                }
                                if (count != -1){
                                    if (count == allCheckBean.getCheckUserList().size()){
                                        allCheckBox.setChecked(true);
                                    }else {
                                        allCheckBox.setChecked(false);
                                    }
                                }
                                if (orgUserRv.isComputingLayout()) {
                                    orgUserRv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            addressAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    addressAdapter.notifyDataSetChanged();
                                }
                            }else if (comConFigBean.getMaxNum() == 1) {
                                for (int i = 0; i< orgAndUserAndRoleEntities.size(); i++){
                                    orgAndUserAndRoleEntities.get(i).setCheck(false);
                                    if (orgAndUserAndRoleEntities.get(i).getId() == orgEntity.getId()){
                                        orgAndUserAndRoleEntities.get(i).setCheck(true);
                                    }
                                }
                                if (allCheckBean.getCheckUserList() != null){
                                    allCheckBean.getCheckUserList().clear();
                                }else{
                                    allCheckBean.setCheckUserList(new ArrayList<>());
                                }
                                CheckBean.CheckUserList checkUserList = new CheckBean.CheckUserList(orgEntity.getId(),orgEntity.getCnName());
                                allCheckBean.getCheckUserList().add(checkUserList);
                                addressAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(AddressActivity.this, "最多只能选择" + comConFigBean.getMaxNum() + "个联系人", Toast.LENGTH_SHORT).show();
                                isnormalCheck = false;
                            }
                        } else {
                            // Unticking removes the id and unticks the row.
                            for (int i = 0; i< allCheckBean.getCheckUserList().size(); i++) {
                                if (orgEntity.getId() == allCheckBean.getCheckUserList().get(i).getId()) {
                                    OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntities.get(mposition);
                                    orgAndUserAndRoleEntity.setCheck(false);
                                    orgAndUserAndRoleEntities.set(mposition,orgAndUserAndRoleEntity);
                                    allCheckBean.getCheckUserList().remove(i);
                                }
                            }
                            checked.setText(allCheckBean.getCheckUserList().size()+"");
                            // Minus-one count: the box is ticked when the selection size equals
                            // the number of listed users.
                            int count = -1;
                            for (int i = 0;i<orgAndUserAndRoleEntities.size();i++){
                                if (orgAndUserAndRoleEntities.get(i).getType().equals("user")){
                                    count++;
                                }
                            }
                            if (count != -1){
                                if (count == allCheckBean.getCheckUserList().size() - 1){
                                    allCheckBox.setChecked(true);
                                }else {
                                    allCheckBox.setChecked(false);
                                }
                            }
                        }
                        if (orgUserRv.isComputingLayout()) {
                            orgUserRv.post(new Runnable() {
                                @Override
                                public void run() {
                                    addressAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            addressAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "role":
                        // Roles are stored as id and label and removed by label.
                        CheckBean.CheckRoleList roleList = new CheckBean.CheckRoleList(orgEntity.getId(),orgEntity.getLabel());
                        if (isCheck){
                            if (allCheckBean.getCheckRoleList() == null){
                                allCheckBean.setCheckRoleList(new ArrayList<>());
                            }
                            allCheckBean.getCheckRoleList().add(roleList);
                        }else{
                            for (int i = 0;i<allCheckBean.getCheckRoleList().size();i++){
                                if(orgEntity.getLabel().equals(allCheckBean.getCheckRoleList().get(i).getLabel())){
                                    allCheckBean.getCheckRoleList().remove(i);
                                }
                            }
                        }
                        break;
                }
                return isnormalCheck;
            }
        });
        // Tapping a user opens their detail page. Tapping a role drills into it and pushes a
        // breadcrumb.
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<OrgAndUserAndRoleEntity> orgAndUserAndRoleEntities = adapter.getData();
                OrgAndUserAndRoleEntity item = orgAndUserAndRoleEntities.get(position);
                if (item.getType().equals("user")) {
                    openUserDetail(item);
                } else {
                    // A role with a value requests the role list by that value; a role without one
                    // requests the role-and-user list by its id.
                    if (item.getValue() != null) {
                        showDialog();
                        p.requestRoleList(item.getValue());
                    } else {
                        showDialog();
                        p.requestRoleAndUserList(item.getId());
                    }
                    // The breadcrumb stores id, label, value and row position, so a later tap on
                    // it can request the role list by value.
                    NavigationEntity entity = new NavigationEntity();
                    entity.setId(item.getId());
                    entity.setName(item.getLabel());
                    entity.setValue(item.getValue());
                    entity.setPosition(position);
                    navigationEntitiesAdapter.add(entity);
                    navigationAdapter.setNewData(navigationEntitiesAdapter);
                    navigationAdapter.notifyDataSetChanged();
                    Log.i("qwer", "onItemChildClick: ");
                    // Posted twice, so the scroll runs after the breadcrumb change has been handed
                    // to the list.
                    navigationRecycle.post(new Runnable() {
                        @Override
                        public void run() {
                            navigationRecycle.post(new Runnable() {
                                @Override
                                public void run() {
                                    navigationRecycle.scrollToPosition(navigationAdapter.getData().size() - 1);
                                }
                            });
                        }
                    });
                    // The current rows are redrawn at once; the reply then replaces the adapter.
                    if (orgUserRv.isComputingLayout()) {
                        orgUserRv.post(new Runnable() {
                            @Override
                            public void run() {
                                addressAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        addressAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Breadcrumb taps in a role listing. Index 0 finishes the screen. Any other tap empties
        // the shown rows, trims the trail and requests the role list by the entry's value. No
        // loading dialog is shown, and the company root entry gets no separate case here.
        navigationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<NavigationEntity> navigationEntities = adapter.getData();
                List<NavigationEntity> newNavigation = new ArrayList<>();
                NavigationEntity entity = navigationEntities.get(position);
                if (position <= 0){
                    finish();
                    return;
                }
                // Clearing the rows this listing holds empties the screen until the reply rebuilds
                // it.
                orgAndUserAndRoleEntities.clear();
                for (int i = 0; i < position + 1; i++) {
                    newNavigation.add(navigationEntitiesAdapter.get(i));
                }
                navigationEntitiesAdapter.clear();
                navigationEntitiesAdapter.addAll(newNavigation);

                p.requestRoleList(entity.getValue());
                if (orgUserRv.isComputingLayout()) {
                    orgUserRv.post(new Runnable() {
                        @Override
                        public void run() {
                            addressAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    addressAdapter.notifyDataSetChanged();
                }
                // The trimmed trail is handed back to the breadcrumb adapter and redrawn.
                navigationAdapter.setNewData(navigationEntitiesAdapter);
                navigationAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Request code 404 is the search screen started from the org header with the selection. Result
     * 1012 takes the search's selection and stays here, while 1013 takes it and returns it to the
     * caller at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 404 && resultCode == 1012) {
            String orgAndUserAndRoleEntities = data.getExtras().getString("searchCheck");
            // Search answers with a CheckBean JSON under searchCheck. Only its user list is read,
            // so org and role picks made on this screen stay as they are.
            CheckBean orgAndUserAndRoleEntity = myGson.fromJson(orgAndUserAndRoleEntities,CheckBean.class);
            // Search was handed the whole selection, so its answer replaces it (users unticked
            // there are dropped).
            allCheckBean.getCheckUserList().clear();
            // Duplicate ids from search are added once: [5, 7, 5] becomes [5, 7], with labels
            // taken from the search entries.
            for (int i = 0;i<orgAndUserAndRoleEntity.getCheckUserList().size();i++){
                boolean isSame = false;
                for (int j = 0;j<allCheckBean.getCheckUserList().size();j++){
                    if(orgAndUserAndRoleEntity.getCheckUserList().get(i).getId() == allCheckBean.getCheckUserList().get(j).getId()){
                        isSame = true;
                    }
                }
                if(!isSame){
                    allCheckBean.getCheckUserList().add(new CheckBean.CheckUserList(orgAndUserAndRoleEntity.getCheckUserList().get(i).getId(),orgAndUserAndRoleEntity.getCheckUserList().get(i).getLabel()));
                }
            }
            checked.setText(allCheckBean.getCheckUserList().size()+"");
            // the listed users' ticks follow the new selection
            if (addressAdapter != null) {
                for (OrgAndUserAndRoleEntity row : addressAdapter.getData()) {
                    if (row.getType().equals("user")) {
                        boolean isSame = false;
                        for (int j = 0; j < allCheckBean.getCheckUserList().size(); j++) {
                            // Each comparison is ORed in, so any match ticks the row.
                            isSame |= row.getId() == allCheckBean.getCheckUserList().get(j).getId();
                        }
                        row.setCheck(isSame);
                    }
                }
                addressAdapter.notifyDataSetChanged();
            }
        }else if (requestCode == 404 && resultCode == 1013){
            String orgAndUserAndRoleEntities = data.getExtras().getString("searchCheck");
            CheckBean orgAndUserAndRoleEntity = myGson.fromJson(orgAndUserAndRoleEntities,CheckBean.class);
            // The user list is replaced by the search's users, with duplicates dropped; org and
            // role lists are kept.
            allCheckBean.getCheckUserList().clear();
            for (int i = 0;i<orgAndUserAndRoleEntity.getCheckUserList().size();i++){
                boolean isSame = false;
                for (int j = 0;j<allCheckBean.getCheckUserList().size();j++){
                    if(orgAndUserAndRoleEntity.getCheckUserList().get(i).getId() == allCheckBean.getCheckUserList().get(j).getId()){
                        isSame = true;
                    }
                }
                if(!isSame){
                    allCheckBean.getCheckUserList().add(new CheckBean.CheckUserList(orgAndUserAndRoleEntity.getCheckUserList().get(i).getId(),orgAndUserAndRoleEntity.getCheckUserList().get(i).getLabel()));
                }
            }
            checked.setText(allCheckBean.getCheckUserList().size()+"");
            String orgEntity = myGson.toJson(allCheckBean);
            Intent intent = new Intent();
            intent.putExtra("addressCheck", orgEntity);
            // The caller receives the whole selection, including orgs and roles picked before
            // searching.
            setResult(102, intent);
            finish();
        }
    }

    @Override
    public void initView() {
        navigationRecycle = findViewById(R.id.navigation_recycle);
        orgUserRv = findViewById(R.id.org_user_rv);
        checkView = findViewById(R.id.check_view);
        checked = findViewById(R.id.checked);
        checkcon = findViewById(R.id.checkcon);
        commitBtn = findViewById(R.id.commit_btn);
        // Confirm: serialises the whole working selection (users, orgs and roles) to JSON and
        // finishes with result 102.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orgEntity = myGson.toJson(allCheckBean);
                Intent intent = new Intent();
                intent.putExtra("addressCheck", orgEntity);
                setResult(102, intent);
                finish();
            }
        });
        finishChange = findViewById(R.id.finish_change);
        // Same result as commitBtn; finishChange is the confirm action made visible in uncapped
        // mode.
        finishChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orgEntity = myGson.toJson(allCheckBean);
                Intent intent = new Intent();
                intent.putExtra("addressCheck", orgEntity);
                setResult(102, intent);
                finish();
            }
        });
        allCheck = findViewById(R.id.all_check);
        allCheckBox = findViewById(R.id.all_checkBox);
        orgHead = findViewById(R.id.org_head);
        // Opens SearchUserActivity for a result with request code 404; onActivityResult handles
        // its answers 1012 and 1013.
        orgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                String entity = myGson.toJson(allCheckBean);
                bundle.putString("searchUserType", "org");
                // The "checkBeaned" entry carries the working selection (allCheckBean); it is sent
                // only when this screen picks (has a config), so that search only browses otherwise.
                if (comConFigBean != null){
                    bundle.putString("checkBeaned",entity);
                }else {
                    bundle.putString("checkBeaned",null);
                }
                // The locked users are sent with or without a config.
                bundle.putString("cantCheckBean",new Gson().toJson(cantCheckBean));
                if (comConFigBean != null){
                    // maxNum is sent only with a config; without one the key is absent from the
                    // bundle.
                    bundle.putInt("maxNum", comConFigBean.getMaxNum());
                }
                Intent intent = new Intent(AddressActivity.this, SearchUserActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 404);
            }
        });
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setVisibility(View.VISIBLE);
        // Back finishes without setResult, so the caller receives no selection.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectEdUser = findViewById(R.id.selectEd_user);
    }

    @Override
    public void inject() {
        // Builds the Dagger component with a PresonModels module bound to this view, and injectOrg
        // injects into this activity.
        DaggerPresonComponent.builder()
                .presonModels(new PresonModels(this))
                .build().injectOrg(this);
    }

    /**
     * Opens the detail page with cnName as username and id as userid; the selection is left
     * unchanged.
     */
    private void openUserDetail(OrgAndUserAndRoleEntity orgUserEntity) {
        Bundle bundle = new Bundle();
        bundle.putString("username", orgUserEntity.getCnName());
        bundle.putInt("userid", orgUserEntity.getId());
        startPage(bundle, UserDetailActivity.class);
    }

    /**
     * True when the user id belongs to the caller's preselection, whose rows ignore toggles.
     */
    private boolean isLocked(int id) {
        // With no preselection cantCheckBean holds an empty user list, and a preselection JSON
        // without users leaves that list null; in both cases no user is locked.
        if (cantCheckBean != null && cantCheckBean.getCheckUserList() != null) {
            for (int i = 0; i < cantCheckBean.getCheckUserList().size(); i++) {
                if (cantCheckBean.getCheckUserList().get(i).getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initData() {
        // Seeds the breadcrumb with two fixed entries before any reply arrives. Index 0 is the
        // title with position -2, and tapping it finishes the screen. Index 1 is the company root
        // with position -1, named from SpUtils companyName; tapping it in an org listing reloads
        // the top-level org list.
        NavigationEntity navigationEntity = new NavigationEntity();
        navigationEntity.setPosition(-2);
        navigationEntity.setName("选择联系人");
        navigationEntitiesAdapter.add(navigationEntity);
        NavigationEntity navigationEntity1 = new NavigationEntity();
        navigationEntity1.setPosition(-1);
        navigationEntity1.setName(SpUtils.readData("companyName"));
        navigationEntitiesAdapter.add(navigationEntity1);
        navigationAdapter = new NavigationAdapter(navigationEntitiesAdapter);
        // One horizontal row, so the trail reads from left to right.
        navigationRecycle.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        navigationRecycle.setAdapter(navigationAdapter);
    }

    @Override
    public void netWorkError(Context context) {
        // Shows the shared network error dialog for the given context.
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void outLogin() {
        // The toast is posted to the UI thread. The stored token is then cleared, this screen
        // finishes and the login page opens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMsg("您的身份信息已过期，请重新登录");
            }
        });
        SpUtils.saveData("token_key", null);
        finish();
        startPage(LoginActivity.class);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_address;
    }
}
