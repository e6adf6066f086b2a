/*
 * RecyclerView adapter over a list of OrganizationEntity. getItemViewType picks a type by the
 * row's distance from the end, and onCreateViewHolder inflates layout_org_last_main for the last
 * row and layout_org_main for the others. onBindViewHolder sets the org name and forwards taps on
 * it, with the row position, to OnOrgItemClickListener, which must be set before a row is tapped.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.preson.OrganizationEntity;

import java.util.List;

public class OrgInfoAdapter  extends  RecyclerView.Adapter  {
    private Context mContext;
    private OnOrgItemClickListener mOrgItemClickListener;
    /**
     * View types are the enum ordinals (LAST 0, OTHER 1, ROLE 2), so reordering the constants
     * changes which int maps to which layout.
     */
    public enum  ItemType{
        LAST,

        OTHER,

        ROLE
    }
    private List<OrganizationEntity> organizationEntityList;

    public OrgInfoAdapter(Context mContext, List<OrganizationEntity> organizationEntityList) {
        this.mContext = mContext;
        this.organizationEntityList = organizationEntityList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.LAST.ordinal()){
            return new OrgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_org_last_main, parent, false));

        } else  if (viewType == ItemType.ROLE.ordinal()){
            return new OrgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_org_main, parent, false));

        } else if (viewType == ItemType.OTHER.ordinal()){
            return new OrgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_org_main, parent, false));

        }


        return null;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrganizationEntity orgEntity = organizationEntityList.get(position);
        // The cast holds because every holder created in onCreateViewHolder is an OrgViewHolder.
        OrgViewHolder orgViewHolder = (OrgViewHolder) holder;
        orgViewHolder.orgTextView.setText(orgEntity.getOrgName());
        orgViewHolder.orgTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, so a click reports the index the row had when
                // it was last bound.
                mOrgItemClickListener.OnClick(view,position);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Last is LAST, second-last OTHER, third-last ROLE, and all earlier rows fall through to
        // OTHER. With 5 items: position 4 gives 0, positions 0, 1 and 3 give 1,
        // position 2 gives 2.
        if (position == organizationEntityList.size()-1 ){
            return ItemType.LAST.ordinal();
        }else if (position == organizationEntityList.size()-2){
            return ItemType.OTHER.ordinal();
        }else if (position == organizationEntityList.size()-3){
            return ItemType.ROLE.ordinal();
        }

        return ItemType.OTHER.ordinal();
    }

    /**
     * Only swaps the list reference. getItemCount and binding read the new list, but no notify
     * call is made here, so that is left to the caller.
     */
    public void updateListData(List<OrganizationEntity> list){
        this.organizationEntityList = list;
    }
    @Override
    public int getItemCount() {
        return organizationEntityList.size();
    }

    public void setOrgItemClickListener(OnOrgItemClickListener orgItemClickListener) {
        this.mOrgItemClickListener = orgItemClickListener;
    }


    public interface OnOrgItemClickListener{
        void OnClick(View view, int position);
    }

}
