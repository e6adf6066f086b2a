/*
 * Shows a paged list of a chat group's work items (type 1) and notices (type 3), filtered by a
 * status tab and a row of user-made categories. It lets the user open, finish, delete or move
 * items, and create or delete categories. Each server action goes through the presenter p as a
 * parameter map, and refreshView branches on the class of each reply, usually by requesting the
 * list or the category panel again. The fields page, totalPage, classify and searchType decide
 * what every list request asks for. classify -3 means no category is chosen yet, and the next
 * category reply replaces it with the first category's id.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.jaldelia.fileshow.sprinner.NiceSpinner;
import com.jaldelia.fileshow.sprinner.OnSpinnerItemSelectedListener;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.ChatFlowAdapter;
import com.jaldelia.jaldelia.adapter.messge.GroupFlowGroupAdapter;
import com.jaldelia.jaldelia.entity.login.TabEntity;
import com.jaldelia.jaldelia.entity.messga.ChatFlowEntity;
import com.jaldelia.jaldelia.entity.messga.CreateGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.DelGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.MoveGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.group.DeleteGroupListEntity;
import com.jaldelia.jaldelia.entity.messga.group.FinishGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupAfficheEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowListEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 群工作流列表界面
 */
public class GroupFlowListActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener, OnRefreshLoadMoreListener {
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private CommonTabLayout flowListTab;//顶部tablayout
    /**
     * Starts at 1. onLoadMore increments it before sending, and a list reply whose msg is not
     * "Success" steps it back so the next load asks for the same page again.
     */
    private int page = 1;//分页页数
    /**
     * Updated only when a list reply carries at least one item, so an empty reply keeps the
     * previous value; onLoadMore stops asking for pages once page reaches it.
     */
    private int totalPage;//分页总页数
    private RecyclerView flowListRv;//列表panel
    private SmartRefreshLayout flowListSmart;
    private ChatFlowAdapter chatFlowAdapter;
    private RecyclerView groupFlowRv;//分组panel
    /**
     * The same list object is handed to chatFlowAdapter, so clear() followed by
     * notifyDataSetChanged empties the screen. Each row keeps its type, its creation time and the
     * whole server item as JSON.
     */
    private List<ChatFlowEntity> chatFlowEntities = new ArrayList<>();
    private ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Read once when the activity is created; the long-click ownership check reads SpUtils again
     * instead of using this field.
     */
    private int userId = SpUtils.readIntData("userId");
    /**
     * Replaced by a new window on each long-click of an owned work item; its finish and delete
     * buttons dismiss it after sending their request.
     */
    private PopupWindow popupWindow;//长按弹出框，任务完成，删除任务
    private Button deleteGroupFlow, finishGroupFlow;//删除分组，完结分组
    /**
     * Arrives as a String in the intent extras and is sent as is, but it is parsed with
     * Integer.parseInt when a detail page is opened.
     */
    private String groupId;//群id
    /**
     * Starts empty so the category adapter can be built before any reply; each successful category
     * reply replaces it and then gets an add entry appended.
     */
    private GroupFlowGroupEntity groupFlowGroupEntity = new GroupFlowGroupEntity();//群工作流分组
    private GroupFlowGroupAdapter flowGroupAdapter;
    /**
     * Kept in a field so the move-success branch of refreshView can dismiss the picker that sent
     * the move.
     */
    private PopupWindow checkGroupPop;//检查分组pop
    // 查找群任务参数
    private int classify = -3;//当前分组id
    /**
     * Equals the selected tab position, and it is also the suffix of the owner key
     * groupId-searchType that ties the category list to a tab.
     */
    private int searchType = 0;//0代表全部

