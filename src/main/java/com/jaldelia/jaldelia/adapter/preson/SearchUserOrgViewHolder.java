/*
 * Caches the path text view of an organization search row, found by id once per holder so
 * SearchUserOrgAdapter can set it on every bind.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;

public class SearchUserOrgViewHolder extends RecyclerView.ViewHolder {
AppCompatTextView orgPathText;
    public SearchUserOrgViewHolder(@NonNull View itemView) {
        super(itemView);
        orgPathText=itemView.findViewById(R.id.org_path);
    }
}
