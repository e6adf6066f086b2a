/*
 * Binds app tiles for one OA group in a XUI BaseRecyclerAdapter. System apps collapse to a hidden
 * container. Every other app shows an icon picked from a numeric code, a background picked from an
 * exact colour string, its name, and a stopped overlay when it is not in use. No constructor is
 * declared, so data arrives through the base class, as OAModelAdapter does with refresh.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.oa.OAAppEntity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * Holds no fields of its own; all state lives in the base adapter's data.
 */
public class OAAppAdapter extends BaseRecyclerAdapter<OAAppEntity> {


    /**
     * Every tile uses one layout, whatever the view type.
     */
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_business_model;
    }

    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, OAAppEntity item) {
        // A null item binds nothing, so the row keeps what a recycled holder last showed.
        if (item != null){

            // System apps still occupy a position, but their ll_container is gone, so they take no
            // visible space. The else branch must set VISIBLE again because the holder may have
            // hosted a system app before.
            if(item.isSystem()){
                holder.findViewById(R.id.ll_container).setVisibility(View.GONE);
            }else {
                holder.findViewById(R.id.ll_container).setVisibility(View.VISIBLE);

                // An isUsed of 0 marks the app as stopped and shows the stop_user overlay;
                // OAModelAdapter uses the same value to ignore taps on it.
                if (item.getIsUsed() == 0){
                    holder.findViewById(R.id.stop_user).setVisibility(View.VISIBLE);
                }else{
                    holder.findViewById(R.id.stop_user).setVisibility(View.GONE);
                }

                // Both views are looked up on each bind and cast, so the layout must declare
                // riv_item as a RadiusImageView and item_rl as a FrameLayout, or the casts fail.
                RadiusImageView radiusImageView = (RadiusImageView) holder.findViewById(R.id.riv_item);
                FrameLayout frameLayout = (FrameLayout) holder.findViewById(R.id.item_rl);
                if(item.getIcon()!=null){
                    // The icon field is a number in text form. "7" gives oa__icon7, while
                    // non-numeric text becomes -1 and values outside 1 to 26 hit no case, so the
                    // image is left as it was, possibly from a recycled row.
                    int icon = -1;
                    try {
                        // Integer.parseInt also accepts a leading sign, so "-3" parses but matches
                        // no case.
                        icon = Integer.parseInt(item.getIcon());
                    }catch (NumberFormatException e){
                        icon = -1;
                    }
                    switch (icon){
                        case 1:
                            radiusImageView.setImageResource(R.drawable.oa__icon1);
                            break;
                        case 2:
                            radiusImageView.setImageResource(R.drawable.oa__icon2);
                            break;
                        case 3:
                            radiusImageView.setImageResource(R.drawable.oa__icon3);
                            break;
                        case 4:
                            radiusImageView.setImageResource(R.drawable.oa__icon4);
                            break;
                        case 5:
                            radiusImageView.setImageResource(R.drawable.oa__icon5);
                            break;
                        case 6:
                            radiusImageView.setImageResource(R.drawable.oa__icon6);
                            break;
                        case 7:
                            radiusImageView.setImageResource(R.drawable.oa__icon7);
                            break;
                        case 8:
                            radiusImageView.setImageResource(R.drawable.oa__icon8);
                            break;
                        case 9:
                            radiusImageView.setImageResource(R.drawable.oa__icon9);
                            break;
                        case 10:
                            radiusImageView.setImageResource(R.drawable.oa__icon10);
                            break;
                        case 11:
                            radiusImageView.setImageResource(R.drawable.oa__icon11);
                            break;
                        case 12:
                            radiusImageView.setImageResource(R.drawable.oa__icon12);
                            break;
                        case 13:
                            radiusImageView.setImageResource(R.drawable.oa__icon13);
                            break;
                        case 14:
                            radiusImageView.setImageResource(R.drawable.oa__icon14);
                            break;
                        case 15:
                            radiusImageView.setImageResource(R.drawable.oa__icon15);
                            break;
                        case 16:
                            radiusImageView.setImageResource(R.drawable.oa__icon16);
                            break;
                        case 17:
                            radiusImageView.setImageResource(R.drawable.oa__icon17);
                            break;
                        case 18:
                            radiusImageView.setImageResource(R.drawable.oa__icon18);
                            break;
                        case 19:
                            radiusImageView.setImageResource(R.drawable.oa__icon19);
                            break;
                        case 20:
                            radiusImageView.setImageResource(R.drawable.oa__icon20);
                            break;
                        case 21:
                            radiusImageView.setImageResource(R.drawable.oa__icon21);
                            break;
                        case 22:
                            radiusImageView.setImageResource(R.drawable.oa__icon22);
                            break;
                        case 23:
                            radiusImageView.setImageResource(R.drawable.oa__icon23);
                            break;
                        case 24:
                            radiusImageView.setImageResource(R.drawable.oa__icon24);
                            break;
                        case 25:
                            radiusImageView.setImageResource(R.drawable.oa__icon25);
                            break;
                        case 26:
                            radiusImageView.setImageResource(R.drawable.oa__icon26);
                            break;
                    }
                }

                if(item.getBackcolor() != null){
                    String backcolor = item.getBackcolor();
                    int flag = -1;
                    // The colour string must match one of these literals exactly, spaces and alpha
                    // included; for example, "rgb(66, 80, 255,0.4)" sets flag 1.
                    switch (backcolor){
                        case "rgb(254, 77, 73,0.4)":
                            flag = 0;
                            break;
                        case "rgb(66, 80, 255,0.4)":
                            flag = 1;
                            break;
                        case "rgb(65, 205, 133,0.4)":
                            flag = 2;
                            break;
                        case "rgb(249, 141, 0,0.4)":
                            flag = 3;
                            break;
                        case "rgb(39, 124, 252,0.4)":
                            flag = 4;
                            break;
                    }
                    // Flags map to the radius drawables in reverse order, from 0 to
                    // oa_item_radius5 down to 4 to oa_item_radius1. An unmatched colour leaves
                    // flag at -1, which also gets oa_item_radius1.
                    switch (flag){
                        case 0:
                            frameLayout.setBackgroundResource(R.drawable.oa_item_radius5);
                            break;
                        case 1:
                            frameLayout.setBackgroundResource(R.drawable.oa_item_radius4);
                            break;
                        case 2:
                            frameLayout.setBackgroundResource(R.drawable.oa_item_radius3);
                            break;
                        case 3:
                            frameLayout.setBackgroundResource(R.drawable.oa_item_radius2);
                            break;
                        case 4:
                            frameLayout.setBackgroundResource(R.drawable.oa_item_radius1);
                            break;
                        default:
                            frameLayout.setBackgroundResource(R.drawable.oa_item_radius1);
                            break;
                    }
                }else {
                    // A null colour gets the same oa_item_radius1 background as an unmatched one,
                    // so every visible tile has its background set on each bind.
                    frameLayout.setBackgroundResource(R.drawable.oa_item_radius1);
                }

                // The name is set only for visible tiles; hidden system tiles keep their previous
                // text.
                holder.text(R.id.tv_sub_title, item.getName());
            }
        }

    }
}
