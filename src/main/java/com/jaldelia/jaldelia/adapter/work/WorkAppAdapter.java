/*
 * Binds each app tile in a category grid: its name, a background chosen from the model's colour
 * string, and an icon chosen from the model's icon string read as an integer. Each bind also hides
 * the stop_user view. Values that are unmatched or unparsable fall back to default drawables
 * instead of leaving the tile unset, except when the model itself is null.
 */
package com.jaldelia.jaldelia.adapter.work;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.work.BusinessModeEntity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class WorkAppAdapter extends BaseRecyclerAdapter<BusinessModeEntity.DataBean.ChildrenBean> {
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_business_model;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, BusinessModeEntity.DataBean.ChildrenBean model) {
        // A null model returns before anything is set, so the recycled view keeps the previous
        // tile's content.
        if(model==null) {return;}
        // -1 matches no colour case, which sends unknown colours to the default branch.
        int colorIndex = -1;
        int status = -1;
        // A null or non-numeric icon string makes parseInt throw NumberFormatException, and -1
        // then selects the default icon.
        try {
            status = Integer.parseInt(model.getIcon());
        }catch (NumberFormatException e){
            status=-1;
        }
        // Hidden on every bind; nothing in this adapter ever shows it.
        holder.getView(R.id.stop_user).setVisibility(View.GONE);
        RadiusImageView iconView = (RadiusImageView) holder.findViewById(R.id.riv_item);
        FrameLayout item_rl = (FrameLayout) holder.findViewById(R.id.item_rl);
        // A null colour uses work_item_radius, a drawable that no matched colour uses.
        if(model.getBackcolor()!=null){
        // Matching is exact and case-sensitive, so "#ff9809" does not match "#FF9809". Index 4 is
        // never assigned: "#00B853" maps to 5.
        switch (model.getBackcolor()){
            case "#00D7B9":
                colorIndex =0;
                break;
            case "#FF9809":
                colorIndex =1;
                break;
            case "#FF523C":
                colorIndex =2;
                break;
            case "#3A78F2":
                colorIndex =3;
                break;
            case "#00B853":
                colorIndex =5;
                break;
        }
        // Example: "#FF9809" gives 1 and work_item_radius2, while an unknown "#123456" stays -1
        // and falls to the default work_item_radius4, the same drawable as index 3.
        switch (colorIndex){
            case 0:
                item_rl.setBackgroundResource(R.drawable.work_item_radius1);
                break;
            case 1:
                item_rl.setBackgroundResource(R.drawable.work_item_radius2);
                break;
            case 2:
                item_rl.setBackgroundResource(R.drawable.work_item_radius3);
                break;
            case 3:
                item_rl.setBackgroundResource(R.drawable.work_item_radius4);
                break;
            case 5:
                item_rl.setBackgroundResource(R.drawable.work_item_radius5);
                break;
            default:
                item_rl.setBackgroundResource(R.drawable.work_item_radius4);
                break;
        }
        }else { item_rl.setBackgroundResource(R.drawable.work_item_radius); }
        holder.text(R.id.tv_sub_title, model.getName());
        // Icon numbers 1 to 33 and 35 map to work_icon of the same number; 34 has no case and
        // falls to the default.
        switch (status){
            case 1:
                iconView.setImageResource(R.drawable.work_icon1);
                break;
            case 2:
                iconView.setImageResource(R.drawable.work_icon2);
                break;
            case 3:
                iconView.setImageResource(R.drawable.work_icon3);
                break;
            case 4:
                iconView.setImageResource(R.drawable.work_icon4);
                break;
            case 5:
                iconView.setImageResource(R.drawable.work_icon5);
                break;
            case 6:
                iconView.setImageResource(R.drawable.work_icon6);
                break;
            case 7:
                iconView.setImageResource(R.drawable.work_icon7);
                break;
            case 8:
                iconView.setImageResource(R.drawable.work_icon8);
                break;
            case 9:
                iconView.setImageResource(R.drawable.work_icon9);
                break;
            case 10:
                iconView.setImageResource(R.drawable.work_icon10);
                break;
            case 11:
                iconView.setImageResource(R.drawable.work_icon11);
                break;
            case 12:
                iconView.setImageResource(R.drawable.work_icon12);
                break;
            case 13:
                iconView.setImageResource(R.drawable.work_icon13);
                break;
            case 14:
                iconView.setImageResource(R.drawable.work_icon14);
                break;
            case 15:
                iconView.setImageResource(R.drawable.work_icon15);
                break;
            case 16:
                iconView.setImageResource(R.drawable.work_icon16);
                break;
            case 17:
                iconView.setImageResource(R.drawable.work_icon17);
                break;
            case 18:
                iconView.setImageResource(R.drawable.work_icon18);
                break;
            case 19:
                iconView.setImageResource(R.drawable.work_icon19);
                break;
            case 20:
                iconView.setImageResource(R.drawable.work_icon20);
                break;
            case 21:
                iconView.setImageResource(R.drawable.work_icon21);
                break;
            case 22:
                iconView.setImageResource(R.drawable.work_icon22);
                break;
            case 23:
                iconView.setImageResource(R.drawable.work_icon23);
                break;
            case 24:
                iconView.setImageResource(R.drawable.work_icon24);
                break;
            case 25:
                iconView.setImageResource(R.drawable.work_icon25);
                break;
            case 26:
                iconView.setImageResource(R.drawable.work_icon26);
                break;
            case 27:
                iconView.setImageResource(R.drawable.work_icon27);
                break;
            case 28:
                iconView.setImageResource(R.drawable.work_icon28);
                break;
            case 29:
                iconView.setImageResource(R.drawable.work_icon29);
                break;
            case 30:
                iconView.setImageResource(R.drawable.work_icon30);
                break;
            case 31:
                iconView.setImageResource(R.drawable.work_icon31);
                break;
            case 32:
                iconView.setImageResource(R.drawable.work_icon32);
                break;
            case 33:
                iconView.setImageResource(R.drawable.work_icon33);
                break;
            case 35:
                iconView.setImageResource(R.drawable.work_icon35);
                break;

            // From 36 to 53 the work_new drawable number is the icon number minus 35: 40 gives
            // work_new5, 53 gives work_new18.
            case 36:
                iconView.setImageResource(R.drawable.work_new1);
                break;
            case 37:
                iconView.setImageResource(R.drawable.work_new2);
                break;
            case 38:
                iconView.setImageResource(R.drawable.work_new3);
                break;
            case 39:
                iconView.setImageResource(R.drawable.work_new4);
                break;
            case 40:
                iconView.setImageResource(R.drawable.work_new5);
                break;
            case 41:
                iconView.setImageResource(R.drawable.work_new6);
                break;
            case 42:
                iconView.setImageResource(R.drawable.work_new7);
                break;
            case 43:
                iconView.setImageResource(R.drawable.work_new8);
                break;
            case 44:
                iconView.setImageResource(R.drawable.work_new9);
                break;
            case 45:
                iconView.setImageResource(R.drawable.work_new10);
                break;
            case 46:
                iconView.setImageResource(R.drawable.work_new11);
                break;
            case 47:
                iconView.setImageResource(R.drawable.work_new12);
                break;
            case 48:
                iconView.setImageResource(R.drawable.work_new13);
                break;
            case 49:
                iconView.setImageResource(R.drawable.work_new14);
                break;
            case 50:
                iconView.setImageResource(R.drawable.work_new15);
                break;
            case 51:
                iconView.setImageResource(R.drawable.work_new16);
                break;
            case 52:
                iconView.setImageResource(R.drawable.work_new17);
                break;
            case 53:
                iconView.setImageResource(R.drawable.work_new18);
                break;
            // Catches -1 from a failed parse, 34, and anything below 1 or above 53, all showing
            // work_icon25, the same drawable as icon 25.
            default:
                iconView.setImageResource(R.drawable.work_icon25);
        }
    }
}
