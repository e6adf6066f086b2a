/*
 * Renders file records in a BaseQuickAdapter list. Each row shows an optional checkbox, the
 * labelled file name and type, and an icon picked from the type string. Taps and long presses on
 * the row container are reported as item-child events.
 */
package com.jaldelia.jaldelia.adapter.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.FileBean;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

public class FileAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    public FileAdapter(int layoutResId, @Nullable List<FileBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        // The checkbox's visibility and its checked state both come from the record, so selection
        // mode and checked marks live in the data, not in the views.
        CheckBox checkBox = helper.getView(R.id.file_check);
        if (item.getShowCheck()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setChecked(item.getCheCk());
        helper.setText(R.id.file_name, "文件名：" + item.getFileName());
        helper.setText(R.id.file_type, "文件类型：" + item.getFileType());
        String fileType = item.getFileType();
        ImageView imageView = helper.getView(R.id.file_img);
        // Clears the icon first because rows are recycled, so a null or unmatched type shows no
        // icon rather than a stale one.
        imageView.setImageDrawable(null);
        if (fileType != null) {
            // Matching is exact and case-sensitive: "XLS" or ".xlsx" gets the spreadsheet icon,
            // while "xls" gets none.
            if (fileType.equals("XLS") || fileType.equals(".xlsx")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_excle, imageView);
            } else if (fileType.equals("TXT") || fileType.equals(".txt")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_txt, imageView);
            } else if (fileType.equals("PPT") || fileType.equals(".ppt")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_ppt, imageView);
            } else if (fileType.equals("DOC") || fileType.equals(".doc") || fileType.equals(".docx")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_word, imageView);
            } else if (fileType.equals("PDF") || fileType.equals(".pdf")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_pdf, imageView);
            }
        }
        helper.addOnClickListener(R.id.file_itme_rl);
        helper.addOnLongClickListener(R.id.file_itme_rl);
    }
}