    /**
     * Single callback for all presenter replies. It dispatches on the runtime class of entity, and
     * each branch acts only when the reply reports success.
     */
    @Override
    public void refreshView(BaseEntity entity) {
        if (entity instanceof GroupFlowListEntity) {
            // Only an exact msg of "Success" counts. Any other reply on a later page undoes the
            // increment made by onLoadMore, and page 1 is never decremented.
            if (entity.msg.equals("Success")) {
                GroupFlowListEntity entity1 = (GroupFlowListEntity) entity;
                // Page 1 replaces the rows and later pages append. Example: after a refresh, 20
                // rows are added to the cleared list; after one load-more with page 2, another 20
                // are appended, giving 40.
                if (page <= 1) {
                    //先清空列表
                    chatFlowEntities.clear();
                }
                // A reply with no nested list still reaches upDate, so after a page-1 clear the
                // list is shown empty.
                if (entity1 != null && entity1.getData() != null && entity1.getData().getData() != null) {
                    if (entity1.getData().getData().size() > 0) {
                        totalPage = entity1.getData().getTotalPage();
                        for (int i = 0; i < entity1.getData().getData().size(); i++) {
                            ChatFlowEntity chatFlowEntity = new ChatFlowEntity();
                            chatFlowEntity.setType(entity1.getData().getData().get(i).getType());
                            // Storing the full item as JSON lets work items and notices share one
                            // row class; the click handlers decode it again with the class that
                            // matches the type.
                            chatFlowEntity.setItem(new Gson().toJson(entity1.getData().getData().get(i)));
                            chatFlowEntity.setTime(entity1.getData().getData().get(i).getCreatedTime());
                            chatFlowEntities.add(chatFlowEntity);
                        }
                    }
                }
                // Hands the same list object to the adapter again and redraws it.
                upDate(chatFlowEntities);
            } else if (page > 1) {
                page--;
            }
            // Both finish calls run after success and after failure, so whichever of
            // pull-to-refresh or load-more sent the request stops its indicator.
            flowListSmart.finishRefresh();
            flowListSmart.finishLoadMore();
        } else if (entity instanceof DeleteGroupListEntity) {
            // A successful delete reloads page 1 with the current tab and category; an
            // unsuccessful one sends nothing and leaves the rows as they were.
            if (((DeleteGroupListEntity) entity).isData()) {
                Map map = new HashMap<>();
                page = 1;
                map.put("page", page);
                map.put("groupId", groupId);
                map.put("size", 20);
                map.put("searchType", searchType);
                map.put("classify", classify + "");
                p.requestGroupFlowList(map);
            }
        } else if (entity instanceof FinishGroupFlowEntity) {
            // Finishing a work item can change which tab it belongs to, so on success the current
            // tab and category are reloaded from page 1.
            if (entity.msg.equals("Success")) {
                page = 1;
                Map map = new HashMap<>();
                map.put("page", page);
                map.put("groupId", groupId);
                map.put("size", 20);
                map.put("searchType", searchType);
                map.put("classify", classify + "");
                p.requestGroupFlowList(map);
            }
        } else if (entity instanceof GroupFlowGroupEntity) {
            if (entity.msg.equals("Success")) {
                groupFlowGroupEntity = (GroupFlowGroupEntity) entity;
                // Records whether classify was unset before this reply, because the loop below may
                // overwrite it.
                boolean reloadList = classify == -3;
                for (int i = 0; i < groupFlowGroupEntity.getData().size(); i++) {
                    groupFlowGroupEntity.getData().get(i).setUrl(R.drawable.group_group_icon);
                    // Only the first category is adopted while classify is -3. Example: ids [7, 9]
                    // with classify -3 make classify 7, then 7 gets text color 0 (selected) and 9
                    // gets color 1.
                    if (classify == -3) {
                        classify = groupFlowGroupEntity.getData().get(i).getId();
                    }
                    if (groupFlowGroupEntity.getData().get(i).getId() == classify) {
                        //点亮
                        groupFlowGroupEntity.getData().get(i).setTextColor(0);
                    } else {
                        groupFlowGroupEntity.getData().get(i).setTextColor(1);
                    }
                }
                // The list is requested again only when this reply chose the category. If the
                // reply has no categories, classify stays -3 and no extra request is sent.
                if (reloadList && classify != -3) {
                    page = 1;
                    requestGroup();
                }
                //添加一个添加分组
                GroupFlowGroupEntity.DataBean dataBean = new GroupFlowGroupEntity.DataBean();
                // Appended after the loop so it can never become the default category. Its id -2
                // sends taps to the create dialog and keeps it out of the move picker and the
                // delete long-press, which both need an id of at least 0.
                dataBean.setName("添加分组");
                dataBean.setUrl(R.drawable.adduser);
                dataBean.setTextColor(0);
                dataBean.setId(-2);
                groupFlowGroupEntity.getData().add(dataBean);
                flowGroupAdapter.setNewData(groupFlowGroupEntity.getData());
                flowGroupAdapter.notifyDataSetChanged();
            }
        } else if (entity instanceof CreateGroupFlowEntity) {
            // Resetting classify to -3 makes the refetched panel select its first category again
            // and reload the list for it.
            if (entity.msg.equals("Success")) {
                classify = -3;
                Map map = new HashMap<>();
                map.put("owner", groupId + "-" + searchType);
                p.requestFlowGroup(map);
            }
        } else if (entity instanceof DelGroupFlowEntity) {
            //删除分组
            if (entity.msg.equals("Success")) {
                // A deleted category may be the one shown, so classify is reset to -3 and the
                // refetched panel picks its first remaining category.
                classify = -3;
                Map map = new HashMap<>();
                map.put("owner", groupId + "-" + searchType);
                p.requestFlowGroup(map);
            }
        } else if (entity instanceof MoveGroupFlowEntity) {
            //移动任务成功之后，刷新两个接口（移动分组列表和具体任务列表）
            if (entity.msg.equals("Success")) {
                // After a move, both the group panel and the task list are refetched. The list
                // request starts again at page 1.
                page = 1;
                // Old rows are removed at once so the moved item no longer shows while the new
                // list is loading.
                chatFlowEntities.clear();
                chatFlowAdapter.notifyDataSetChanged();
                ToastUtils.showMsg("移动成功");
                Map map = new HashMap<>();
                map.put("owner", groupId + "-" + searchType);
                p.requestFlowGroup(map);
                Map map1 = new HashMap<>();
                map1.put("page", page);
                map1.put("groupId", groupId);
                map1.put("size", 20);
                map1.put("classify", classify + "");
                map1.put("searchType", searchType);
                // classify is not reset here, so the category reply sent just before keeps the
                // current selection and does not start a second list request.
                p.requestGroupFlowList(map1);
                // The picker is closed only after a successful move; a failed move leaves it open.
                checkGroupPop.dismiss();
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_flow_list;
    }

    /**
     * Sets up the task list, the status tabs, the refresh layout and the category strip, and
     * attaches every listener; no request is sent from here.
     */
    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        flowListTab = findViewById(R.id.flow_list_tab);
        flowListSmart = findViewById(R.id.flow_list_smart);
        flowListRv = findViewById(R.id.flow_list_rv);

        // The adapter wraps chatFlowEntities directly rather than a copy, which is what lets the
        // other methods clear and redraw it.
        chatFlowAdapter = new ChatFlowAdapter(chatFlowEntities, 0);
        // A one-column vertical staggered grid lays the rows out like a plain vertical list.
        flowListRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        flowListRv.setAdapter(chatFlowAdapter);
        chatFlowAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            private Button finishBtn;
            private Button deleteBtn;

            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ChatFlowEntity chatFlowEntity = (ChatFlowEntity) adapter.getData().get(position);
                // Only work items get this menu, and only when the stored user id matches the
                // creator. Other rows show nothing, but the long-click is still consumed by
                // returning true.
                if (chatFlowEntity.getType() == 1) {
                    GroupFlowListEntity.DataBeanX.DataBean dataBean = new Gson().fromJson(chatFlowEntity.getItem(), GroupFlowListEntity.DataBeanX.DataBean.class);
                    //弹窗
                    if (dataBean.getCreator() == SpUtils.readIntData("userId")) {
                        View inflate = LayoutInflater.from(GroupFlowListActivity.this).inflate(R.layout.group_list_pop, null);
                        finishBtn = inflate.findViewById(R.id.finish_btn);
                        deleteBtn = inflate.findViewById(R.id.delete_btn);
                        popupWindow = new PopupWindow();
                        // The window is a fixed 800 by 500 pixels and centred. The background
                        // drawable together with outside-touchable lets a tap outside close it.
                        popupWindow = new PopupWindow(inflate, 800, 500);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setTouchable(true);
                        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                        finishBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, Object> params = new HashMap<>();
                                // Finishing names one item plus its group, while deleting sends an
                                // ids list that holds just this item's id.
                                params.put("id", dataBean.getId());
                                params.put("groupId", groupId);
                                p.requestFinishFlow(params);
                                popupWindow.dismiss();
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, Object> params = new HashMap<>();
                                List<Integer> listIds = new ArrayList<>();
                                listIds.add(dataBean.getId());
                                params.put("ids", listIds);
                                p.requestDeleteFlow(params);
                                popupWindow.dismiss();
                            }
                        });
                    }
                }
                return true;
            }
        });
        chatFlowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatFlowEntity chatFlowEntity = (ChatFlowEntity) adapter.getData().get(position);
                // The more button on a row opens the category picker, and a tap on any other child
                // opens the matching detail page.
                if (view.getId() == R.id.group_flow_more) {
                    //选择分组
                    View checkView = LayoutInflater.from(view.getContext()).inflate(R.layout.check_itme_pop, null);
                    NiceSpinner spinner = checkView.findViewById(R.id.group_sp);
                    List<GroupFlowGroupEntity.DataBean> groupFlowGroups = groupFlowGroupEntity.getData();
                    // Position 0 of the spinner is a placeholder, so the names list is one longer
                    // than dataBeanList. Example: categories [A id 5, add entry -2] give names
                    // [placeholder, A] and beans [A], and picking position 1 moves the item to id
                    // 5.
                    List<String> groupFlowNames = new LinkedList<>();
                    groupFlowNames.add("请选择");
                    List<GroupFlowGroupEntity.DataBean> dataBeanList = new ArrayList<>();
                    //取出分组
                    if (groupFlowGroups != null) {
                        for (int i = 0; i < groupFlowGroups.size(); i++) {
                            // Ids below 0, such as the add entry's -2, are filtered out so they
                            // cannot be chosen as a move target.
                            if (groupFlowGroups.get(i).getId() >= 0) {//过滤掉小于0的
                                groupFlowNames.add(groupFlowGroups.get(i).getName());
                                dataBeanList.add(groupFlowGroups.get(i));
                            }
                        }
                    }
                    spinner.attachDataSource(groupFlowNames);
                    spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                        @Override
                        public void onItemSelected(NiceSpinner parent, View view1, int position1, long id) {
                            // Picking the placeholder sends nothing.
                            if (position1 != 0) {
                                //说明真正选中
                                GroupFlowGroupEntity.DataBean dataBean1 = dataBeanList.get(position1 - 1);//将值赋值给参数
                                Map map = new HashMap<>();
                                List<Integer> integerList = new ArrayList<>();
                                // The item id is read back from the row's JSON with the class for
                                // its type; any type other than 1 or 3 sends an empty taskIds
                                // list.
                                if (chatFlowEntity.getType() == 1) {
                                    //为1，说明是工作流
                                    integerList.add(new Gson().fromJson(chatFlowEntity.getItem(), GroupFlowListEntity.DataBeanX.DataBean.class).getId());
                                } else if (chatFlowEntity.getType() == 3) {
                                    //为3，说明是通知
                                    integerList.add(new Gson().fromJson(chatFlowEntity.getItem(), GroupAfficheEntity.class).getId());
                                }
                                map.put("id", dataBean1.getId());//传新分组id
                                map.put("taskIds", integerList);//新增新的任务id
                                // The old category is the one now shown, sent as a string like the
                                // classify value in list requests.
                                map.put("oldId", classify + "");//传旧分组id
                                p.moveGroup(map);//请求移动接口
                            }
                        }
                    });
                    // A new picker is built on every tap and stored in checkGroupPop, so the move
                    // reply dismisses the latest one.
                    checkGroupPop = new PopupWindow(checkView, 800, 500);
                    checkGroupPop.setFocusable(true);
                    checkGroupPop.setBackgroundDrawable(new BitmapDrawable());
                    checkGroupPop.setOutsideTouchable(true);
                    checkGroupPop.setTouchable(true);
                    checkGroupPop.setAnimationStyle(R.style.mypopwindow_anim_style);
                    checkGroupPop.showAtLocation(checkView, Gravity.CENTER, 0, 0);
                } else {
                    //跳转到对应的详情
                    switch (chatFlowEntity.getType()) {
                        // Types other than 1 and 3 have no case, so tapping such a row opens
                        // nothing.
                        case 1:
                            GroupFlowListEntity.DataBeanX.DataBean dataBean = new Gson().fromJson(chatFlowEntity.getItem(), GroupFlowListEntity.DataBeanX.DataBean.class);
                            //工作流
                            Bundle bundle = new Bundle();
                            bundle.putInt("taskId", dataBean.getId());
                            // groupId must hold a decimal integer here, because Integer.parseInt
                            // throws NumberFormatException for any other text.
                            bundle.putInt("groupId", Integer.parseInt(groupId));
                            bundle.putString("taskTitle", dataBean.getTaskName());
                            startPage(bundle, GroupFlowDetailsActivity.class);//跳转到群工作流详情
                            break;
                        case 3:
                            //3为通知
                            GroupAfficheEntity groupAfficheEntity = new Gson().fromJson(chatFlowEntity.getItem(), GroupAfficheEntity.class);
                            Bundle affficheDetailBundle = new Bundle();
                            affficheDetailBundle.putInt("taskId", groupAfficheEntity.getId());
                            affficheDetailBundle.putInt("groupId", Integer.parseInt(groupId));
                            affficheDetailBundle.putString("taskTitle", groupAfficheEntity.getTaskName());
                            //跳转通知详情
                            startPage(affficheDetailBundle, GroupAfficheDetailsActivity.class);
                            break;
                    }

                }
            }
        });
        customTabEntities.add(new TabEntity("全部"));
        customTabEntities.add(new TabEntity("正在进行"));
        customTabEntities.add(new TabEntity("已结束"));
        flowListTab.setTabData(customTabEntities);
        // Matches the starting searchType of 0, so the first tab shown agrees with the first
        // request from initData.
        flowListTab.setCurrentTab(0);
        toolbarBack.setVisibility(View.VISIBLE);
        flowListTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions 0 to 2 are sent directly as searchType (0 = all). classify is
                // reset to -3, so the first group of the new tab is selected when the group
                // response arrives; paging starts again at page 1.
                searchType = position;//修改searchtype
                // Resetting classify before requestGroup is what makes the category reply for the
                // new tab adopt its first category.
                classify = -3;//修改classity
                page = 1;
                // This list request is sent with classify "-3", before the new tab's groups are
                // known. The group response then changes classify and requests the list again.
                requestGroup();//请求列表数据
                // The owner key uses the new searchType, so the panel is refilled with this tab's
                // categories.
                Map map = new HashMap<>();
                map.put("owner", groupId + "-" + searchType);
                p.requestFlowGroup(map);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Turns off the header's last-update time display.
        ClassicsHeader header = new ClassicsHeader(this);
        header.setEnableLastTime(false);
        header.setLastUpdateText("加载更多");
        flowListSmart.setRefreshHeader(header);
        flowListSmart.setRefreshFooter(new ClassicsFooter(this));
        // The activity itself handles both gestures through onRefresh and onLoadMore.
        flowListSmart.setOnRefreshListener(this);
        flowListSmart.setOnLoadMoreListener(this);
        flowListSmart.setEnableRefresh(true);//可刷新
        flowListSmart.setEnableLoadMore(true);//可加载
        toolbarBack.setOnClickListener(this);


        //分组panel
        groupFlowRv = findViewById(R.id.group_flow_rv);
        // A single horizontal row holds the category chips.
        groupFlowRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // The adapter starts with the empty initial list; later replies swap in new data with
        // setNewData.
        flowGroupAdapter = new GroupFlowGroupAdapter(groupFlowGroupEntity.getData());
        groupFlowRv.setAdapter(flowGroupAdapter);
        flowGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ids of -1 and above count as selectable categories, and lower ids such as the
                // add entry's -2 open the name dialog instead.
                if (((GroupFlowGroupEntity.DataBean) adapter.getData().get(position)).getId() >= -1) {
                    //普通分组
                    for (int i = 0; i < groupFlowGroupEntity.getData().size(); i++) {
                        // The adapter shows this same list after setNewData, so i and position
                        // point at the same entry. The tapped entry gets color 0 and becomes
                        // classify, and every other selectable entry gets color 1.
                        if (groupFlowGroupEntity.getData().get(i).getId() >= -1) {
                            groupFlowGroupEntity.getData().get(i).setUrl(R.drawable.group_group_icon);
                            if (i == position) {
                                groupFlowGroupEntity.getData().get(i).setTextColor(0);
                                page = 1;
                                classify = groupFlowGroupEntity.getData().get(i).getId();
                                requestGroup();//请求数据
                            } else {
                                groupFlowGroupEntity.getData().get(i).setTextColor(1);
                            }
                        }
                    }
                } else {
                    EditText editText = new EditText(GroupFlowListActivity.this);
                    new AlertDialog.Builder(GroupFlowListActivity.this).setTitle("请输入新的分组名：").
                            setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The trimmed name is sent along with an owner key for the current
                            // group and tab. The success reply resets classify and refetches the
                            // panel.
                            String groupName = editText.getText().toString().trim();
                            Map map = new HashMap<>();
                            map.put("name", groupName);
                            map.put("id", null);
                            map.put("owner", groupId + "-" + searchType);
                            map.put("type", 2);
                            p.createGroupFlow(map);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }
                // Redraws the strip so the new highlight shows; it runs for the dialog branch too.
                flowGroupAdapter.notifyDataSetChanged();
            }
        });
        flowGroupAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                GroupFlowGroupEntity.DataBean dataBean = (GroupFlowGroupEntity.DataBean) adapter.getData().get(position);
                if (dataBean != null) {
                    // Only ids of 0 and above can be deleted, so a long-press on the add entry
                    // does nothing. The long-press is still consumed by returning true.
                    if (dataBean.getId() >= 0) {
                        //普通分组
                        AlertDialog alertDialog = new AlertDialog.Builder(GroupFlowListActivity.this).setTitle("删除分组")
                                .setMessage("是否删除分组" + dataBean.getName())
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Map<String, Object> map = new HashMap<>();
                                        List<Integer> listIds = new ArrayList<>();
                                        listIds.add(dataBean.getId());
                                        map.put("ids", listIds);
                                        // The success reply resets classify to -3, so the panel
                                        // moves to its first remaining category.
                                        p.requestDeleteGroupFlow(map);
                                    }
                                }).create();
                        alertDialog.show();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Inflates a wrap-content popup and binds deleteGroupFlow and finishGroupFlow from it. The
     * window is held only in a local variable and is not shown here.
     */
    private void popWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.group_flow_pop, null);
        PopupWindow popupWindow = new PopupWindow(popView);
        deleteGroupFlow = popView.findViewById(R.id.delete_group_flow);
        finishGroupFlow = popView.findViewById(R.id.finish_group_flow);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
    }

    /**
     * Gives the adapter the given list and redraws every row; callers pass chatFlowEntities
     * itself.
     */
    public void upDate(List<ChatFlowEntity> chatFlowEntities) {
        chatFlowAdapter.setNewData(chatFlowEntities);
        chatFlowAdapter.notifyDataSetChanged();
    }

    @Override
    public void inject() {
        // Builds the Dagger chat component around a ChatModels module for this view and injects
        // this activity.
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {
        // The intent must carry extras holding groupId as a String, since getExtras() is
        // dereferenced straight away.
        groupId = getIntent().getExtras().getString("groupId");
        //默认请求全部
        Map map = new HashMap<>();
        // The first list request goes out with classify -3 and searchType 0; when the category
        // reply adopts the first category, it requests the list again for it.
        map.put("page", 1);
        map.put("groupId", groupId);
        map.put("size", 20);
        map.put("classify", classify + "");
        map.put("searchType", searchType);
        p.requestGroupFlowList(map);
        Map map1 = new HashMap<>();
        // The suffix 0 matches the starting searchType, so this fetches the first tab's
        // categories.
        map1.put("owner", groupId + "-0");
        p.requestFlowGroup(map1);
    }

    /**
     * 请求群列表
     */
    public void requestGroup() {
        //请求列表数据
        Map map = new HashMap<>();
        // Always asks for page 1 whatever the field holds, so callers set page to 1 first to keep
        // later load-more requests in step.
        map.put("page", 1);
        map.put("groupId", groupId);
        map.put("size", 20);
        map.put("classify", classify + "");
        map.put("searchType", searchType);
        p.requestGroupFlowList(map);
        // Rows are cleared after the request is sent, so the old category's items vanish while the
        // new page loads.
        chatFlowEntities.clear();
        chatFlowAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void netWorkError(Context context) {
        // Stops both indicators so neither pull-to-refresh nor load-more keeps spinning after a
        // network error.
        NetErrorDiaLog.Dialog(context);
        flowListSmart.finishRefresh();
        flowListSmart.finishLoadMore();
    }

    @Override
    public void showMsg(String s) {

    }

    @Override
    public void outLogin() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Example: with page 2 and totalPage 3, page becomes 3 before the map is built and page 3 is
     * requested; on the next pull 3 is not below 3, so only the indicator is stopped.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //底拉
        if ((page) < totalPage) {
            Map map = new HashMap<>();
            map.put("page", ++page);
            map.put("groupId", groupId);
            map.put("size", 20);
            map.put("searchType", searchType);
            map.put("classify", classify + "");
            p.requestGroupFlowList(map);
        } else {
            flowListSmart.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //下拉
        Map map = new HashMap<>();
        // Resetting page makes refreshView clear the rows before adding the reply, so the list is
        // replaced instead of appended.
        page = 1;
        map.put("page", page);
        map.put("groupId", groupId);
        map.put("size", 20);
        map.put("searchType", searchType);
        map.put("classify", classify + "");
        p.requestGroupFlowList(map);
    }
}
