/*
 * Shows one category of workflow items as a paged list. The category comes from the integer extra
 * "oaProcessType", and a horizontal strip of item groups or of status chips sits above the list,
 * with a full-screen filter popup behind a button. Clicks, spinners, date pickers and text changes
 * all write into one shared AddFlowEntity that holds the filters, the group id and the page, and
 * each reload sends it through requestDataList. Results are handled in refreshView, which branches
 * on the entity's runtime type. A selection mode, held in showCheck and checkList, moves items to
 * another group, and back navigation leaves that mode before closing the screen.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.fileshow.sprinner.NiceSpinner;
import com.jaldelia.fileshow.sprinner.OnSpinnerItemSelectedListener;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.oa.OaDetailsAdapter;
import com.jaldelia.jaldelia.adapter.oa.OaGroupAdapter;
import com.jaldelia.jaldelia.adapter.oa.OaStatusAdapter;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.TaskAuditEntity;
import com.jaldelia.jaldelia.entity.oa.AddFlowGroupEntity;
import com.jaldelia.jaldelia.entity.oa.DeleteFlowEntity;
import com.jaldelia.jaldelia.entity.oa.DeleteFlowGroupEntity;
import com.jaldelia.jaldelia.entity.oa.FlowEntity;
import com.jaldelia.jaldelia.entity.oa.MoveFlowEntity;
import com.jaldelia.jaldelia.entity.oa.OAAppEntity;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.entity.oa.OaGroupListEntity;
import com.jaldelia.jaldelia.entity.oa.OaStatusEntity;
import com.jaldelia.jaldelia.entity.oa.OaTreeEntity;
import com.jaldelia.jaldelia.entity.oa.TaskDetailEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.mvp.contract.OaConteract;
import com.jaldelia.jaldelia.mvp.di.DaggerOaComponent;
import com.jaldelia.jaldelia.mvp.di.OaModels;
import com.jaldelia.jaldelia.mvp.presenter.OaPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.AddFlowActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.AddFlowEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.FlowGroupEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.FlowRunEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.NodeListEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.mvp.view.ui.calendar.CalendarList;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the contract's view, as the list's refresh and load-more listener, and as the click
 * listener for the filter popup controls. pageType decides how an item is identified. On pageType
 * 1 the key is its taskId, and on any other page it is its id. This rule is applied the same way
 * when selecting, when re-marking refreshed rows and when moving items.
 */
public class OaActivity_Details extends BaseActivity<OaPresenter> implements OaConteract.IOaView, OnRefreshLoadMoreListener, View.OnClickListener {
    private NiceSpinner nodeStateSp, processTypeSp, processGroupSp, nodeListSp;
    private Button submitBtn, cancelBtn, commitBtn;
    private TextView selectContactsTv, contactsTv, initiateStartTimeTv, initiateEndTimeTv, finishStartTimeTv, resetFlow, commitFlow, finishEndTimeTv, finishChange;
    private LinearLayout initiateTimeRl, finishRl, btnSearch, btnScreen, stateLayout, oaSearchHead;
    private ImageView processIv, closePop;
    /**
     * The raw category from the intent. It is copied into the filter as its type, sent as "owner"
     * when a group is created or edited, and placed in the web page URL.
     */
    private int oaType;
    /**
     * When this is 2, tapping an item hands it back to the caller with result code 1557 instead of
     * opening its web page.
     */
    private int type;
    private RecyclerView itemRecycle;
    private PopupWindow popupWindow, checkGroupPop;
    private EditText flowKeywordEd, editProcess;
    private TextView checked;
    private OaTreeEntity oaTreeEntity;
    private RelativeLayout addGroupSp, topSpace, checkView;

