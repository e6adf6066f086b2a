/*
 * Binds workflow rows: code, title, a newline-joined digest, a status icon, start and end times,
 * and a selection checkbox. A checkbox change is handed to an ItemChckeListener, and the boolean
 * it returns decides the final checked state, so the listener can refuse a selection.
 * getDateToString turns epoch milliseconds into a Chinese-formatted date string for both time
 * fields.
 */
package com.jaldelia.jaldelia.adapter.web;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.web.DefinedEntity;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlowAdapter extends BaseQuickAdapter<DefinedEntity.DataBeanX.DataBean, BaseViewHolder> {


    /**
     * Must be set before the user touches a checkbox; the change listener calls it without a null
     * check.
     */
    private ItemChckeListener itemChckeListener;

    public FlowAdapter(List<DefinedEntity.DataBeanX.DataBean> data) {
        super(R.layout.flow_list_item2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DefinedEntity.DataBeanX.DataBean item) {
        LogUtils.json(item);
        helper.setText(R.id.flowlist_num, item.getCodeX());
        helper.setText(R.id.flow_list_title, item.getTitle());
        // Pairs are joined with a newline before each one except the first: [{a,1},{b,2}] gives
        // "a:1\nb:2". A null digest sets an empty text, so a recycled row does not show old lines.
        if(item.getDigest()!=null) {
            StringBuilder digest = new StringBuilder();
            for (int i=0;i<item.getDigest().size();i++){
                digest.append(i > 0 ? "\n" : "").append(item.getDigest().get(i).getLabel() + ":" + item.getDigest().get(i).getValue());
            }
            helper.setText(R.id.flowlist_digest, digest);
        } else {
            helper.setText(R.id.flowlist_digest, "");
        }
        ImageView imageView = helper.getView(R.id.status_iv);
        int status = item.getStatus();
        // Only statuses 1 to 6 load an icon; any other value loads nothing, so the image view
        // keeps whatever it showed before.
        switch (status){
            case 1:
                GlideUtils.LoactionImg(R.drawable.oa1,imageView);
                break;
            case 2:
                GlideUtils.LoactionImg(R.drawable.oa2,imageView);
                break;
            case 3:
                GlideUtils.LoactionImg(R.drawable.oa3,imageView);
                break;
            case 4:
                GlideUtils.LoactionImg(R.drawable.oa4,imageView);
                break;
            case 5:
                GlideUtils.LoactionImg(R.drawable.oa5,imageView);
                break;
            case 6:
                GlideUtils.LoactionImg(R.drawable.oa6,imageView);
                break;
        }
        helper.setText(R.id.flow_starting_time, getDateToString(item.getStartTime()));
        helper.setText(R.id.flow_finish_time, getDateToString(item.getEndTime()));
        CheckBox checkBox = helper.getView(R.id.check_radio);
        //解决checkBox的重复选择问题，此监听无数据变化则不赋值
        checkBox.setOnCheckedChangeListener(null);
        // Because the listener was removed first, this programmatic setChecked does not fire the
        // callback for the bound item.
        checkBox.setChecked(item.isCheckEd());
        // If the listener returns a value other than b, the setChecked call inside fires this same
        // listener again with that value.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //点击事件在接口中进行回调
                boolean isSelect = itemChckeListener.OnCheCk(item, b,helper.getPosition());
                //选中状态随着取消的状态确定
                checkBox.setChecked(isSelect);
            }
        });
    }

    public void setItemChckeListener(ItemChckeListener itemChckeListener) {
        this.itemChckeListener = itemChckeListener;
    }

    public interface ItemChckeListener{
        boolean OnCheCk(DefinedEntity.DataBeanX.DataBean data,boolean isSelect,int position);
    }

    /**
     * Formats in the device's default time zone with a new formatter per call; 0 in UTC gives
     * "1970年01月01日 00时00分00秒".
     */
    public static String getDateToString(long time){
        Date d=new Date(time);
        SimpleDateFormat sf=new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        return sf.format(d);
    }
}
