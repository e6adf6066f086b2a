/*
 * Shows a bottom popup with four choices. The camera row starts PhotoActivity for a result with
 * request code 1. The album row opens PictureSelector's single-image gallery with request code
 * 109. The third row calls back to whatever OldBtn was registered through setOldBtn. Both results
 * come back to the host Activity's onActivityResult, not to this class. Any tap that gets past the
 * double-click guard closes the popup.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.view.ui.pick.GlideEngine;
import com.jaldelia.jaldelia.mvp.view.ui.pick.WeChatStyle;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;

public class PhotoPop implements View.OnClickListener {

    private View view;
    private TextView camera_btn;
    private TextView photo_btn;
    private TextView canel_btn;
    private TextView old_btn;

    private Activity context;
    private PopupWindow popupWindow;
    private static final int CAMERA_REQUESTCODE = 101;
    private OldBtn oldBtn;


    public PhotoPop(Activity context){
        this.context = context;
        // Inflated with no parent, so the root's own layout params are ignored. The PopupWindow
        // below sets the size instead.
        view = LayoutInflater.from(context).inflate(R.layout.pop_user, null);
        // Spans the full width of the window, and its height wraps the inflated content.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout ids are reused: create_live_btn becomes the camera row and create_video_btn
        // the album row. Their labels are replaced in code, while the cancel row keeps its text
        // from the layout.
        camera_btn = view.findViewById(R.id.create_live_btn);
        camera_btn.setText("相机");
        camera_btn.setOnClickListener(this);
        photo_btn = view.findViewById(R.id.create_video_btn);
        photo_btn.setText("相册");
        photo_btn.setOnClickListener(this);
        canel_btn = view.findViewById(R.id.create_canel_btn);
        canel_btn.setOnClickListener(this);
        old_btn = view.findViewById(R.id.old_head_btn);
        old_btn.setText("使用默认头像");
        old_btn.setOnClickListener(this);
    }

    /**
     * The passed view only supplies the window token. Gravity.BOTTOM with zero offsets pins the
     * popup to the bottom edge of that window.
     */
    public void show(View view){
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void hide(){
        popupWindow.dismiss();
    }

    public boolean isShow(){
        return popupWindow.isShowing();
    }

    public PhotoPop.OldBtn getOldBtn() {
        return oldBtn;
    }

    /**
     * Must be set before the popup is shown if the old_head_btn row can be tapped, because onClick
     * calls it directly.
     */
    public void setOldBtn(PhotoPop.OldBtn oldBtn) {
        this.oldBtn = oldBtn;
    }

    public interface OldBtn{
        void oldBtnOnclick();
    }

    @Override
    public void onClick(View v) {
        // A tap that OnClickUtils counts as too soon after the last one returns here, before the
        // dismiss at the end, so the popup stays open.
        if (OnClickUtils.isFastDoubleClick()){
            return;
        }
        int id = v.getId();
        // Built on every tap but only sent by the camera branch.
        Intent it = new Intent(context, PhotoActivity.class);
        if (R.id.create_live_btn == id){
            it.putExtra("type", PhotoActivity.CAMERACODE);
            // The result goes to the host Activity with request code 1 and the "type" extra set to
            // PhotoActivity.CAMERACODE.
            context.startActivityForResult(it, 1);
        } else if (R.id.create_video_btn == id){
            // Only images are shown, at most one can be picked, and the original-size toggle is
            // offered. The result reaches the host Activity under request code 109.
            PictureSelector.create(context)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(1)
                    .isOriginalControl(true)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setSelectorUIStyle(new WeChatStyle().getStyle(context))
                    .forResult(109);
        } else if (R.id.old_head_btn == id){
            oldBtn.oldBtnOnclick();
        }
        // Reached by all four rows, so cancel needs no branch of its own to close the popup.
        popupWindow.dismiss();
    }

}
