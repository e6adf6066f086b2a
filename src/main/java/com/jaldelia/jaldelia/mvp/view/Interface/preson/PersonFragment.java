/*
 * Runs the contacts tab: a recent-contacts list plus rows that open the organization picker, user
 * search and groups. In picking mode a choice is returned to the host activity through setResult
 * codes and the host is closed. initView finds the views and loads the recent contacts from the
 * local store. initData runs from onCreateAnimation on entry; it reads the arguments and uses a
 * "json" argument to choose picking mode over browsing. Every child screen is started with request
 * code 303, and onActivityResult routes on the result code to build group-member JSON, merge
 * search selections or forward a group id.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.preson.RecentContactsAdapter;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.mvp.di.DaggerPresonComponent;
import com.jaldelia.jaldelia.mvp.di.PresonModels;
import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.AddGroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatGroupActivity;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends BaseFragment<PresonPresenter> implements PresonContract.IPresonView {

    private TextView toolbarTitle;
    private RelativeLayout orgStructure;
    private RecyclerView orgDepartment;
    private RecentContactsAdapter recentContactsAdapter;
    private LinearLayout orgHead;
    private List<Integer> comId = new ArrayList<>();

    /**
     * Read from the "addUser" argument only in picking mode. onActivityResult maps 2, 1 and 3 to
     * result codes 1030, 1040 and 1050, and any other value to starting AddGroupActivity directly.
     */
    private int addUser;
    /**
     * Set when an enter animation runs initData and cleared by any other animation, so each new
     * entry after an exit reloads the arguments and listeners.
     */
    private boolean isGetData = false;
    private List<ContactsBean> contactsBeans;
    private RelativeLayout mineOrgRl;
    private RelativeLayout mineGroupRl;
    private RelativeLayout checkView;
    private TextView checked;
    private TextView checkcon;
    private Button commitBtn;
    private List<ContactsBean> list = new ArrayList<>();
    /**
     * Holds the "json" argument in picking mode and is passed on to AddressActivity as
     * "comConfig"; otherwise it stays the empty string.
     */
    private String comConfig = "";
    /**
     * JSON of a CheckBean holding the current user selection. Null shows the search header and
     * non-null hides it; result 1012 replaces it with the merged selection.
     */
    private String selectedUser;
    private TextView mineOrgTv;
    private boolean showGroup;
    private TextView comName;
    private ImageView showMenu;
    /**
     * Starts true so conLl stays visible unless the "showCon" argument is false.
     */
    private boolean showCon=true;
    private LinearLayout conLl;
    /**
     * Sent to GroupActivity as "selectedGroup", the same key GroupFragment reads to switch to
     * returning a group id.
     */
    private boolean selectGroup;

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_preson;
    }

    PersonFragment.CallBack callBack;

    /**
     * The host activity is cast to CallBack, so any activity hosting this fragment must implement
     * it or attaching fails with ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        callBack = (PersonFragment.CallBack) getActivity();

    }

    public interface CallBack {
        void check(List<ContactsBean> list);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only an enter animation that comes after a non-enter one, or is the first, runs
        // initData; a second enter in a row does not reload.
        if (enter && !isGetData) {
            isGetData = true;
            initData();
        } else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * All three launchers below use request code 303, so onActivityResult tells their results
     * apart only by result code.
     */
    @Override
    public void initView() {
        toolbarTitle = (TextView) f(R.id.toolbar_title);
        orgStructure = (RelativeLayout) f(R.id.org_structure);
        orgDepartment = (RecyclerView) f(R.id.org_department);
        toolbarTitle.setText(R.string.main_tabbar_phone);
        orgStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("comConfig", comConfig);
                intent.putExtra("rangeData", "");
                intent.putExtra("selectedUser", selectedUser);
                startActivityForResult(intent, 303);
            }
        });

        orgDepartment.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        orgHead = (LinearLayout) f(R.id.org_head);
        orgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("searchUserType", "org");
                bundle.putString("checkBeaned", selectedUser);
                bundle.putString("cantCheckBean", null);
                Intent intent = new Intent(getActivity(), SearchUserActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 303);
            }
        });

        mineOrgRl = (RelativeLayout) f(R.id.mine_org_rl);
        mineOrgTv = (TextView) f(R.id.mine_org_tv);
        mineOrgTv.setText(SpUtils.readData("user_org"));

        mineOrgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("comConfig", comConfig);
                intent.putExtra("rangeData", "");
                intent.putExtra("selectedUser", selectedUser);
                // Unlike the structure row, this launch also passes the stored "user_org" value as
                // "org".
                intent.putExtra("org",SpUtils.readData("user_org"));
                startActivityForResult(intent, 303);
            }
        });

        // A failure here is only printed, leaving contactsBeans null; the adapter is then built
        // with null, and initData's loops skip a null list.
        try {
            contactsBeans = CallBackUtils.loadAllContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }

        recentContactsAdapter = new RecentContactsAdapter(contactsBeans);
        orgDepartment.setAdapter(recentContactsAdapter);
        checkView = (RelativeLayout) f(R.id.check_view);
        checked = (TextView) f(R.id.checked);
        checkcon = (TextView) f(R.id.checkcon);
        commitBtn = (Button) f(R.id.commit_btn);

        mineGroupRl = (RelativeLayout) f(R.id.mine_group_rl);

        mineGroupRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GroupActivity.class);
                String json = selectedUser;

                intent.putExtra("selectedGroup",selectGroup);
                startActivityForResult(intent, 303);
            }
        });

        comName = (TextView) f(R.id.com_name_ad);
        String companyId = SpUtils.readData("companyName");
        comName.setText(companyId);

        conLl = (LinearLayout) f(R.id.con_ll);
        // initData checks this again with the argument value and null-checks conLl, because conLl
        // is only assigned in this method.
        if (!showCon){
            conLl.setVisibility(View.GONE);
        }

    }

    @Override
    public void inject() {
        DaggerPresonComponent.builder()
                .presonModels(new PresonModels(this))
                .build().injectPer(this);

    }

    @Override
    public void initData() {
        // The arguments bundle must be present. A missing "json" or "selectedUser" key reads as
        // null, which selects browse mode and shows the search header.
        Bundle arguments = getArguments();
        String json = arguments.getString("json");
        selectedUser = arguments.getString("selectedUser");
        showGroup = arguments.getBoolean("showGroup");
        selectGroup = arguments.getBoolean("selectGroup");
        showCon = arguments.getBoolean("showCon",true);
        if (!showCon){
            if (conLl!=null){
                conLl.setVisibility(View.GONE);
            }
        }
        if (showGroup) {
            mineGroupRl.setVisibility(View.VISIBLE);
        } else {
            mineGroupRl.setVisibility(View.GONE);
        }
        if (selectedUser != null) {
            orgHead.setVisibility(View.GONE);
        } else {
            orgHead.setVisibility(View.VISIBLE);
        }
        // Both branches clear every contact's check mark and hide the check bar, but the bar is
        // hidden only when at least one contact exists, because that call sits inside the loop.
        // Only picking mode also stores comConfig and addUser.
        if (json != null) {
            if (contactsBeans != null) {
                for (int i = 0; i < contactsBeans.size(); i++) {
                    contactsBeans.get(i).setShowCheck(false);
                    checkView.setVisibility(View.GONE);
                }
            }
            comConfig = json;
            addUser = arguments.getInt("addUser");
        } else {
            if (contactsBeans != null) {
                for (int i = 0; i < contactsBeans.size(); i++) {
                    contactsBeans.get(i).setShowCheck(false);
                    checkView.setVisibility(View.GONE);
                }
            }

        }

        recentContactsAdapter.setItemChckeListener(new RecentContactsAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(ContactsBean contactsBean, boolean isCheck) {
                return false;
            }

        });
        recentContactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In picking mode a tap ends the host activity with a result. A user (fromType 0)
                // is returned as AddGroupEntity JSON under "addgroup" with code 1040, and a group
                // (fromType 1) as "groupId" with code 1545. Any other type only shows a toast and
                // keeps the activity open.
                if (json != null) {
                    ContactsBean bean = (ContactsBean) recentContactsAdapter.getData().get(position);
                    if (bean.getFromType() == 0) {
                        AddGroupEntity addGroupEntity = new AddGroupEntity();
                        List<AddGroupEntity.GroupUsersBean> groupUsersBeans = new ArrayList<>();
                        try {
                            // Only the id is set here, whereas the address-picker path in
                            // onActivityResult also fills the nickname and photo.
                            AddGroupEntity.GroupUsersBean g = new AddGroupEntity.GroupUsersBean();
                            g.setId(bean.getUserId());
                            groupUsersBeans.add(g);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        addGroupEntity.setGroupUsers(groupUsersBeans);

                        Gson gson = new Gson();
                        String s = gson.toJson(addGroupEntity);

                        Intent intent = new Intent(getActivity(), AddGroupActivity.class);
                        intent.putExtra("addgroup", s);
                        getActivity().setResult(1040, intent);
                        getActivity().finish();
                    } else if (bean.getFromType() == 1) {
                        Intent intent = new Intent(getActivity(), AddGroupActivity.class);
                        intent.putExtra("groupId", bean.getUserId());
                        getActivity().setResult(1545, intent);
                        getActivity().finish();
                    } else {
                        ToastUtils.showMsg("暂不支持分享给智能工作通知");
                    }


                } else {
                    // In browse mode a user opens UserDetailActivity with nick and id, and a group
                    // opens ChatGroupActivity for request 1040; other types do nothing.
                    ContactsBean bean = (ContactsBean) adapter.getData().get(position);
                    if (bean.getFromType() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("username", bean.getUserNick());
                        bundle.putInt("userid", bean.getUserId());
                        startPage(bundle, UserDetailActivity.class);
                    } else if (bean.getFromType() == 1) {
                        Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
                        intent.putExtra("id", bean.getUserId());
                        startActivityForResult(intent, 1040);
                    }
                }

            }
        });

        // Hands the field list to the host through CallBack and then closes the host activity.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callBack.check(list);


                getActivity().finish();

            }
        });

        // Re-reads the stored organization name on every entry and redraws the list after the
        // check marks were cleared above.
        mineOrgTv.setText(SpUtils.readData("user_org"));
        recentContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshView(BaseEntity entity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 carries "addressCheck", a CheckBean JSON. Each checked id is looked up in the
        // local user store and becomes a GroupUsersBean with id, cnName and photo.
        if (requestCode == 303 && resultCode == 102) {
            String com = data.getStringExtra("addressCheck");
            Gson gson = new Gson();
            CheckBean checkBean = gson.fromJson(com, CheckBean.class);
            List<AddGroupEntity.GroupUsersBean> groupUsersBeans = new ArrayList<>();
            AddGroupEntity addGroupEntity = new AddGroupEntity();
            CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
            for (int i = 0; i < checkBean.getCheckUserList().size(); i++) {
                // A user whose lookup throws is printed and left out, so the member list can be
                // shorter than the selection; three ids with one failing lookup give two members.
                try {
                    UserInfoBean userInfo = CallBackUtils.loadOneUser(checkBean.getCheckUserList().get(i).getId());
                    checkBean.getCheckUserList().get(i).getId();
                    SpUtils.readIntData("userId");
                    AddGroupEntity.GroupUsersBean g = new AddGroupEntity.GroupUsersBean();
                    g.setId(userInfo.getUserId());
                    g.setNickName(userInfo.getCnName());
                    g.setFid(userInfo.getPhoto());

                    groupUsersBeans.add(g);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            addGroupEntity.setGroupUsers(groupUsersBeans);

            Gson gson1 = new Gson();
            String s = gson1.toJson(addGroupEntity);

            Intent intent = new Intent(getActivity(), AddGroupActivity.class);
            intent.putExtra("addgroup", s);
            // For example, addUser 2 returns 1030. An addUser of 0, which is what browse mode
            // leaves, starts AddGroupActivity with the JSON instead. The host is closed in every
            // case.
            if (addUser == 2) {
                getActivity().setResult(1030, intent);
            } else if (addUser == 1) {
                getActivity().setResult(1040, intent);
            } else if (addUser == 3) {
                getActivity().setResult(1050, intent);
            } else {
                startActivity(intent);
            }

            getActivity().finish();

        } else if (requestCode == 303 && resultCode == 1012) {
            // Merges search results into selectedUser and adds only ids not already present, so
            // repeated searches do not duplicate users. With no selectedUser, the search result is
            // the selection.
            Bundle bundle = data.getExtras();
            String diffData = bundle.getString("searchCheck");
            Gson gson = new Gson();
            CheckBean selectedUserBeen = gson.fromJson(selectedUser, CheckBean.class);
            CheckBean departmentBean = gson.fromJson(diffData, CheckBean.class);
            if (selectedUserBeen == null) {
                selectedUserBeen = departmentBean;
            }
            // Example: selected ids 1 and 2 plus search ids 2 and 3 give 1, 2, 3, because the
            // inner scan finds 2 and skips it.
            for (int i = 0; i < departmentBean.getCheckUserList().size(); i++) {
                boolean isContain = false;
                for (int j = 0; j < selectedUserBeen.getCheckUserList().size(); j++) {
                    if (departmentBean.getCheckUserList().get(i).getId() == selectedUserBeen.getCheckUserList().get(j).getId()) {
                        isContain = true;
                        break;

                    }
                }
                if (!isContain) {
                    selectedUserBeen.getCheckUserList().add(departmentBean.getCheckUserList().get(i));
                }

            }
            // Stored back as JSON so the next launch of the address picker or search receives the
            // merged selection through "selectedUser" or "checkBeaned".
            selectedUser = gson.toJson(selectedUserBeen);
        } else if (requestCode == 303 && resultCode == 4451) {
            Bundle bundle = data.getExtras();
            int groupId = bundle.getInt("groupId");
            Intent intent = new Intent(getActivity(), AddGroupActivity.class);
            intent.putExtra("groupId", groupId);
            getActivity().setResult(1545, intent);
            getActivity().finish();
        }
    }

    @Override
    public void outLogin() {

    }
}
