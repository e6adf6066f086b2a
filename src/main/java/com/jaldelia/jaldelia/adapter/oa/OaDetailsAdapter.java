/*
 * Binds approval records to rows of the oa_itme_layout layout using the quick-adapter base class:
 * an optional selection checkbox, the update date, a coloured status badge, title and code, digest
 * lines, approval action buttons and the current approvers line. Everything is set in convert,
 * which runs for each row shown, so every view that can change is reset there. Taps on the action
 * buttons, the row and the more button are registered as child clicks and reach the host through
 * the base adapter's child-click listener.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OaDetailsAdapter extends BaseQuickAdapter<OAItemEntity.DataBeanX.DataBean, BaseViewHolder> {

    public OaDetailsAdapter(List<OAItemEntity.DataBeanX.DataBean> oaItemEntityList) {
        super(R.layout.oa_itme_layout, oaItemEntityList);
    }

    @Override
    protected void convert(BaseViewHolder helper, OAItemEntity.DataBeanX.DataBean item) {
        boolean flag = item.isShowCheck();
        CheckBox checkBox = helper.getView(R.id.check_runflow);
        // The checkbox is only handled when the layout contains it; its checked state always
        // follows the item, and it is visible only when the item's show-check flag is set.
        if (checkBox != null) {
            checkBox.setChecked(item.isCheckEd());
            if (flag) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        // Dates are rendered as year-month-day in the device's default locale.
        SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // A zero update time means no time is available, so the date view is not written; any
        // other value is formatted as milliseconds since the epoch.
        if (item.getUpdatedTime() != 0) {
            helper.setText(R.id.oa_date, data.format(item.getUpdatedTime()));
        }

        TextView textView = (TextView) helper.getView(R.id.oa_state);
        // Each status code sets the badge text, text colour and background together. Negative
        // codes are the pre-launch states, and some codes share resources, such as -3 and 3, or -2
        // and 5.
        switch (item.getStatus()) {
            case -3:
                textView.setText("拒绝发起");
                textView.setTextColor(mContext.getResources().getColor(R.color.oa_status_3));
                textView.setBackgroundResource(R.drawable.oa_status_back_3);
                break;
            case -2:
                textView.setText("已创建");
                textView.setTextColor(mContext.getResources().getColor(R.color.oa_status_5));
                textView.setBackgroundResource(R.drawable.oa_status_back_5);
                break;
            case -1:
                textView.setText("待发起");
                textView.setTextColor(mContext.getResources().getColor(R.color.oa_status_6));
                textView.setBackgroundResource(R.drawable.oa_status_back_6);
                break;
            case 1:
                // Status 1 shows the pending-approval label when the item carries a task id or a
                // quick-approval value, and the in-approval label otherwise.
                if (item.getTaskId() != null || item.getQuickApproval() != null) {
                    textView.setText("待审批");
                } else {
                    textView.setText("审批中");
                }
                textView.setTextColor(mContext.getResources().getColor(R.color.oa_status_1));
                textView.setBackgroundResource(R.drawable.oa_status_back_1);
                break;
            case 2:
                textView.setText("审批通过");
                textView.setTextColor(mContext.getResources().getColor(R.color.oa_status_2));
                textView.setBackgroundResource(R.drawable.oa_status_back_2);
                break;
            case 3:
                textView.setText("审批未通过");
                textView.setTextColor(mContext.getResources().getColor(R.color.oa_status_3));
                textView.setBackgroundResource(R.drawable.oa_status_back_3);
                break;
            case 4:
                textView.setText("已撤销");
                textView.setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
                textView.setBackgroundResource(R.drawable.oa_status_back_4);
                break;
            case 5:
                textView.setText("拒绝(已重提)");
                textView.setTextColor(mContext.getResources().getColor(R.color.oa_status_5));
                textView.setBackgroundResource(R.drawable.oa_status_back_5);
                break;
            case 6:
                textView.setText("拒绝待重提");
                textView.setTextColor(mContext.getResources().getColor(R.color.oa_status_6));
                textView.setBackgroundResource(R.drawable.oa_status_back_6);
                break;
        }
        helper.setText(R.id.oa_title, item.getTitle());
        helper.setText(R.id.oa_id, item.getCodeX());

        LinearLayout linearLayout = helper.getView(R.id.oa_info);
        // The layout is reused between rows, so it is cleared before adding this item's lines;
        // otherwise digest lines from earlier rows would pile up.
        linearLayout.removeAllViews();
        if (item.getDigest() != null) {
            for (int i = 0; i < item.getDigest().size(); i++) {
                TextView text = new TextView(linearLayout.getContext());
                // Each digest entry becomes one line of the form label:value.
                text.setText(item.getDigest().get(i).getLabel() + ":" + item.getDigest().get(i).getValue());
                linearLayout.addView(text);
            }
        }



        // With a task id, the yes/no buttons show only when quickApproval's string form parses as
        // true (case-insensitive), and the go-examine button shows in every other case. Without a
        // task id both are hidden. The approvers line is hidden in both branches and shown again
        // below only when there are approvers.
        if (item.getTaskId() != null){
            if (item.getQuickApproval() != null) {
                if (Boolean.parseBoolean(item.getQuickApproval().toString())) {
                    helper.getView(R.id.yes_no_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.go_examine_ll).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.yes_no_ll).setVisibility(View.GONE);
                    helper.getView(R.id.go_examine_ll).setVisibility(View.VISIBLE);
                }
            } else {
                helper.getView(R.id.yes_no_ll).setVisibility(View.GONE);
                helper.getView(R.id.go_examine_ll).setVisibility(View.VISIBLE);
            }
            helper.getView(R.id.curr_assignee_tv).setVisibility(View.GONE);
        } else {
                helper.getView(R.id.yes_no_ll).setVisibility(View.GONE);
                helper.getView(R.id.go_examine_ll).setVisibility(View.GONE);
                helper.getView(R.id.curr_assignee_tv).setVisibility(View.GONE);
        }

        // Joins approver names after the prefix with a slash, adding a slash only once the text is
        // longer than the prefix, so null names are skipped cleanly. Names A, null, B give the
        // prefix followed by A/B.
        if (item.getCurrAssignee() != null && item.getCurrAssignee().size() > 0) {
            TextView tv = helper.getView(R.id.curr_assignee_tv);
            helper.getView(R.id.curr_assignee_tv).setVisibility(View.VISIBLE);
            tv.setText("当前审批人:");
            for (int i = 0;i<item.getCurrAssignee().size();i++) {
                if (i != item.getCurrAssignee().size() - 1) {
                    if (item.getCurrAssignee().get(i).getName() != null) {
                        tv.setText(tv.getText().toString() + (tv.length() > "当前审批人:".length() ? "/" : "") + item.getCurrAssignee().get(i).getName());
                    }

                } else {
                    if (item.getCurrAssignee().get(i).getName() != null) {
                        tv.setText(tv.getText().toString() + (tv.length() > "当前审批人:".length() ? "/" : "") + item.getCurrAssignee().get(i).getName());
                    }

                }
            }
            // A single approver with no name leaves only the prefix, so the line is hidden in that
            // case.
            if (item.getCurrAssignee().size() == 1 && item.getCurrAssignee().get(0).getName() == null) {
                helper.getView(R.id.curr_assignee_tv).setVisibility(View.GONE);
            }
        }

        // Registers these ids as child-click targets so taps reach the host through the base
        // adapter's child-click listener.
        helper.addOnClickListener(R.id.examine_yes);
        helper.addOnClickListener(R.id.examine_no);
        helper.addOnClickListener(R.id.go_dispose);
        helper.addOnClickListener(R.id.process_item_layout);
        helper.addOnClickListener(R.id.chat_flow_more);
    }
}
