/*
 * Binds a list of approval-process records to rows built from the adapter_process_item layout,
 * showing title, end time, submitter line and a status label. onCreateViewHolder inflates a row
 * into an OAProcessViewHolder, and onBindViewHolder fills it from the entry at the same index in
 * the list passed to the constructor. Taps on the row layout or the title are sent to the listener
 * stored by setOAProcessItemOnClickListener, together with the row's position.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.DigestEntity;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;

import java.util.ArrayList;
import java.util.List;

public class OAProcessAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<OAItemEntity.DataBeanX.DataBean> oaItemEntityList;
    /**
     * Set to the holder created most recently; onBindViewHolder uses the holder it is given
     * through a local variable of the same name.
     */
    private OAProcessViewHolder viewHolder;
    private OAProcessItemOnClickListener mOAProcessItemOnClickListener;

    public OAProcessAdapter(Context mContext, List<OAItemEntity.DataBeanX.DataBean> oaItemEntityList) {
        this.mContext = mContext;
        // Keeps the caller's list reference, so getItemCount and binding reflect whatever that
        // list holds at the time.
        this.oaItemEntityList = oaItemEntityList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        viewHolder = new OAProcessViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_process_item, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        OAProcessViewHolder viewHolder = (OAProcessViewHolder) holder;
        viewHolder.itemTitleText.setText(oaItemEntityList.get(i).getTitle());
        // The end time is shown as its raw numeric value, with no date formatting.
        viewHolder.itemDateText.setText(String.valueOf(oaItemEntityList.get(i).getEndTime()));

        // Builds the submitter line as the fixed prefix, the initiator's Chinese name, then the
        // fixed suffix, so an initiator must be present on every entry.
        StringBuffer stringBuffer = new StringBuffer("由");
        stringBuffer.append(oaItemEntityList.get(i).getInitiator().getCnName());
        stringBuffer.append("提交");

        viewHolder.itemUserText.setText(stringBuffer);

        // Status codes 1 to 4 map to in-approval, approved, rejected and withdrawn labels; any
        // other code sets no text in this call.
        switch (oaItemEntityList.get(i).getStatus()) {
            case 1:
                //审批中
                viewHolder.itemStateText.setText("审批中");
                break;
            case 2:
                //通过
                viewHolder.itemStateText.setText("审批通过");
                break;
            case 3:
                viewHolder.itemStateText.setText("审批未通过");
                break;
            case 4:
                viewHolder.itemStateText.setText("已撤销");
                break;
        }

        //摘要列表展示
        List<DigestEntity> digestEntityList = new ArrayList<>();
        viewHolder.digestRecycle.setVisibility(View.VISIBLE);
        viewHolder.digestRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.digestRecycle.setAdapter(new OADigestAdapter(mContext, digestEntityList));
        // Both listeners report the position captured when the row was bound, and they call the
        // listener field directly, so it has to be set before the user can tap.
        viewHolder.processItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOAProcessItemOnClickListener.OnClick(v, i);
            }
        });
        viewHolder.itemTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOAProcessItemOnClickListener.OnClick(v, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return oaItemEntityList.size();
    }

    /**
     * Callback for row and title taps; the int is the adapter position the row had when bound.
     */
    public interface OAProcessItemOnClickListener {
        void OnClick(View view, int i);
    }

    public void setOAProcessItemOnClickListener(OAProcessItemOnClickListener item) {
        this.mOAProcessItemOnClickListener = item;
    }
}
