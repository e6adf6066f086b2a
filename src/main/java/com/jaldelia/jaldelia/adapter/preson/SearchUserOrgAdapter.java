/*
 * Lists organizations as single-line rows showing each entry's path, using one layout for every
 * position and ignoring the view type.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.preson.OrganizationEntity;

import java.util.List;

public class SearchUserOrgAdapter extends RecyclerView.Adapter{
    /**
     * Holds only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private SearchUserOrgViewHolder viewHolder;
    private Context mContext;
    private List<OrganizationEntity> organizationEntityList;

    public SearchUserOrgAdapter(Context context, List<OrganizationEntity> organizationEntityList) {
        mContext = context;
        this.organizationEntityList = organizationEntityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        viewHolder = new SearchUserOrgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_org, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SearchUserOrgViewHolder) holder).orgPathText.setText(organizationEntityList.get(position).getPath());
    }

    @Override
    public int getItemCount() {
        // Row count is the list size; an empty list gives no rows.
        return organizationEntityList.size();
    }
}
