/*
 * Shows every user in a letter-indexed list and switches to server search results while the search
 * box holds text. When a "checkBeaned" JSON extra is passed, it also lets the user tick contacts
 * and returns them. initData asks the presenter for all users, and refreshView receives both that
 * response and each search response. checkBean holds the running selection: the listeners of both
 * lists add and remove entries in it, and both buttons send it back. cantCheck lists users whose
 * tick cannot change, and maxNum caps how many users can be ticked.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.UserAdapter;
import com.jaldelia.jaldelia.adapter.preson.SearchUserAdapter;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.SearchUserEntity;
import com.jaldelia.jaldelia.entity.preson.UserInfoEntity;
import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.mvp.di.DaggerPresonComponent;
import com.jaldelia.jaldelia.mvp.di.PresonModels;
import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.DividerItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.TitleItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity  extends BaseActivity<PresonPresenter> implements PresonContract.IPresonView {
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private IndexBar indexBarSearch;
    private TextView tvSideBarHintSearch;
    private RecyclerView userList;
    private RecyclerView allUserRv;
    private EditText editProcessUser;
    /**
     * Current search results. This same list object backs the search adapter, so it is cleared and
     * refilled in place.
     */
    private List<UserInfoBean> userInfoBeans = new ArrayList<>();
    /**
     * Users from the all-users response, each taken from local storage when present and otherwise
     * built and stored. loadUser turns them into rows.
     */
    private List<UserInfoBean> allUserInfoBeans = new ArrayList<>();
    private SearchUserAdapter adapter;
    private LinearLayout searchUserLl;
    private FrameLayout allUserFl;
    private SearchView searchView;
    private TextView finishChange;
    private LinearLayoutManager mManager;
    private TitleItemDecoration mDecoration;
    private UserAdapter userAdapter;
    private RelativeLayout checkView;
    /**
     * True only when checkBean was parsed in initView. It turns on check boxes and the
     * selected-count bar.
     */
    private boolean showCheck;
    /**
     * Selection returned to the caller as JSON. initView makes sure its lists are never null.
     */
    private CheckBean checkBean;
    /**
     * Users whose check state the listeners leave alone. It is null when no "cantCheckBean" extra
     * is given.
     */
    private CheckBean cantCheck;
    private Button commitBtn;
    private TextView checked;
    private TextView checkcon;
    private int maxNum;

    /**
     * Handles the two presenter responses: the all-users list (UserInfoEntity) and search results
     * (SearchUserEntity).
     */
    @Override
    public void refreshView(BaseEntity baseEntity) {
        if (baseEntity instanceof UserInfoEntity) {
            UserInfoEntity  userInfoEntity = (UserInfoEntity) baseEntity;
            if (userInfoEntity != null) {
                if (userInfoEntity.getData() != null) {
                    for (int i = 0; i < userInfoEntity.getData().size(); i++) {
                        // A null lookup means this id is not in local storage yet, so a record is
                        // built, given an avatar and inserted.
                        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(userInfoEntity.getData().get(i).getId());
                        if (userInfoBean == null) {
                            // Each org and role object is turned into a JSON string, because the
                            // stored record keeps them as string lists.
                            List<String> orgs = new ArrayList<>();
                            List<String> roles = new ArrayList<>();
                            for (int oi = 0; oi < userInfoEntity.getData().get(i).getOrgs().size(); oi++) {
                                String jsonOrgs = new Gson().toJson(userInfoEntity.getData().get(i).getOrgs().get(oi));
                                orgs.add(jsonOrgs);
                            }
                            for (int ri = 0; ri < userInfoEntity.getData().get(i).getRoles().size(); ri++) {
                                String jsonRoles = new Gson().toJson(userInfoEntity.getData().get(i).getRoles().get(ri));
                                roles.add(jsonRoles);
                            }
                            // The last three arguments are the current time in milliseconds, the
                            // org and role string lists, and the int read from preferences under
                            // "con_id".
                            UserInfoBean userInfoBean1 = new UserInfoBean(userInfoEntity.getData().get(i).getId(),
                                    userInfoEntity.getData().get(i).getUserName(),
                                    userInfoEntity.getData().get(i).getCnName(),
                                    userInfoEntity.getData().get(i).getNickName(),
                                    userInfoEntity.getData().get(i).getPhoto(),
                                    userInfoEntity.getData().get(i).getUserStatus(),
                                    userInfoEntity.getData().get(i).getLastLoginTime(),
                                    userInfoEntity.getData().get(i).getBadgeNo(),
                                    userInfoEntity.getData().get(i).getAreaCode(),
                                    userInfoEntity.getData().get(i).getPostName(),
                                    userInfoEntity.getData().get(i).getSupName(),
                                    userInfoEntity.getData().get(i).getSuperiorId(),
                                    userInfoEntity.getData().get(i).getPhone(),
                                    userInfoEntity.getData().get(i).getEmail(),
                                    userInfoEntity.getData().get(i).getRemark(),
                                    userInfoEntity.getData().get(i).getCreatedTime(),
                                    System.currentTimeMillis(),
                                    orgs,
                                    roles,
                                    SpUtils.readIntData("con_id"));
                            File file;
                            // The avatar file is named after cnName when the nickname is null or
                            // empty, and after the nickname otherwise. The text drawn is cnName in
                            // both cases.
                            if (userInfoEntity.getData().get(i).getNickName() == null || userInfoEntity.getData().get(i).getNickName().equals("")){
                                File files = headFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()), userInfoEntity.getData().get(i).getCnName());
                                // Draws a 180x180 text avatar into the given file. Its path
                                // becomes the initial head, which loadUser uses when a user has no
                                // photo.
                                file = TextHeadUtils.createView(this, 180, 180, userInfoEntity.getData().get(i).getCnName(), files);
                            }else {
                                File files = headFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()), userInfoEntity.getData().get(i).getNickName());
                                file = TextHeadUtils.createView(this, 180, 180, userInfoEntity.getData().get(i).getCnName(), files);
                            }
                            userInfoBean1.setInitialHead(file.getAbsolutePath());
                            CallBackUtils.insertUserInfo(userInfoBean1);
                            allUserInfoBeans.add(userInfoBean1);
                        }else {
                            allUserInfoBeans.add(userInfoBean);
                        }
                    }
                }
            }
            // This runs even when the response has no data, so the loading dialog from initData is
            // still hidden.
            loadUser();
        }else if (baseEntity instanceof SearchUserEntity){
            SearchUserEntity searchUserEntity = (SearchUserEntity) baseEntity;
            // Each search response replaces the previous results.
            userInfoBeans.clear();
            if (searchUserEntity != null){
                if (searchUserEntity.getData() != null){
                    for (int i = 0; i < searchUserEntity.getData().size(); i++) {
                        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(searchUserEntity.getData().get(i).getId());
                        // Ids not found in local storage are dropped, so search shows only users
                        // already stored, for example from the all-users load.
                        if (userInfoBean != null) {
                            userInfoBean.setCheckEd(false);
                            userInfoBeans.add(userInfoBean);
                        }
                    }
                    // Marks results that are already selected. For example, if the checkBean list
                    // holds ids 3 and 7, a result with id 7 is checked and the others stay
                    // unchecked. With an empty list the inner loop does not run, and the false set
                    // above stands.
                    for (int i = 0; i < userInfoBeans.size(); i++) {
                        userInfoBeans.get(i).setShowCheck(showCheck);
                        if (showCheck) {
                            // checkBean is non-null here, because showCheck is only set when it
                            // was parsed, and its user list was filled in by initView.
                            for (int c = 0; c < checkBean.getCheckUserList().size(); c++) {
                                if (userInfoBeans.get(i).getUserId() == checkBean.getCheckUserList().get(c).getId()) {
                                    userInfoBeans.get(i).setCheckEd(true);
                                    break;
                                }else {
                                    userInfoBeans.get(i).setCheckEd(false);
                                }
                            }
                        }
                    }
                    LogUtils.json(userInfoBeans);
                    // The adapter is created in loadUser. Until then it is null, and the catch
                    // drops the call.
                    try {
                        adapter.setNewData(userInfoBeans);
                        adapter.notifyDataSetChanged();
                    }catch (NullPointerException e){
                    }
                }else {
                    // A response without data leaves the results empty and shows a not-found
                    // toast.
                    userInfoBeans.clear();
                    ToastUtils.showMsg("暂未找到相关用户信息");
                }
            }
        }
    }

    /**
     * Keeps the file directly inside dir. A name with separators or ".." resolves to another
     * parent, so it is replaced by the hex hashCode of the name. For example, "a/b" resolves under
     * dir/a and falls back. An IOException from canonicalisation also falls back.
     */
    private File headFile(File dir, String name) {
        File file = new File(dir, name);
        try {
            File parent = file.getCanonicalFile().getParentFile();
            if (parent != null && parent.equals(dir.getCanonicalFile())) {
                return file;
            }
        } catch (IOException e) {
        }
        return new File(dir, Integer.toHexString(name.hashCode()));
    }

    /**
     * Opens the user detail page with "username" and "userid" extras, the same keys the all-users
     * click handler sets on its Intent.
     */
    private void openUserDetail(int id, String cnName) {
        Bundle bundle = new Bundle();
        bundle.putString("username", cnName);
        bundle.putInt("userid", id);
        startPage(bundle, UserDetailActivity.class);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search_user;
    }

    @Override
    public void initView() {
        // Reads three extras: the selection JSON, the locked-user JSON and the limit.
        Bundle bundle = getIntent().getExtras();
        String checkBeaned = bundle.getString("checkBeaned",null);
        String cantCheckBean = bundle.getString("cantCheckBean",null);
        // Without "maxNum" this is 0: no limit.
        maxNum = bundle.getInt("maxNum");
        // A missing "checkBeaned" gives a null string, which Gson turns into a null checkBean, and
        // the screen is then in browse-only mode.
        checkBean = new Gson().fromJson(checkBeaned,CheckBean.class);
        if (cantCheckBean != null)
            cantCheck = new Gson().fromJson(cantCheckBean,CheckBean.class);
        // Missing lists are replaced with empty ones, so later size calls and loops do not meet
        // null.
        if (cantCheck != null){
            if (cantCheck.getCheckUserList() == null)
                cantCheck.setCheckUserList(new ArrayList<>());
            if (cantCheck.getCheckOrgList() == null)
                cantCheck.setCheckOrgList(new ArrayList<>());
            if (cantCheck.getCheckRoleList() == null)
                cantCheck.setCheckRoleList(new ArrayList<>());
        }
        if (checkBean != null){
            if (checkBean.getCheckUserList() == null)
                checkBean.setCheckUserList(new ArrayList<>());
            if (checkBean.getCheckOrgList() == null)
                checkBean.setCheckOrgList(new ArrayList<>());
            if (checkBean.getCheckRoleList() == null)
                checkBean.setCheckRoleList(new ArrayList<>());
        }
        if (checkBean != null)
            showCheck = true;
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        editProcessUser = findViewById(R.id.edit_process_user);
        userList = findViewById(R.id.user_list);
        allUserRv = findViewById(R.id.all_user_rv);
        indexBarSearch = findViewById(R.id.indexBar_search);
        tvSideBarHintSearch = findViewById(R.id.tvSideBarHint_search);
        searchUserLl = findViewById(R.id.search_user_ll);
        allUserFl = findViewById(R.id.all_user_fl);
        // The net effect is that the all-users frame shows and the search panel is hidden until
        // text is typed.
        allUserFl.setVisibility(View.GONE);
        searchUserLl.setVisibility(View.GONE);
        allUserFl.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.prosen_serach);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editProcessUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears the old results. Non-empty text shows the search panel and
                // sends the trimmed query, so text of only spaces sends an empty query. Empty text
                // goes back to the all-users list.
                userInfoBeans.clear();
                if (!s.toString().equals("")) {
                    searchUserLl.setVisibility(View.VISIBLE);
                    allUserFl.setVisibility(View.GONE);
                    p.reqeustSearchUser(s.toString().trim());
                }else {
                    searchUserLl.setVisibility(View.GONE);
                    allUserFl.setVisibility(View.VISIBLE);
                }

                // The adapter stays null until loadUser has run.
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        finishChange= findViewById(R.id.finish_change);
        // The finish button shows only when a selection was passed in.
        if (checkBeaned != null){
            finishChange.setVisibility(View.VISIBLE);
        }else {
            finishChange.setVisibility(View.GONE);
        }
        finishChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the selection under "searchCheck" with result code 1012. The commit
                // button below sends the same data with 1013.
                String json = new Gson().toJson(checkBean);
                Intent data = new Intent();
                data.putExtra("searchCheck",json);
                setResult(1012,data);
                finish();
            }
        });
        checkView = findViewById(R.id.check_view);
        checked = findViewById(R.id.checked);
        checkcon = findViewById(R.id.checkcon);
        commitBtn = findViewById(R.id.commit_btn);
        // The bar shows the selected count against maxNum. With no limit it shows "0" as the
        // maximum.
        if (showCheck){
            checkView.setVisibility(View.VISIBLE);
            checkcon.setText(""+maxNum);
            try {
                checked.setText("" + checkBean.getCheckUserList().size());
            }catch (NullPointerException e){
            }
        }else {
            checkView.setVisibility(View.GONE);
        }
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String json = new Gson().toJson(checkBean);
                Intent data = new Intent();
                data.putExtra("searchCheck",json);
                setResult(1013,data);
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // The dialog stays up until loadUser hides it after the all-users response.
        showDialog();
        p.requestAllUser("");
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void inject() {
        // Builds the component with a module holding this view, which fills the presenter field p
        // that the other methods call.
        DaggerPresonComponent.builder().presonModels(new PresonModels(this)).build().injectOrg(this);
    }


    /**
     * Rebuilds both lists and their adapters from scratch. It runs after the all-users response
     * and after each tick in the search list, so the all-users check marks follow checkBean.
     */
    public void loadUser(){
        hideDialog();
        List<GrideBean> grideBeans = new ArrayList<>();
        for (int i = 0; i < allUserInfoBeans.size(); i++) {
            GrideBean bean = new GrideBean();
            bean.setName(allUserInfoBeans.get(i).getCnName());
            // An empty or null photo uses the local generated avatar path. Otherwise the photo is
            // appended to HttpImpl.FileUrl.
            if (allUserInfoBeans.get(i).getPhoto() == null || allUserInfoBeans.get(i).getPhoto().equals("")){
                bean.setUsl(allUserInfoBeans.get(i).getInitialHead());
            }else {
                bean.setUsl(HttpImpl.FileUrl + allUserInfoBeans.get(i).getPhoto());
            }
            bean.setUserId(allUserInfoBeans.get(i).getUserId());
            bean.setShowCheck(showCheck);
            boolean contain = false;
            // contain ends true when the user's id is in the selection. For example, with selected
            // ids [2, 5], user 5 breaks out of the loop with true and user 4 ends false.
            if (showCheck){
                try {
                    for (int b = 0; b < checkBean.getCheckUserList().size(); b++) {
                        if (allUserInfoBeans.get(i).getUserId() == checkBean.getCheckUserList().get(b).getId()) {
                            contain = true;
                            break;
                        } else {
                            contain = false;
                        }
                    }
                }catch (NullPointerException e){
                }
            }
            bean.setCheckEd(contain);
            grideBeans.add(bean);
        }
        // A new layout manager is created on each rebuild. The index bar is given this same
        // manager so that tapping a letter scrolls this list.
        mManager = new LinearLayoutManager(this);
        allUserRv.setLayoutManager(mManager);
        mDecoration = new TitleItemDecoration(this, grideBeans);
        // the decorations of the previous build go
        while (allUserRv.getItemDecorationCount() > 0) {
            allUserRv.removeItemDecorationAt(0);
        }
        allUserRv.addItemDecoration(mDecoration);
        allUserRv.addItemDecoration(new DividerItemDecoration(this, 1));
        // The index bar gets the same rows the title decoration groups by letter.
        indexBarSearch.setmPressedShowTextView(tvSideBarHintSearch)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager)
                .setmSourceDatas(grideBeans);
        userAdapter = new UserAdapter(grideBeans);
        allUserRv.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();

        userAdapter.setItemChckeListener(new UserAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(GrideBean gridBean, boolean b, int id) {
                // users that may not be changed are ignored
                if (cantCheck != null) {
                    for (int i = 0; i < cantCheck.getCheckUserList().size(); i++) {
                        // A locked user returns true before anything is changed.
                        if (gridBean.getUserId() == cantCheck.getCheckUserList().get(i).getId()) {
                            return true;
                        }
                    }
                }
                // Returns false only when the limit (maxNum, 0: none) would be exceeded, leaving
                // the selection unchanged. Locked users also return true, but nothing is changed
                // for them.
                if (b) {
                    // For example, with maxNum 3 and three users already selected, a fourth tick
                    // shows a toast and returns false.
                    if (maxNum != 0 && checkBean.getCheckUserList().size() >= maxNum) {
                        ToastUtils.showMsg("最多只能选择"+maxNum+"个联系人");
                        return false;
                    }
                    // The new entry stores the user's id and display name, and the row at position
                    // id is marked checked.
                    checkBean.getCheckUserList().add(new CheckBean.CheckUserList(gridBean.getUserId(),gridBean.getName()));
                    grideBeans.get(id).setCheckEd(true);
                } else {
                        // Removes entries whose id matches the unticked user.
                        for (int c = 0; c < checkBean.getCheckUserList().size(); c++) {
                            if (checkBean.getCheckUserList().get(c).getId() == gridBean.getUserId()) {
                                checkBean.getCheckUserList().remove(c);
                            }
                        }
                    grideBeans.get(id).setCheckEd(false);
                }
                // Updates the selected count and redraws the all-users list.
                checked.setText(""+checkBean.getCheckUserList().size());
                userAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // Wraps the userInfoBeans list itself, so refilling that list and notifying updates the
        // search results.
        adapter = new SearchUserAdapter(userInfoBeans);
        userList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        userList.setAdapter(adapter);
        adapter.setItemChckeListener(new SearchUserAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(UserInfoBean userInfoBean, boolean isCheck, int id) {
                // users that may not be changed are ignored
                if (cantCheck != null) {
                    for (int i = 0; i < cantCheck.getCheckUserList().size(); i++) {
                        if (userInfoBean.getUserId() == cantCheck.getCheckUserList().get(i).getId()) {
                            return true;
                        }
                    }
                }
                // Same lock and limit rules as the all-users listener, applied to search rows.
                if (isCheck) {
                    if (maxNum != 0 && checkBean.getCheckUserList().size() >= maxNum) {
                        ToastUtils.showMsg("最多只能选择"+maxNum+"个联系人");
                        return false;
                    }
                    checkBean.getCheckUserList().add(new CheckBean.CheckUserList(userInfoBean.getUserId(),userInfoBean.getCnName()));
                    userInfoBeans.get(id).setCheckEd(true);
                } else {
                    for (int c = 0; c < checkBean.getCheckUserList().size(); c++) {
                        if (checkBean.getCheckUserList().get(c).getId() == userInfoBean.getUserId()) {
                            checkBean.getCheckUserList().remove(c);
                        }
                    }
                    userInfoBeans.get(id).setCheckEd(false);
                }
                checked.setText(""+checkBean.getCheckUserList().size());
                // Rebuilds the all-users list so its check marks match the changed selection.
                loadUser();
                return true;
            }
        });

        // A tap on a row in the all-users list opens its detail page.
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GrideBean grideBean = (GrideBean) adapter.getData().get(position);
                Intent intent = new Intent(view.getContext(), UserDetailActivity.class);
                intent.putExtra("username", grideBean.getName());
                intent.putExtra("userid", grideBean.getUserId());
                startActivity(intent);
            }
        });
        // A tap on a search result opens the same detail page through openUserDetail.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfoBean userInfoBean = (UserInfoBean) adapter.getData().get(position);
                openUserDetail(userInfoBean.getUserId(), userInfoBean.getCnName());
            }
        });
    }
}