    private RecyclerView statusRv, groupRv;
    private OaStatusAdapter oaStatusAdapter;
    private OaGroupAdapter oaGroupAdapter;
    private SmartRefreshLayout oaDetailsSm;
    private View contentView;
    private int selectStatusPosition = 0;
    private int selectFormPosition = 0;
    private OaDetailsAdapter adapter;
    private String procKey = "";
    private List<FlowEntity.DataBean> formFlowList = new ArrayList<>();
    /**
     * One-based page number, copied into addFlowEntity before each list request. refreshView
     * replaces the list when this is 1 and appends to it otherwise.
     */
    private int page = 1;
    /**
     * Backing list handed to OaDetailsAdapter in initData. refreshView changes this list in place
     * and then notifies the adapter, so it must not be reassigned.
     */
    private List<OAItemEntity.DataBeanX.DataBean> oaItemEntity = new ArrayList<>();
    /**
     * Replaced each time a group list arrives. The group adapter is first built over this
     * instance's data and receives the real list through setNewData in refreshView.
     */
    private OaGroupListEntity oaGroupListEntity = new OaGroupListEntity();
    private boolean showCheck = false;
    /**
     * Keys of the selected rows: taskIds on pageType 1 and ids otherwise. Its size is shown in the
     * counter, and the move request sends a copy of it as "taskIds".
     */
    private List<String> checkList = new ArrayList<>();
    private List<OaStatusEntity> oaStatusEntities = new ArrayList<>();
    /**
     * The single request object for the list. Filters, status, group id, keyword, time ranges and
     * page all live here. The reset control replaces it with a new instance that keeps only type
     * and status.
     */
    private AddFlowEntity addFlowEntity = new AddFlowEntity();
    /**
     * List mode, equal to oaType except that 21 maps to 1. It picks the item key, decides whether
     * the delete button shows, and is passed to requestGroupList.
     */
    private int pageType = 0;
    private TextView toolbarTitle;
    private ImageView toolbarBack;
    PopupWindow deletePopupWindow = new PopupWindow();
    private int userId;
    List<OAAppEntity> oaAppEntity = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The rest of onCreate uses toolbarTitle, groupRv, statusRv, oaSearchHead and adapter. So
        // initView and initData must already have run when super.onCreate returns, or these fields
        // are still null.
        super.onCreate(savedInstanceState);
        // Records privacy consent and disclosure with the AMap location SDK for this context.
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        // All three extras default to 0. An oaType of 0 matches no case below, so pageType stays 0
        // and neither strip adapter is created.
        oaType = getIntent().getIntExtra("oaProcessType", 0);
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getIntExtra("userId", 0);
        // Builds the filter popup first so that its spinners exist when the spinner data arrives
        // in refreshView.
        setPopwindow();
        addFlowEntity.setType(oaType);
        // Cases -2, -1 and 1 show only the group strip. Cases 2, 3, 4, 5, 8 and 20 show the status
        // strip and build both adapters, leaving the group strip's visibility as laid out. Case 21
        // hides the header and both strips.
        switch (oaType) {
            case -2:
                toolbarTitle.setText(R.string.oa_head_created);
                pageType = -2;
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                groupRv.setVisibility(View.VISIBLE);
                statusRv.setVisibility(View.GONE);
                break;
            case -1:
                toolbarTitle.setText(R.string.oa_head_waitsend);
                pageType = -1;
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                groupRv.setVisibility(View.VISIBLE);
                statusRv.setVisibility(View.GONE);
                break;
            case 1:
                toolbarTitle.setText(R.string.oa_head_pending);
                pageType = 1;
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                groupRv.setVisibility(View.VISIBLE);
                statusRv.setVisibility(View.GONE);
                break;
            case 2:
                statusRv.setVisibility(View.VISIBLE);
                pageType = 2;
                oaStatusAdapter = new OaStatusAdapter(oaStatusEntities);
                statusRv.setAdapter(oaStatusAdapter);
                toolbarTitle.setText(R.string.oa_head_processed);
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                break;
            case 3:
                statusRv.setVisibility(View.VISIBLE);
                pageType = 3;
                oaStatusAdapter = new OaStatusAdapter(oaStatusEntities);
                statusRv.setAdapter(oaStatusAdapter);
                toolbarTitle.setText(R.string.oa_head_initiated);
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                break;
            case 4:
                statusRv.setVisibility(View.VISIBLE);
                pageType = 4;
                oaStatusAdapter = new OaStatusAdapter(oaStatusEntities);
                statusRv.setAdapter(oaStatusAdapter);
                toolbarTitle.setText("抄送");
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                break;
            case 5:
                statusRv.setVisibility(View.VISIBLE);
                pageType = 5;
                oaStatusAdapter = new OaStatusAdapter(oaStatusEntities);
                statusRv.setAdapter(oaStatusAdapter);
                toolbarTitle.setText(R.string.oa_head_all);
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                break;
            // Hides the search header and both strips, but uses pageType 1. Items are then keyed
            // by taskId and long-press selection is enabled. The group adapter is attached to the
            // hidden status strip, and no status adapter is created.
            case 21:
                oaSearchHead.setVisibility(View.GONE);
                statusRv.setVisibility(View.GONE);
                groupRv.setVisibility(View.GONE);
                pageType = 1;
                toolbarTitle.setText("与我有关的");
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                statusRv.setAdapter(oaGroupAdapter);
                break;
            case 8:
                statusRv.setVisibility(View.VISIBLE);
                pageType = 8;
                oaStatusAdapter = new OaStatusAdapter(oaStatusEntities);
                statusRv.setAdapter(oaStatusAdapter);
                toolbarTitle.setText(R.string.oa_head_post);
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                break;
            case 20:
                statusRv.setVisibility(View.VISIBLE);
                pageType = 20;
                oaStatusAdapter = new OaStatusAdapter(oaStatusEntities);
                statusRv.setAdapter(oaStatusAdapter);
                toolbarTitle.setText(R.string.oa_head_flow);
                oaGroupAdapter = new OaGroupAdapter(oaGroupListEntity.getData());
                groupRv.setAdapter(oaGroupAdapter);
                break;
        }
        // The group list reply triggers the first page load. In refreshView the still-null group
        // id becomes 0, and the group with id 0 is highlighted and loaded.
        p.requestGroupList(pageType);
        getFlowList();
        // Each chip's position in this list equals the code passed as its second argument, 0 to 7.
        // The click listener sends the position itself as the status.
        if (oaStatusAdapter != null) {
            oaStatusEntities.add(new OaStatusEntity("全部", 0, true));
            oaStatusEntities.add(new OaStatusEntity("审批中", 1, false));
            oaStatusEntities.add(new OaStatusEntity("审批通过", 2, false));
            oaStatusEntities.add(new OaStatusEntity("审批未通过", 3, false));
            oaStatusEntities.add(new OaStatusEntity("已撤销", 4, false));
            oaStatusEntities.add(new OaStatusEntity("拒绝已重提", 5, false));
            oaStatusEntities.add(new OaStatusEntity("拒绝待重提", 6, false));
            oaStatusEntities.add(new OaStatusEntity("废弃", 7, false));
            oaStatusAdapter.notifyDataSetChanged();
            oaStatusAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // Keeps exactly one chip checked, the tapped one.
                    for (int i = 0; i < oaStatusEntities.size(); i++) {
                        if (i == position) {
                            oaStatusEntities.get(i).setChecked(true);
                        } else {
                            oaStatusEntities.get(i).setChecked(false);
                        }
                    }
                    // Position 0 sends the literal string "null" rather than leaving status empty.
                    // Tapping the chip at position 2, for example, sends status "2".
                    if (position != 0) {
                        addFlowEntity.setStatus(position + "");
                    } else {
                        addFlowEntity.setStatus("null");
                    }
                    // A changed filter has to start again from the first page, because refreshView
                    // appends whenever page is above 1.
                    page = 1;
                    oaStatusAdapter.notifyDataSetChanged();
                    getDataList();
                }
            });
        }
        if (oaGroupAdapter != null) {
            oaGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // The adapter's data is the same list as oaGroupListEntity's data after
                    // setNewData, so position indexes both lists alike.
                    OaGroupListEntity.DataBean dataBean = (OaGroupListEntity.DataBean) adapter.getData().get(position);
                    // id -2 marks the trailing "add group" entry
                    if (dataBean.getId() != -2) {
                        // Gives every real group the default icon and sets text color 0 on the
                        // tapped group and 1 on the rest. The add entry is skipped, so it keeps
                        // its own icon and color -1.
                        for (int i = 0; i < oaGroupListEntity.getData().size(); i++) {
                            if (oaGroupListEntity.getData().get(i).getId() != -2) {
                                oaGroupListEntity.getData().get(i).setUrl(R.drawable.oa_group_icon);
                                if (i == position) {
                                    oaGroupListEntity.getData().get(i).setTextColor(0);
                                } else {
                                    oaGroupListEntity.getData().get(i).setTextColor(1);
                                }
                            }
                        }
                        oaGroupAdapter.notifyDataSetChanged();
                        // Switches the list to the tapped group and loads its first page. This
                        // does the same work as getDataList.
                        addFlowEntity.setGroupId(dataBean.getId());
                        page = 1;
                        addFlowEntity.setPage(page);
                        p.requestDataList(addFlowEntity);
                    } else {
                        // The create-group screen opens only once the tree from requestTree has
                        // arrived. Its result comes back under request code 4424.
                        if (oaTreeEntity != null) {
                            if (oaTreeEntity.getData() != null) {
                                Intent intent = new Intent(OaActivity_Details.this, OaCreateGroupActivity.class);
                                intent.putExtra("oaTree", new Gson().toJson(oaTreeEntity));
                                startActivityForResult(intent, 4424);
                            }
                        }
                    }
                }
            });
            // Long-pressing a group with a positive id opens it for editing under request code
            // 4425. Id 0 and the add entry (-2) are excluded. Returning true consumes the press in
            // every case.
            oaGroupAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
                @Override
                public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    OaGroupListEntity.DataBean dataBean = (OaGroupListEntity.DataBean) adapter.getData().get(position);
                    if (dataBean.getId() > 0) {
                        if (oaTreeEntity != null) {
                            if (oaTreeEntity.getData() != null) {
                                Intent intent = new Intent(OaActivity_Details.this, OaCreateGroupActivity.class);
                                intent.putExtra("oaTree", new Gson().toJson(oaTreeEntity));
                                intent.putExtra("groupItem", new Gson().toJson(dataBean));
                                startActivityForResult(intent, 4425);
                            }
                        }
                    }
                    return true;
                }
            });
        }
        // Long-press enters selection mode, but only on pageType 1. Any other page returns false
        // and does nothing.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (pageType != 1) {
                    return false;
                }
                // Every row shows its checkbox, and the pressed row's key is added and marked
                // checked. Because this runs only on pageType 1, the key used is the taskId.
                List<OAItemEntity.DataBeanX.DataBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setShowCheck(true);
                }
                if (pageType == 1) {
                    checkList.add(data.get(position).getTaskId());
                } else {
                    checkList.add(data.get(position).getId());
                }
                checked.setText(checkList.size() + "");
                data.get(position).setCheckEd(true);
                adapter.setNewData(data);
                adapter.notifyDataSetChanged();
                // With showCheck set, item taps toggle selection in initData's listener, and
                // refreshView carries the flags onto newly loaded rows.
                showCheck = true;
                checkView.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    protected void onRestart() {
        // Returning to this screen, for example from the web page, reloads page 1 of the list and
        // the group strip.
        super.onRestart();
        Log.i("qwer", "onRestart: " + userId);
        getDataList();
        p.requestGroupList(pageType);
    }

    @Override
    public void initView() {
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBack = findViewById(R.id.toolbar_back);
        checkView = findViewById(R.id.check_view);
        checked = findViewById(R.id.checked);
        commitBtn = findViewById(R.id.commit_btn);
        toolbarBack.setVisibility(View.VISIBLE);
        processIv = findViewById(R.id.process_iv);
        editProcess = findViewById(R.id.edit_process);
        btnScreen = findViewById(R.id.btn_screen);
        itemRecycle = findViewById(R.id.item_recycle);
        btnSearch = findViewById(R.id.btn_search);
        // A one-column vertical staggered grid, so items are laid out as a plain vertical list.
        itemRecycle.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Copies the inline search text into the popup's keyword field, shows the full-screen
        // filter popup and reloads page 1. Clicks that come too fast after the last one are
        // ignored.
        btnScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                flowKeywordEd.setText(editProcess.getText().toString());
                popupWindow.showAtLocation(contentView,
                        Gravity.BOTTOM, 0, 0);
                getDataList();
            }
        });
        // This button only reveals the inline text box. The search itself runs from the text
        // watcher below.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                editProcess.setVisibility(View.VISIBLE);
            }
        });
        // Each change to the inline box, including ones made with setText, stores the keyword and
        // reloads page 1 through onQueryResult.
        editProcess.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addFlowEntity.setKeyword(s.toString());
                onQueryResult();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        statusRv = findViewById(R.id.status_rv);
        groupRv = findViewById(R.id.group_rv);
        oaDetailsSm = findViewById(R.id.oa_details_sm);
        // Both pull-down refresh and load-more are enabled. This activity handles both through
        // onRefresh and onLoadMore.
        oaDetailsSm.setEnableRefresh(true);
        oaDetailsSm.setEnableLoadMore(true);
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        mClassicsHeader.setEnableLastTime(false);
        mClassicsHeader.setLastUpdateText("加载更多");
        oaDetailsSm.setRefreshHeader(mClassicsHeader);
        oaDetailsSm.setRefreshFooter(new ClassicsFooter(this));
        oaDetailsSm.setOnRefreshLoadMoreListener(this);
        oaDetailsSm.setEnableOverScrollDrag(false);
        finishChange = findViewById(R.id.finish_change);
        finishChange.setText("选好了");
        // Moves all selected items to another group. The spinner lists a prompt first and then
        // every group except the add entry. The add entry is appended last in refreshView, so
        // spinner position p maps to data index p - 1.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = LayoutInflater.from(v.getContext()).inflate(R.layout.check_itme_pop, null);
                NiceSpinner processGroupSp = popupView.findViewById(R.id.group_sp);
                List<OaGroupListEntity.DataBean> data = oaGroupListEntity.getData();
                List<String> processGroupData = new LinkedList<>(Arrays.asList("请选择"));
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getId() != -2) {
                        processGroupData.add(data.get(j).getName());
                    }
                }
                processGroupSp.attachDataSource(processGroupData);
                processGroupSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                    @Override
                    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                        // For example, with groups [A(0), B(5), add(-2)] the spinner shows
                        // [prompt, A, B]. Picking position 2 gives data.get(1), which is B, so the
                        // selected items move from the current group to id 5. Picking the prompt
                        // does nothing.
                        if (position != 0) {
                            OaGroupListEntity.DataBean dataBean = data.get(position - 1);
                            Map<String, Object> map = new HashMap<>();
                            List<String> strings = new ArrayList<>();
                            for (int i = 0; i < checkList.size(); i++) {
                                strings.add(checkList.get(i));
                            }
                            // The payload carries "oldId" as the current group, "id" as the target
                            // group and "taskIds" as a copy of the selected keys. A success reply
                            // leaves selection mode in refreshView.
                            map.put("oldId", addFlowEntity.getGroupId());
                            map.put("id", dataBean.getId());
                            map.put("taskIds", strings);
                            p.requestMoveFile(map);
                        }
                    }
                });
                // A fixed 800 by 500 pixel popup, centered. It is focusable and has a background
                // drawable so that touches outside it can dismiss it.
                checkGroupPop = new PopupWindow(popupView, 800, 500);
                checkGroupPop.setFocusable(true);
                checkGroupPop.setBackgroundDrawable(new BitmapDrawable());
                checkGroupPop.setOutsideTouchable(true);
                checkGroupPop.setTouchable(true);
                checkGroupPop.setAnimationStyle(R.style.mypopwindow_anim_style);
                checkGroupPop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
        });
        // While selection mode is on, this leaves the mode: it clears the keys and reloads the
        // groups and page 1. Otherwise it closes the screen.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showCheck) {
                    if (checkGroupPop != null) {
                        checkGroupPop.dismiss();
                    }
                    finishChange.setVisibility(View.GONE);
                    checkView.setVisibility(View.GONE);
                    checkList.clear();
                    showCheck = false;
                    page = 1;
                    p.requestGroupList(pageType);
                    getDataList();
                } else {
                    finish();
                }
            }
        });
        oaSearchHead = findViewById(R.id.oa_search_head);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key pressed during selection mode leaves the mode in the same way as the toolbar
        // back button and returns false. Otherwise the key is handled by default.
        if (showCheck) {
            if (checkGroupPop != null) {
                checkGroupPop.dismiss();
            }
            checkView.setVisibility(View.GONE);
            finishChange.setVisibility(View.GONE);
            checkList.clear();
            showCheck = false;
            page = 1;
            p.requestGroupList(pageType);
            getDataList();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void getFlowList() {
        p.requestGetRunList();
    }

    /**
     * Reloads the list from page 1 with the current filters.
     */
    private void getDataList() {
        // Resetting page matters because refreshView replaces the list only when page is 1.
        page = 1;
        addFlowEntity.setPage(page);
        p.requestDataList(addFlowEntity);
    }

    @Override
    public void inject() {
        // Builds the Dagger OaComponent with an OaModels for this activity and injects this
        // activity into it.
        DaggerOaComponent.builder()
                .oaModels(new OaModels(this)).build().inject(this);
    }

    /**
     * The map must carry an Integer under "result", or the unboxing cast fails. A value of 1 opens
     * the approve confirmation, 2 opens the reject confirmation, and any other value shows
     * nothing. The item title is the message.
     */
    public void showDiaLog(Map<String, Object> map, String mseeage) {
        int result = (int) map.get("result");
        if (result == 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(OaActivity_Details.this);
            dialog.setTitle("确认同意该流程吗");
            dialog.setIcon(R.drawable.erro_icon);
            dialog.setMessage(mseeage);
            dialog.setCancelable(false);
            // Here the positive slot holds the cancel label and the negative slot holds the
            // confirm action. Confirming shows the loading dialog and sends the map, holding
            // taskId and result, through requestTaskAudit.
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showDialog();
                    dialog.cancel();
                    p.requestTaskAudit(map);
                }
            });
            dialog.show();
        } else if (result == 2) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(OaActivity_Details.this);
            dialog.setTitle("确认拒绝该流程吗");
            dialog.setIcon(R.drawable.erro_icon);
            dialog.setMessage(mseeage);
            dialog.setCancelable(false);
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideDialog();
                    dialog.cancel();
                }
            });
            dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showDialog();
                    dialog.cancel();
                    p.requestTaskAudit(map);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void initData() {
        // The adapter wraps the shared oaItemEntity list. The tree, flow groups and unfiltered run
        // list are requested here to fill the group editor and the filter spinners.
        adapter = new OaDetailsAdapter(oaItemEntity);
        itemRecycle.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        p.requestTree();
        p.requestFlowGroup();
        p.requestFlowRun("");
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                boolean canOpen = true;
                OAItemEntity.DataBeanX.DataBean dataBean = (OAItemEntity.DataBeanX.DataBean) adapter.getData().get(position);
                // In selection mode a tap toggles the row. If its key is already in checkList, the
                // key is removed and the row unchecked, and canOpen becomes false so it is not
                // added back.
                if (showCheck) {
                    List<OAItemEntity.DataBeanX.DataBean> data1 = adapter.getData();
                    for (int i = 0; i < checkList.size(); i++) {
                        if (pageType == 1) {
                            if (checkList.get(i).equals(dataBean.getTaskId())) {
                                canOpen = false;
                                checkList.remove(i);
                                data1.get(position).setCheckEd(false);
                                break;
                            }
                        } else {
                            if (checkList.get(i).equals(dataBean.getId())) {
                                canOpen = false;
                                checkList.remove(i);
                                data1.get(position).setCheckEd(false);
                                break;
                            }
                        }
                    }
                    // The key was absent, so it is added. The nested loops then re-mark every row
                    // against the whole list. For example, with ["t1"] selected, tapping t2 gives
                    // ["t1","t2"] with both rows checked, and tapping t1 again removes only t1.
                    if (canOpen) {
                        if (pageType == 1) {
                            checkList.add(dataBean.getTaskId());
                            for (int m = 0; m < checkList.size(); m++) {
                                for (int n = 0; n < data1.size(); n++) {
                                    data1.get(n).setShowCheck(true);
                                    if (checkList.get(m).equals(data1.get(n).getTaskId())) {
                                        data1.get(n).setCheckEd(true);
                                    }
                                }
                            }
                        } else {
                            checkList.add(dataBean.getId());
                            for (int m = 0; m < checkList.size(); m++) {
                                for (int n = 0; n < data1.size(); n++) {
                                    data1.get(n).setShowCheck(true);
                                    if (checkList.get(m).equals(data1.get(n).getId())) {
                                        data1.get(n).setCheckEd(true);
                                    }
                                }
                            }
                        }
                    }
                    checked.setText(checkList.size() + "");
                    adapter.setNewData(data1);
                    adapter.notifyDataSetChanged();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("taskId", dataBean.getTaskId());
                    // Outside selection mode, the id of the tapped child view picks the action:
                    // reject, approve, open the item, or open the more popup.
                    int status = view.getId();
                    if (status == R.id.examine_no) {
                        map.put("result", 2);
                        showDiaLog(map, dataBean.getTitle());
                    } else if (status == R.id.examine_yes) {
                        map.put("result", 1);
                        showDiaLog(map, dataBean.getTitle());
                    } else if (status == R.id.go_dispose || status == R.id.process_item_layout) {
                        // When opened with type 2, the screen acts as a picker. It returns the
                        // tapped item as JSON with result code 1557 and finishes.
                        if (type == 2) {
                            Intent intent = new Intent();
                            intent.putExtra("saveOa", new Gson().toJson(dataBean));
                            setResult(1557, intent);
                            finish();
                        } else {
                            openProcessWeb(dataBean);
                        }
                    } else if (status == R.id.chat_flow_more) {
                        // The more popup offers a group spinner for moving this single item. The
                        // delete button appears only on pageType -1 and -2.
                        View popupView = LayoutInflater.from(view.getContext()).inflate(R.layout.check_itme_pop, null);
                        NiceSpinner processGroupSp = popupView.findViewById(R.id.group_sp);
                        Button deleteFlow = popupView.findViewById(R.id.delete_flow);
                        if (pageType == -1 || pageType == -2) {
                            deleteFlow.setVisibility(View.VISIBLE);
                        } else {
                            deleteFlow.setVisibility(View.GONE);
                        }
                        deleteFlow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("TAG", "onClick: " + GsonUtils.toJson(dataBean));
                                // The delete payload sends "ids" as a one-element list holding
                                // this item's id and "type" as pageType. A success reply reloads
                                // the groups and the list.
                                List<Object> flowList = new ArrayList<>();
                                flowList.add(dataBean.getId());
                                Map<String, Object> flowMap = new HashMap<>();
                                flowMap.put("ids", flowList);
                                flowMap.put("type", pageType);
                                p.requestDeleteFlow(flowMap);
                            }
                        });
                        List<OaGroupListEntity.DataBean> data = oaGroupListEntity.getData();
                        List<String> processGroupData = new LinkedList<>(Arrays.asList("请选择"));
                        // Spinner position p maps to data index p - 1 here too, because the prompt
                        // comes first and the add entry is last and skipped.
                        if (data != null) {
                            for (int j = 0; j < data.size(); j++) {
                                if (data.get(j).getId() != -2) {
                                    processGroupData.add(data.get(j).getName());
                                }
                            }
                        }
                        processGroupSp.attachDataSource(processGroupData);
                        processGroupSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                            @Override
                            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                                if (position != 0) {
                                    OaGroupListEntity.DataBean dataBean1 = data.get(position - 1);
                                    Map<String, Object> map = new HashMap<>();
                                    List<String> strings = new ArrayList<>();
                                    if (pageType == 1) {
                                        strings.add(dataBean.getTaskId());
                                    } else {
                                        strings.add(dataBean.getId());
                                    }
                                    map.put("id", dataBean1.getId());
                                    map.put("taskIds", strings);
                                    map.put("oldId", addFlowEntity.getGroupId());
                                    p.requestMoveFile(map);
                                }
                            }
                        });
                        checkGroupPop = new PopupWindow(popupView, 800, 500);
                        checkGroupPop.setFocusable(true);
                        checkGroupPop.setBackgroundDrawable(new BitmapDrawable());
                        checkGroupPop.setOutsideTouchable(true);
                        checkGroupPop.setTouchable(true);
                        checkGroupPop.setAnimationStyle(R.style.mypopwindow_anim_style);
                        checkGroupPop.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });
        // Both strips are single-row horizontal lists.
        groupRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        statusRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_oa_details;
    }

    @Override
    public void netWorkError(Context context) {
        // Stops the refresh and load-more indicators as well, so the list does not stay in its
        // loading state after a failed request.
        NetErrorDiaLog.Dialog(context);
        oaDetailsSm.finishRefresh();
        oaDetailsSm.finishLoadMore();
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Hides the loading dialog for every reply, then branches on the reply's concrete type.
        hideDialog();
        if (baseEntity instanceof FlowEntity) {
        } else if (baseEntity instanceof OAItemEntity) {
            OAItemEntity oaItemEntity1 = (OAItemEntity) baseEntity;
            if (oaItemEntity1 != null) {
                if (oaItemEntity1.getData() != null) {
                    if (oaItemEntity1.getData().getData() != null) {
                        for (int i = 0; i < oaItemEntity1.getData().getData().size(); i++) {
                            // Each incoming row takes the current showCheck flag and is marked
                            // checked if its key is in checkList. Selections therefore survive
                            // paging and refreshes.
                            oaItemEntity1.getData().getData().get(i).setShowCheck(showCheck);
                            for (int j = 0; j < checkList.size(); j++) {
                                if (pageType == 1) {
                                    if (oaItemEntity1.getData().getData().get(i).getTaskId().equals(checkList.get(j))) {
                                        oaItemEntity1.getData().getData().get(i).setCheckEd(true);
                                    }
                                } else {
                                    if (oaItemEntity1.getData().getData().get(i).getId().equals(checkList.get(j))) {
                                        oaItemEntity1.getData().getData().get(i).setCheckEd(true);
                                    }
                                }
                            }
                        }
                        // Page 1 replaces the list and later pages append. An empty later page
                        // steps page back, so the next load-more asks for the same page again. For
                        // example, an empty page 3 sets page to 2, and the next onLoadMore
                        // requests 3.
                        if (page == 1) {
                            this.oaItemEntity.clear();
                            this.oaItemEntity.addAll(0, oaItemEntity1.getData().getData());
                        } else {
                            if (oaItemEntity1.getData().getData() == null || oaItemEntity1.getData().getData().size() == 0) {
                                page--;
                                addFlowEntity.setPage(page);
                            }
                            this.oaItemEntity.addAll(oaItemEntity1.getData().getData());
                        }
                        adapter.notifyDataSetChanged();
                        oaDetailsSm.finishLoadMore();
                        oaDetailsSm.finishRefresh();
                    }
                }
            }
        } else if (baseEntity instanceof OaGroupListEntity) {
            // A still-null group id becomes 0. The group whose id matches is highlighted and its
            // list is reloaded. If no group matches, as with -1 after a delete, nothing here is
            // highlighted or reloaded.
            oaGroupListEntity = (OaGroupListEntity) baseEntity;
            for (int i = 0; i < oaGroupListEntity.getData().size(); i++) {
                oaGroupListEntity.getData().get(i).setUrl(R.drawable.oa_group_icon);
                if (addFlowEntity.getGroupId() == null) {
                    addFlowEntity.setGroupId(0);
                }
                if (oaGroupListEntity.getData().get(i).getId() == addFlowEntity.getGroupId()) {
                    oaGroupListEntity.getData().get(i).setTextColor(0);
                    addFlowEntity.setGroupId(oaGroupListEntity.getData().get(i).getId());
                    getDataList();
                } else {
                    oaGroupListEntity.getData().get(i).setTextColor(1);
                }
            }
            // Appends the add-group entry with id -2 and color -1 to the end of the list. The
            // spinners depend on it being last when they map positions to indexes.
            OaGroupListEntity.DataBean dataBean = new OaGroupListEntity.DataBean();
            dataBean.setName("添加分组");
            dataBean.setUrl(R.drawable.adduser);
            dataBean.setTextColor(-1);
            dataBean.setId(-2);

            // Also re-requests the unfiltered run list, which fills the process-type spinner
            // again.
            p.requestFlowRun("");
            oaGroupListEntity.getData().add(dataBean);
            // After this the adapter holds the same list as oaGroupListEntity. The group click
            // listener relies on this to index both by position.
            oaGroupAdapter.setNewData(oaGroupListEntity.getData());
            oaGroupAdapter.notifyDataSetChanged();

        } else if (baseEntity instanceof TaskDetailEntity) {
        } else if (baseEntity instanceof MoveFlowEntity) {
            // After a successful move this leaves selection mode and reloads the groups and page
            // 1. The move popup is dismissed, so a move is expected only after checkGroupPop has
            // been created.
            if (baseEntity.msg.equals("Success")) {
                checkGroupPop.dismiss();
                checkView.setVisibility(View.GONE);
                finishChange.setVisibility(View.GONE);
                checkList.clear();
                showCheck = false;
                page = 1;
                p.requestGroupList(pageType);
                getDataList();
            }
        } else if (baseEntity instanceof TaskAuditEntity) {
            hideDialog();
            TaskAuditEntity taskAuditEntity = (TaskAuditEntity) baseEntity;
            LogUtils.json(taskAuditEntity);
            // On success the loading dialog is shown again and the list reloads from page 1. On
            // failure the server message is shown as a toast.
            if (taskAuditEntity.msg.equals("Success")) {
                showDialog();
                getDataList();
            } else {
                ToastUtils.showMsg(taskAuditEntity.msg);
            }
        } else if (baseEntity instanceof NodeListEntity) {
            NodeListEntity nodeListEntity = (NodeListEntity) baseEntity;
            List<String> f = new LinkedList<>();
            // An empty node list gives a prompt followed by a no-data entry. Otherwise the node
            // names follow the prompt, so position p maps to index p - 1. Position 0 clears
            // nodeId.
            if (nodeListEntity.getData().size() == 0) {
                f = new LinkedList<>(Arrays.asList("请选择", "暂无数据"));
            } else {
                f.add("请选择");
                for (int j = 0; j < nodeListEntity.getData().size(); j++) {
                    f.add(nodeListEntity.getData().get(j).getNodeName());
                }
            }
            if (nodeListSp != null) {
                nodeListSp.attachDataSource(f);
                nodeListSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                    @Override
                    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                        if (position != 0) {
                            addFlowEntity.setNodeId(nodeListEntity.getData().get(position - 1).getNodeId());
                        } else {
                            addFlowEntity.setNodeId(null);
                        }
                    }
                });
            }
        } else if (baseEntity instanceof FlowGroupEntity) {
            // Picking a flow group stores its value and requests the runs for it. Picking the
            // prompt clears the group and requests all runs. Either reply fills the process-type
            // spinner below.
            FlowGroupEntity entity = (FlowGroupEntity) baseEntity;
            List<String> f = new LinkedList<>();
            f.add("请选择");
            for (int j = 0; j < entity.getData().size(); j++) {
                f.add(entity.getData().get(j).getLabel());
            }
            if (processGroupSp != null) {
                processGroupSp.attachDataSource(f);
                processGroupSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                    @Override
                    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                        if (position == 0) {
                            p.requestFlowRun("");
                            addFlowEntity.setFlowGroup(null);
                        } else {
                            p.requestFlowRun(entity.getData().get(position - 1).getValue());
                            addFlowEntity.setFlowGroup(entity.getData().get(position - 1).getValue());
                        }
                    }
                });
            }
        } else if (baseEntity instanceof FlowRunEntity) {
            // Picking a process type stores its globalId and requests its nodes by procKey.
            // Picking the prompt clears globalId and requests nodes with "0". This completes the
            // chain from group to runs to nodes.
            FlowRunEntity flowRunEntity = (FlowRunEntity) baseEntity;
            List<String> list = new LinkedList<>();
            list.add("请选择");
            for (int j = 0; j < flowRunEntity.getData().size(); j++) {
                list.add(flowRunEntity.getData().get(j).getFormName());
            }
            if (processTypeSp != null) {
                processTypeSp.attachDataSource(list);
                processTypeSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                    @Override
                    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                        if (position != 0) {
                            addFlowEntity.setGlobalIdl(flowRunEntity.getData().get(position - 1).getGlobalId());
                            p.requestNodeList(flowRunEntity.getData().get(position - 1).getProcKey());
                        } else {
                            p.requestNodeList("0");
                            addFlowEntity.setGlobalIdl(null);
                        }
                    }
                });
            }
        } else if (baseEntity instanceof OaTreeEntity) {
            // Stored for the create and edit group screens, which open only after this has
            // arrived.
            oaTreeEntity = (OaTreeEntity) baseEntity;
        } else if (baseEntity instanceof AddFlowGroupEntity) {
            // Creating and editing a group both reply with this type. Success reloads the group
            // strip.
            if (baseEntity.msg.equals("Success")) {
                p.requestGroupList(pageType);
            }
        } else if (baseEntity instanceof DeleteFlowGroupEntity) {
            // After a group is deleted, the group id becomes -1 and both the strip and the list
            // are reloaded directly.
            addFlowEntity.setGroupId(-1);
            p.requestGroupList(pageType);
            getDataList();
        } else if (baseEntity instanceof DeleteFlowEntity) {
            // A successful delete dismisses the more popup and reloads the groups and page 1.
            if (baseEntity.msg.equals("Success")) {
                ToastUtils.showMsg("删除成功");
                checkGroupPop.dismiss();
                p.requestGroupList(pageType);
                getDataList();
            }
        }
    }

    /**
     * Copies the item id into examineId before serializing it. The page URL uses the userId stored
     * in SpUtils and the raw oaType, so userId 7 and oaType 1 give "appdrawer?id=7&type=1" after
     * the web base. The title, JSON and id are passed along.
     */
    private void openProcessWeb(OAItemEntity.DataBeanX.DataBean dataBean) {
        dataBean.setExamineId(dataBean.getId());
        int status = SpUtils.readIntData("userId");
        String dataStr = new Gson().toJson(dataBean);
        Bundle bundle = new Bundle();
        bundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + status + "&type=" + oaType);
        bundle.putString("title", dataBean.getTitle());
        bundle.putString("json", dataStr);
        bundle.putString("id", dataBean.getId());
        startPage(bundle, WebViewActivity.class);
    }


    /**
     * Inflates the filter popup once. All its controls are reused across showings and keep their
     * values until reset. Its clickable views are routed to this activity's onClick.
     */
    private void setPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.oa_pop_layout, null);
        topSpace = contentView.findViewById(R.id.top_space);
        closePop = contentView.findViewById(R.id.close_pop);
        flowKeywordEd = contentView.findViewById(R.id.flow_keyword_ed);
        processTypeSp = contentView.findViewById(R.id.process_type_sp);
        processGroupSp = contentView.findViewById(R.id.process_group_sp);
        nodeStateSp = contentView.findViewById(R.id.node_state_sp);
        nodeListSp = contentView.findViewById(R.id.node_list_sp);
        selectContactsTv = contentView.findViewById(R.id.select_contacts_tv);
        contactsTv = contentView.findViewById(R.id.contacts_tv);
        contactsTv.setOnClickListener(this);
        initiateTimeRl = contentView.findViewById(R.id.initiate_time_rl);
        initiateStartTimeTv = contentView.findViewById(R.id.initiate_start_time_tv);
        initiateEndTimeTv = contentView.findViewById(R.id.initiate_end_time_tv);
        finishRl = contentView.findViewById(R.id.finish_rl);
        finishStartTimeTv = contentView.findViewById(R.id.finish_start_time_tv);
        finishEndTimeTv = contentView.findViewById(R.id.finish_end_time_tv);
        resetFlow = contentView.findViewById(R.id.reset_flow);
        commitFlow = contentView.findViewById(R.id.commit_flow);

        resetFlow.setOnClickListener(this);
        initiateTimeRl.setOnClickListener(this);
        finishRl.setOnClickListener(this);
        commitFlow.setOnClickListener(this);

        topSpace.setOnClickListener(this);
        closePop.setOnClickListener(this);

        List<String> f = new ArrayList<>();
        // Position 1 sets before to "true", position 2 sets "false" and position 0 sets an empty
        // string.
        List<String> p = new LinkedList<>(Arrays.asList("请选择", "在之前", "在之后"));
        nodeStateSp.attachDataSource(p);
        nodeStateSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        addFlowEntity.setBefore("true");
                        break;
                    case 2:
                        addFlowEntity.setBefore("false");
                        break;
                    case 0:
                        addFlowEntity.setBefore("");
                        break;
                }
            }
        });
        // The type and node spinners start with placeholder entries until refreshView attaches
        // real data.
        List<String> d = new LinkedList<>(Arrays.asList("请选择", "暂无数据"));
        processTypeSp.attachDataSource(d);
        List<String> itme = new LinkedList<>(Arrays.asList("请选择", "暂无数据"));
        nodeListSp.attachDataSource(itme);
        selectContactsTv.setOnClickListener(this);
        // Full-screen popup. It is focusable, has a background drawable and accepts outside
        // touches, so touches outside it can dismiss it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_space || i == R.id.close_pop) {
            popupWindow.dismiss();
        } else if (i == R.id.reset_flow) {
            // Resets every filter spinner to its prompt and restores the node placeholder. It then
            // replaces addFlowEntity with a new one that keeps only type and sets status "null",
            // so the group id is not carried over.
            nodeStateSp.setSelectedIndex(0);
            processGroupSp.setSelectedIndex(0);
            processTypeSp.setSelectedIndex(0);
            List<String> itme = new ArrayList<>();
            itme = new LinkedList<>(Arrays.asList("请选择", "暂无数据"));
            nodeListSp.attachDataSource(itme);
            int type = addFlowEntity.getType();
            addFlowEntity = new AddFlowEntity();
            addFlowEntity.setStatus("null");
            addFlowEntity.setType(type);
            getDataList();
            // Clears the keyword and contact fields, restores the date labels, and re-checks the
            // first status chip when status chips exist.
            flowKeywordEd.setText("");
            initiateStartTimeTv.setText("开始日期");
            initiateEndTimeTv.setText("结束日期");
            finishStartTimeTv.setText("开始日期");
            finishEndTimeTv.setText("结束日期");
            contactsTv.setText("");
            flowKeywordEd.setText("");
            if (oaStatusAdapter != null) {
                for (int i1 = 0; i1 < oaStatusEntities.size(); i1++) {
                    if (i1 == 0) {
                        oaStatusEntities.get(i1).setChecked(true);
                    } else {
                        oaStatusEntities.get(i1).setChecked(false);
                    }
                }
                oaStatusAdapter.notifyDataSetChanged();
                getDataList();
            }
        } else if (i == R.id.commit_flow) {
            // Setting the inline box fires its text watcher, which stores the keyword and reloads.
            // The keyword is then set again and page 1 is requested once more.
            popupWindow.dismiss();
            editProcess.setText(flowKeywordEd.getText().toString());
            addFlowEntity.setKeyword(flowKeywordEd.getText().toString());
            getDataList();
        } else if (i == R.id.initiate_time_rl) {
            showBottomDialog();
        } else if (i == R.id.finish_rl) {
            showBottomDialog2();
        } else if (i == R.id.select_contacts_tv || i == R.id.contacts_tv) {
            // Opens the person picker with an empty preselection and at most one person. The
            // result comes back under request code 104 and is handled in onActivityResult.
            Intent intent = new Intent(v.getContext(), AddPersonActivity.class);
            CheckBean ck = new CheckBean();
            ck.setCheckUserList(new ArrayList<>());
            intent.putExtra("selectedUser", new Gson().toJson(ck));
            intent.putExtra("addUser", 3);
            intent.putExtra("showGroup", false);
            intent.putExtra("selectGroup", false);
            intent.putExtra("showCon", false);
            intent.putExtra("maxNum", 1);
            startActivityForResult(intent, 104);
        }
    }

    /**
     * A bottom sheet with a range calendar for the submit time. The chosen range is written to the
     * filter as soon as it is selected. Cancel resets both bounds to 0 and restores the labels,
     * and finish only closes the sheet.
     */
    private void showBottomDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.timepickpop, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        CalendarList calendarList = view.findViewById(R.id.calendarList);
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String word1, String word2) {
                addFlowEntity.setSubmitStartTime(AddFlowActivity.getStringToDate(word1));
                addFlowEntity.setSubmitEndTime(AddFlowActivity.getStringToDate(word2));
                initiateStartTimeTv.setText(word1);
                initiateEndTimeTv.setText(word2);
            }
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(SondView -> {
            addFlowEntity.setSubmitStartTime(0L);
            addFlowEntity.setSubmitEndTime(0L);
            initiateStartTimeTv.setText("开始日期");
            initiateEndTimeTv.setText("结束日期");
            dialog.dismiss();
        });
        view.findViewById(R.id.finishBtn).setOnClickListener(SondView -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone and sets the clock to 00:00:00. If
     * parsing fails, the stack trace is printed and the calendar keeps the current date, so the
     * result is that day at 00:00:00.
     */
    public long getStartOfDayInMillis1(String str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Same as the method above, but the clock is set to 23:59:59. Together the two methods bound a
     * whole-day range.
     */
    public long getStartOfDayInMillis2(String str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * The same bottom sheet as showBottomDialog, but it writes the completion time range and its
     * labels instead.
     */
    private void showBottomDialog2() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.timepickpop, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        CalendarList calendarList = view.findViewById(R.id.calendarList);
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String word1, String word2) {
                addFlowEntity.setCompleteStartTime(AddFlowActivity.getStringToDate(word1));
                addFlowEntity.setCompleteEndTime(AddFlowActivity.getStringToDate(word2));
                finishStartTimeTv.setText(word1);
                finishEndTimeTv.setText(word2);
            }
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(SondView -> {
            addFlowEntity.setCompleteStartTime(0L);
            addFlowEntity.setCompleteEndTime(0L);
            finishStartTimeTv.setText("开始日期");
            finishEndTimeTv.setText("结束日期");
            dialog.dismiss();
        });
        view.findViewById(R.id.finishBtn).setOnClickListener(SondView -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first user picked becomes the initiator filter and their nickname is shown. With
        // maxNum 1 there is at most one user, though the code assumes at least one.
        if (requestCode == 104 && resultCode == 1050) {
            String groupJSON = data.getStringExtra("addgroup");
            AddGroupEntity addGroupEntity = new Gson().fromJson(groupJSON, AddGroupEntity.class);
            contactsTv.setText(addGroupEntity.getGroupUsers().get(0).getNickName());
            addFlowEntity.setInitiator(addGroupEntity.getGroupUsers().get(0).getId());
        } else if (requestCode == 4424 && resultCode == 1014) {
            // The create-group screen returns a name and a JSON array of flow ids. These are sent
            // with owner set to oaType, and the success reply reloads the strip.
            String groupName = data.getExtras().getString("groupName");
            String flowIdStr = data.getExtras().getString("flowId");
            List<Integer> flowId = new Gson().fromJson(flowIdStr, new TypeToken<List<Integer>>() {
            }.getType());
            Map<String, Object> map = new HashMap<>();
            map.put("name", groupName);
            map.put("flowId", flowId);
            map.put("owner", oaType);
            p.requestAddFlowGroup(map);
        } else if (requestCode == 4425 && resultCode == 1014) {
            // An edited group is sent through the same add request as a new group. It differs only
            // by the extra "id" field taken from the returned group bean.
            String groupName = data.getExtras().getString("groupName");
            String flowIdStr = data.getExtras().getString("flowId");
            List<Integer> flowId = new Gson().fromJson(flowIdStr, new TypeToken<List<Integer>>() {
            }.getType());
            String dataBeanStr = data.getExtras().getString("dataBean");
            OaGroupListEntity.DataBean dataBean = new Gson().fromJson(dataBeanStr, OaGroupListEntity.DataBean.class);
            Map<String, Object> map = new HashMap<>();
            map.put("name", groupName);
            map.put("flowId", flowId);
            map.put("owner", oaType);
            map.put("id", dataBean.getId());
            p.requestAddFlowGroup(map);
        } else if (requestCode == 4425 && resultCode == 1015) {
            // A result code of 1015 from the edit screen deletes that group. Its id is sent as a
            // one-element "ids" list.
            int groupId = data.getExtras().getInt("groupId");
            Map<String, Object> map = new HashMap<>();
            List<Object> ds = new ArrayList<>();
            ds.add(groupId);
            map.put("ids", ds);
            p.requestDeleteGroup(map);
        }
    }

    private void onQueryResult() {
        // Clears these fields, then reloads page 1 with the keyword already stored by the caller.
        procKey = "";
        selectStatusPosition = 0;
        selectFormPosition = 0;
        getDataList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the next page with the current filters. The load-more indicator stops at once
        // rather than waiting for the reply.
        page++;
        addFlowEntity.setPage(page);
        p.requestDataList(addFlowEntity);
        oaDetailsSm.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down refresh restarts at page 1, so refreshView replaces the list instead of
        // appending.
        page = 1;
        addFlowEntity.setPage(page);
        p.requestDataList(addFlowEntity);
    }


    /**
     * A bean with the same keys as the move payload map: id, oldId and taskIds. It is a non-static
     * inner class, so creating one requires an instance of this activity.
     */
    public class RequestMoveFlowEntity {
        private int id;
        private int oldId;
        private List<String> taskIds;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOldId() {
            return oldId;
        }

        public void setOldId(int oldId) {
            this.oldId = oldId;
        }

        public List<String> getTaskIds() {
            return taskIds;
        }

        public void setTaskIds(List<String> taskIds) {
            this.taskIds = taskIds;
        }
    }
}
