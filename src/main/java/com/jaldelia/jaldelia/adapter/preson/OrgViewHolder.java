/*
 * Holds the name text and arrow image of an organization row, looked up by id once when the holder
 * is created so later binds skip repeated findViewById calls.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;

public class OrgViewHolder extends RecyclerView.ViewHolder {

TextView orgTextView;
ImageView orgArrowImg;
    public OrgViewHolder(@NonNull View itemView) {
        super(itemView);
        orgTextView=itemView.findViewById(R.id.org_main);
        orgArrowImg=itemView.findViewById(R.id.org_arrow);
    }
}
