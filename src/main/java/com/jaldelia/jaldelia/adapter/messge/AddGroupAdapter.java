/*
 * Binds group member rows, each with a round avatar, a nickname and an optional delete button, and
 * reports taps to a listener with a code for the part that was pressed. Before reporting a tap the
 * adapter closes the slide menu it holds as open, so swipe menu state is shared through mOpenMenu,
 * which holdOpenMenu sets and closeOpenMenu clears. A standalone helper saves a view's drawing
 * cache as a PNG file.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.SpUtils;

import java.io.FileOutputStream;
import java.util.List;

/**
 * 描述：群组成员adapter
 */

public class AddGroupAdapter extends BaseQuickAdapter<AddGroupEntity.GroupUsersBean, BaseViewHolder> implements RvSlideLayout.MenuHolder<AddGroupSlideLayout> {
    /**
     * Set once by the constructor; when false, convert leaves the delete button's visibility
     * untouched, as the layout or a recycled row had it.
     */
    private boolean delete;//是否有删除按钮

    public AddGroupAdapter(List<AddGroupEntity.GroupUsersBean> data, boolean delete) {
        super(R.layout.addgroup_itme, data);
        this.delete = delete;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddGroupEntity.GroupUsersBean item) {
        ImageView imageView = helper.getView(R.id.addgroup_itme_tv);
//设置头像
        GlideUtils.loadCircleImg(item.getUserHead(), imageView);
        Button delete = helper.getView(R.id.btn_dele);
        if (this.delete) {
            // The signed-in user's own row never offers delete: its id is compared with the int
            // stored under "userId".
            if (item.getId() == SpUtils.readIntData("userId")) {
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
            }
        }
//名字
        helper.setText(R.id.addgroup_itme_nick, item.getNickName());
        // Code 1 means the delete button and code 2 the row body. A listener must be set through
        // setItemOnClickListener before any tap, since it is called without a null check.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenMenu();
                myItemOnClickListener.OnClickListener(item, 1);
            }
        });
        helper.getView(R.id.addgroup_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenMenu();
                myItemOnClickListener.OnClickListener(item, 2);
            }
        });


    }

    public interface MyItemOnClickListener {
        /**
         * Fired when a cell is clicked
         *
         * @param groupUsersBean
         */
        void OnClickListener(AddGroupEntity.GroupUsersBean groupUsersBean, int btn);
    }

    /**
     * Renders v through its drawing cache and writes it at PNG quality 100 to filename plus ".png"
     * in a fixed pictures folder. The path is returned whether or not a bitmap existed or the
     * write succeeded; write errors are only printed.
     */
    public String printScreen(View v, String filename) {
        Bitmap bitmap;
        String path = "/storage/emulated/0/Pictures/" + filename + ".png";
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        bitmap = v.getDrawingCache();
        if (bitmap != null) {
            try {
                FileOutputStream fos = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                // 写入SD卡
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    //关闭SwipeMenuLayout

    private AddGroupSlideLayout mOpenMenu;
    /**
     * Stored and returned as is by the two methods below; nothing else in this class reads it.
     */
    private AddGroupSlideLayout mScrollingMenu;

    public void setScrollingMenu(AddGroupSlideLayout slideMenu) {
        mScrollingMenu = slideMenu;
    }

    public AddGroupSlideLayout getScrollingMenu() {
        return mScrollingMenu;
    }

    /**
     * 关闭已经打开的侧拉菜单
     */
    public void closeOpenMenu() {
        // The held menu is forgotten only after it is actually closed; a held menu that is already
        // shut stays referenced.
        if (mOpenMenu != null) {
            if (mOpenMenu.isOpen()) {
                mOpenMenu.closeMenu();
                mOpenMenu = null;
            }
        }
    }

    /**
     * Records the menu that is now open so the next closeOpenMenu call can shut it.
     */
    public void holdOpenMenu(AddGroupSlideLayout slideMenu) {
        mOpenMenu = slideMenu;
    }

    private MyItemOnClickListener myItemOnClickListener;

    public void setItemOnClickListener(MyItemOnClickListener listener) {
        myItemOnClickListener = listener;
    }
}
