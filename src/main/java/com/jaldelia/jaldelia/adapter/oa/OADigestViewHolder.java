/*
 * Caches the key and value text views of a digest row once per inflated view, so OADigestAdapter
 * binds each position without repeated lookups.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;

public class OADigestViewHolder extends RecyclerView.ViewHolder {

    AppCompatTextView digestKeyText;
    AppCompatTextView digestValueText;

    public OADigestViewHolder(View itemView) {
        super(itemView);
        digestKeyText = itemView.findViewById(R.id.digest_key);
        digestValueText = itemView.findViewById(R.id.digest_value);
    }
}
