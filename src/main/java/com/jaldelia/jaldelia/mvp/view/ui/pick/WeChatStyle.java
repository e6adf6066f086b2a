/*
 * Builds a dark PictureSelectorStyle from PictureSelector's own resources: ps_color_grey for the
 * title bar, bottom bar, status bar and navigation bar, and ps_color_black behind the media list.
 * getStyle combines three sub-styles, for the title bar, the bottom navigation bar and the main
 * selection screen, into one style object.
 */
package com.jaldelia.jaldelia.mvp.view.ui.pick;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.R;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * PictureSelector 仿微信的深色样式：深灰标题栏和底栏，绿色的完成按钮
 */
public class WeChatStyle {

    /**
     * Colours are resolved through ContextCompat on every call, so the context must be able to
     * reach the library's resources; each call returns a new style.
     */
    public PictureSelectorStyle getStyle(Context context) {
        int grey = ContextCompat.getColor(context, R.color.ps_color_grey);
        int white = ContextCompat.getColor(context, R.color.ps_color_white);

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(grey);
        titleBarStyle.setTitleTextColor(white);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        // The title bar has no cancel button and no divider line, and uses the grey arrow as its
        // right-hand drawable.
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setDisplayTitleBarLine(false);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(grey);
        // Preview text uses ps_color_9b normally and white when selected.
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(white);
        bottomNavBarStyle.setBottomOriginalTextColor(white);
        bottomNavBarStyle.setCompleteCountTips(false);

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(grey);
        selectMainStyle.setNavigationBarColor(grey);
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black));
        // Selections are shown as numbers on the library's selector drawables.
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        // The complete button has two states: unselected shows ps_send in ps_color_9b on the
        // normal background, and selected shows ps_send_num in white on ps_select_complete_bg.
        selectMainStyle.setSelectNormalText(R.string.ps_send);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectText(R.string.ps_send_num);
        selectMainStyle.setSelectTextColor(Color.WHITE);
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        selectMainStyle.setCompleteSelectRelativeTop(true);

        PictureSelectorStyle style = new PictureSelectorStyle();
        style.setTitleBarStyle(titleBarStyle);
        style.setBottomBarStyle(bottomNavBarStyle);
        style.setSelectMainStyle(selectMainStyle);
        return style;
    }
}
