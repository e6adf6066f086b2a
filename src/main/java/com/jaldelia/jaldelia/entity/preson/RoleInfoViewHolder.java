/*
 * Finds the role row's container, label, arrow image and checkbox once by id at construction and
 * exposes them as public fields for binding.
 */
package com.jaldelia.jaldelia.entity.preson;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;

public class RoleInfoViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout role_rl;
    public TextView roleText;
    public ImageView roleArrows;
    public CheckBox role_check;

    public RoleInfoViewHolder(View itemView) {
        super(itemView);
        role_rl= itemView.findViewById(R.id.role_rl);
        roleText= itemView.findViewById(R.id.role_text);
        // Shares the arrows id with OrgInfoViewHolder, so both item layouts use that id name.
        roleArrows = itemView.findViewById(R.id.arrows);
        role_check=itemView.findViewById(R.id.info_role_check);
    }
}
