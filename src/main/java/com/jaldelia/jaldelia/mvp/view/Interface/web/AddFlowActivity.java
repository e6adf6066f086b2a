/*
 * Filter form that narrows the list of flows a web page can pick from. All filter values collect
 * in one AddFlowEntity: the spinners, date-range dialogs, contact picker and keyword box each
 * write into it, and reset replaces it. The spinners cascade through presenter requests: choosing
 * a group sends code 24 with that group and refills the process spinner, and choosing a process
 * sends code 23 with its process key and refills the node spinner. Replies return in refreshView
 * and are dispatched by entity class. Commit serialises the entity as JSON into FlowActivity, and
 * that activity's 451 result is passed on unchanged as 1545.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldelia.fileshow.sprinner.NiceSpinner;
import com.jaldelia.fileshow.sprinner.OnSpinnerItemSelectedListener;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.web.FlowWebEntity;
import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.di.DaggerWebComponent;
import com.jaldelia.jaldelia.mvp.di.WebModels;
import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.ui.calendar.CalendarList;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 添加流程: 网页表单(addflow / addFlowChoice, 请求码 108)先在这里填写筛选条件,
 * 再到 FlowActivity 勾选流程, 选中的 {code, title} 列表以 "s" 和 1545 交回网页。
 */
public class AddFlowActivity extends BaseActivity<WebPresenter> implements WebContract.IWebView, View.OnClickListener {
    private FlowWebEntity flowWebEntity;
    /**
     * The single filter state sent on commit; reset replaces it with a fresh instance that keeps
     * only the type.
     */
    private AddFlowEntity addFlowEntity = new AddFlowEntity();
    /**
     * The maximum number of flows to select, read from the "maxNum" extra (0 when absent) and
     * passed on to FlowActivity.
     */
    private int maxNum;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private EditText flowKeywordEd;
    /**
     * Each spinner's index 0 is the "请选择" placeholder, so spinner position n maps to data item n -
     * 1.
     */
    private NiceSpinner processTypeSp, processGroupSp, nodeStateSp, nodeListSp;
    private TextView selectContactsTv, contactsTv, initiateStartTimeTv, initiateEndTimeTv, finishStartTimeTv, finishEndTimeTv, resetFlow, commitFlow;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_flow;
    }

    @Override
    public void inject() {
        DaggerWebComponent
                .builder()
                .webModels(new WebModels(this))
                .build()
                .inject(this);
    }

    @Override
    public void refreshView(BaseEntity entity) {
        if (entity instanceof FlowGroupEntity) {
            FlowGroupEntity flowGroupEntity = (FlowGroupEntity) entity;
            List<String> list = new LinkedList<>();
            list.add("请选择");
            for (int j = 0; j < flowGroupEntity.getData().size(); j++) {
                list.add(flowGroupEntity.getData().get(j).getLabel());
            }
            processGroupSp.attachDataSource(list);
            // The listener is replaced on every reply so that it reads the list from the latest
            // reply.
            processGroupSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    // 选中分组后流程类型只列该分组的流程
                    String group = position == 0 ? null : flowGroupEntity.getData().get(position - 1).getValue();
                    addFlowEntity.setFlowGroup(group);
                    // An empty keyword requests the process list without a group filter.
                    request(24, "keyword", group == null ? "" : group);
                }
            });
        } else if (entity instanceof FlowRunEntity) {
            FlowRunEntity flowRunEntity = (FlowRunEntity) entity;
            List<String> list = new LinkedList<>();
            list.add("请选择");
            for (int j = 0; j < flowRunEntity.getData().size(); j++) {
                list.add(flowRunEntity.getData().get(j).getFormName());
            }
            processTypeSp.attachDataSource(list);
            // A new process list clears the earlier process and node choices and puts the node
            // spinner back to its placeholder rows.
            addFlowEntity.setGlobalIdl(null);
            addFlowEntity.setNodeId(null);
            nodeListSp.attachDataSource(new LinkedList<>(Arrays.asList("请选择", "暂无数据")));
            processTypeSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (position != 0) {
                        // For example, position 2 selects data item 1, storing its globalId and
                        // requesting that process's nodes by procKey.
                        addFlowEntity.setGlobalIdl(flowRunEntity.getData().get(position - 1).getGlobalId());
                        request(23, "id", flowRunEntity.getData().get(position - 1).getProcKey());
                    } else {
                        addFlowEntity.setGlobalIdl(null);
                        // The placeholder still sends a node request, with id "0".
                        request(23, "id", "0");
                    }
                }
            });
        } else if (entity instanceof NodeListEntity) {
            NodeListEntity nodeListEntity = (NodeListEntity) entity;
            List<String> list = new LinkedList<>();
            list.add("请选择");
            // An empty reply shows "暂无数据" at position 1; the listener maps that row to no node
            // because the data list is empty.
            if (nodeListEntity.getData().size() == 0) {
                list.add("暂无数据");
            }
            for (int j = 0; j < nodeListEntity.getData().size(); j++) {
                list.add(nodeListEntity.getData().get(j).getNodeName());
            }
            nodeListSp.attachDataSource(list);
            nodeListSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    // The size check keeps the "暂无数据" row from being read as data item 0.
                    if (position != 0 && nodeListEntity.getData().size() > 0) {
                        addFlowEntity.setNodeId(nodeListEntity.getData().get(position - 1).getNodeId());
                    } else {
                        addFlowEntity.setNodeId(null);
                    }
                }
            });
        }
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("添加流程");
        flowKeywordEd = findViewById(R.id.flow_keyword_ed);
        processTypeSp = findViewById(R.id.process_type_sp);
        processGroupSp = findViewById(R.id.process_group_sp);
        nodeStateSp = findViewById(R.id.node_state_sp);
        nodeListSp = findViewById(R.id.node_list_sp);
        selectContactsTv = findViewById(R.id.select_contacts_tv);
        contactsTv = findViewById(R.id.contacts_tv);
        initiateStartTimeTv = findViewById(R.id.initiate_start_time_tv);
        initiateEndTimeTv = findViewById(R.id.initiate_end_time_tv);
        finishStartTimeTv = findViewById(R.id.finish_start_time_tv);
        finishEndTimeTv = findViewById(R.id.finish_end_time_tv);
        resetFlow = findViewById(R.id.reset_flow);
        commitFlow = findViewById(R.id.commit_flow);
        toolbarBack.setOnClickListener(this);
        selectContactsTv.setOnClickListener(this);
        contactsTv.setOnClickListener(this);
        findViewById(R.id.initiate_time_rl).setOnClickListener(this);
        findViewById(R.id.finish_rl).setOnClickListener(this);
        resetFlow.setOnClickListener(this);
        commitFlow.setOnClickListener(this);
        nodeStateSp.attachDataSource(new LinkedList<>(Arrays.asList("请选择", "在之前", "在之后")));
        nodeStateSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 1 ("在之前") stores the string "true", position 2 stores "false", and the
                // placeholder stores an empty string.
                addFlowEntity.setBefore(position == 1 ? "true" : position == 2 ? "false" : "");
            }
        });
        // The node spinner holds only placeholder rows until a process is chosen.
        nodeListSp.attachDataSource(new LinkedList<>(Arrays.asList("请选择", "暂无数据")));
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void initData() {
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with extras.
        getIntent().getExtras().getString("showAndHide");
        String json = getIntent().getExtras().getString("json");
        // Without "json", flowWebEntity stays null. Malformed JSON makes Gson throw here.
        if (json != null) {
            flowWebEntity = new Gson().fromJson(json, FlowWebEntity.class) ;

        }
        // getInt falls back to 0 when "maxNum" is missing.
        maxNum = getIntent().getExtras().getInt("maxNum");
        // 在全部流程中选择(与审批页“全部”相同的列表类型)
        addFlowEntity.setType(5);
        // Initial load: code 22 with no parameters, then code 24 with an empty keyword for the
        // unfiltered process list.
        request(22, null, null);
        request(24, "keyword", "");
    }

    /**
     * Every request is a map with "code" plus at most one key; request(23, "id", "abc") sends
     * {id=abc, code=23}.
     */
    private void request(int code, String key, String value) {
        Map<String, Object> map = new HashMap<>();
        if (key != null) {
            map.put(key, value);
        }
        map.put("code", code);
        p.request(map);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.select_contacts_tv || id == R.id.contacts_tv) {
            // The contact picker is set up to pick one person from an empty starting selection;
            // its reply comes back as request 104 with result 1050.
            Intent intent = new Intent(this, AddPersonActivity.class);
            CheckBean ck = new CheckBean();
            ck.setCheckUserList(new ArrayList<>());
            intent.putExtra("selectedUser", new Gson().toJson(ck));
            intent.putExtra("addUser", 3);
            intent.putExtra("showGroup", false);
            intent.putExtra("selectGroup", false);
            intent.putExtra("showCon", false);
            intent.putExtra("maxNum", 1);
            startActivityForResult(intent, 104);
        } else if (id == R.id.initiate_time_rl) {
            showDateDialog(initiateStartTimeTv, initiateEndTimeTv, true);
        } else if (id == R.id.finish_rl) {
            showDateDialog(finishStartTimeTv, finishEndTimeTv, false);
        } else if (id == R.id.reset_flow) {
            // Reset keeps the list type (5 from initData), clears every other filter and both time
            // ranges, and returns the spinners to index 0.
            int type = addFlowEntity.getType();
            addFlowEntity = new AddFlowEntity();
            addFlowEntity.setType(type);
            flowKeywordEd.setText("");
            contactsTv.setText("");
            initiateStartTimeTv.setText("");
            initiateEndTimeTv.setText("");
            finishStartTimeTv.setText("");
            finishEndTimeTv.setText("");
            processGroupSp.setSelectedIndex(0);
            processTypeSp.setSelectedIndex(0);
            nodeStateSp.setSelectedIndex(0);
            nodeListSp.attachDataSource(new LinkedList<>(Arrays.asList("请选择", "暂无数据")));
            // Reloads the full process list, since any group filter has been cleared.
            request(24, "keyword", "");
        } else if (id == R.id.commit_flow) {
            // The keyword is read only at commit time, not while the user types.
            addFlowEntity.setKeyword(flowKeywordEd.getText().toString());
            Intent intent = new Intent(this, FlowActivity.class);
            // The Gson JSON uses the field names as keys, except globalIdl, which is written as
            // "globalId".
            intent.putExtra("s", new Gson().toJson(addFlowEntity));
            intent.putExtra("maxNum", maxNum);
            startActivityForResult(intent, 108);
        }
    }

    /**
     * 日期区间(CalendarList), submit 为发起时间, 否则为完成时间; 取消清空该区间
     */
    private void showDateDialog(TextView startTv, TextView endTv, boolean submit) {
        // Shown as a full-width panel anchored to the bottom of the screen.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.timepickpop, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        CalendarList calendarList = view.findViewById(R.id.calendarList);
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String startDate, String finishDate) {
                // Stores both dates as start-of-day milliseconds and shows them as the picker's
                // text.
                setTimes(submit, getStringToDate(startDate), getStringToDate(finishDate));
                startTv.setText(startDate);
                endTv.setText(finishDate);
            }
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            // 0 marks a range as unset in the filter entity.
            setTimes(submit, 0L, 0L);
            startTv.setText("");
            endTv.setText("");
            dialog.dismiss();
        });
        // Finish only closes the dialog; the range was already stored when it was selected.
        view.findViewById(R.id.finishBtn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * submit true writes the start (initiate) time range, and false writes the completion range.
     */
    private void setTimes(boolean submit, long start, long end) {
        if (submit) {
            addFlowEntity.setSubmitStartTime(start);
            addFlowEntity.setSubmitEndTime(end);
        } else {
            addFlowEntity.setCompleteStartTime(start);
            addFlowEntity.setCompleteEndTime(end);
        }
    }

    /**
     * yyyy-MM-dd 转毫秒(当天 0 点); 解析失败返回当前时间
     */
    public static long getStringToDate(String time) {
        // Parsed in the device's default time zone, so a date maps to that zone's midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104 && resultCode == 1050) {
            // The picker returns a group entity as JSON; only its first user is used, which
            // matches the single-person limit set above.
            AddGroupEntity addGroupEntity = new Gson().fromJson(data.getStringExtra("addgroup"), AddGroupEntity.class);
            contactsTv.setText(addGroupEntity.getGroupUsers().get(0).getNickName());
            addFlowEntity.setInitiator(addGroupEntity.getGroupUsers().get(0).getId());
        } else if (requestCode == 108 && resultCode == 451) {
            // FlowActivity 的选择结果原样交回网页
            setResult(1545, data);
            // Finishing right away returns the user straight to the web page with the selection.
            finish();
        }
    }
}
