/*
 * Shows a list of label and value pairs, one adapter_oa_digest row each. Rows are inflated through
 * the given context, and the holder's two text views are filled from the entity at the bound
 * position.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.DigestEntity;

import java.util.List;

public class OADigestAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Holds only the holder created most recently; binding uses the holder passed in, not this
     * field.
     */
    private OADigestViewHolder viewHolder;
    private List<DigestEntity> digestEntityList;

    public OADigestAdapter(Context mContext, List<DigestEntity> digestEntityList) {
        this.mContext = mContext;
        // The list is kept by reference and must not be null, since getItemCount reads its size;
        // after changing it, the caller has to notify the adapter.
        this.digestEntityList = digestEntityList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewHolder = new OADigestViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_oa_digest, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OADigestViewHolder digestHolder = (OADigestViewHolder) holder;
        digestHolder.digestKeyText.setText(digestEntityList.get(position).getLabel());
        digestHolder.digestValueText.setText(digestEntityList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return digestEntityList.size();
    }

}
