/*
 * Looks up the row's layout, label, count text, arrow image and checkbox once by id when the
 * holder is built, keeping them in public fields for binding code to set.
 */
package com.jaldelia.jaldelia.entity.preson;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;

public class OrgInfoViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout orgRl;
    public TextView orgInfoText,orgNumText;
    public ImageView orgArrows;
    public CheckBox orgCheckBox;

    public OrgInfoViewHolder(View itemView) {
        super(itemView);
        // findViewById yields null for any id the inflated layout lacks.
        orgRl= itemView.findViewById(R.id.org_rl);
        orgInfoText= itemView.findViewById(R.id.org_info);
        orgNumText= itemView.findViewById(R.id.org_num);
        orgCheckBox = itemView.findViewById(R.id.org_info_check);
        orgArrows = itemView.findViewById(R.id.arrows);
    }
}
