/*
 * Builds a popup row from a list of strings. Plain strings become TextViews stacked in way_ll,
 * while an entry beginning with "标记" selects the marker image shown in way_iv. The adapter is
 * constructed with no data, so its items come through BaseQuickAdapter's data methods.
 */
package com.jaldelia.jaldelia.adapter.mine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

public class WayPopAdapter extends BaseQuickAdapter<List<String> , BaseViewHolder> {


    public WayPopAdapter() {
        super(R.layout.way_pop_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<String> item) {
        LinearLayout linearLayout = helper.getView(R.id.way_ll);
        ImageView iv = helper.getView(R.id.way_iv);
        // Rows are recycled, so the old TextViews are removed before the strings are added again;
        // without this, each rebind would append duplicates.
        linearLayout.removeAllViews();

        for (int i=0;i<item.size();i++) {
            TextView textView = new TextView(linearLayout.getContext());
            if (item.get(i).startsWith("标记")){
                // A marker entry must have a number after a colon, or the index or parseInt
                // throws. For "标记:3" the split yields "3" and location3 is loaded, while any
                // number outside 1 to 10, such as 12, falls to daohang_location. With several
                // marker entries, the last one decides the image.
                int index = Integer.parseInt((item.get(i).split(":")[1]));
                switch (index){
                    case 1:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location1,iv);
                        break;
                    case 2:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location2,iv);
                        break;
                    case 3:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location3,iv);
                        break;
                    case 4:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location4,iv);
                        break;
                    case 5:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location5,iv);
                        break;
                    case 6:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location6,iv);
                        break;
                    case 7:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location7,iv);
                        break;
                    case 8:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location8,iv);
                        break;
                    case 9:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location9,iv);
                        break;
                    case 10:
                        GlideUtils.loadLoactionImgsquare(R.drawable.location10,iv);
                        break;
                        default:
                            GlideUtils.loadLoactionImgsquare(R.drawable.daohang_location,iv);
                            break;
                }
            }else {
                // Each TextView is created with the layout's context and default styling.
                textView.setText(item.get(i));
                linearLayout.addView(textView);
            }

        }
    }
}
