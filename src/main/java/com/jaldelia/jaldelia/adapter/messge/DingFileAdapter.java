/*
 * Binds FileBean items to ding_file_item rows that show a name, a format and a type icon, with the
 * delete button shown only when the bean's showDelete flag is set. Row clicks, delete clicks and
 * row long presses are only registered here. They reach whatever child-click listeners the owning
 * code sets on this adapter.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

public class DingFileAdapter extends BaseQuickAdapter<FileBean,BaseViewHolder> {
    public DingFileAdapter(List<FileBean> data) {
        super(R.layout.ding_file_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
// Both branches are needed because rows are recycled and the button may still be visible from a
// previous item.
if(item.isShowDelete()){
    helper.getView(R.id.delete_file).setVisibility(View.VISIBLE);

}else {
    helper.getView(R.id.delete_file).setVisibility(View.GONE);

}
    // The labels carry fixed Chinese prefixes meaning File name and File type, and a null format
    // prints as null.
    helper.setText( R.id.file_name,"文件名：" +item.getFileName());
    helper.setText( R.id.file_type,"文件类型：" +item.getFileFormat());
    ImageView fileImg=helper.getView( R.id.file_img);
        // No icon is loaded when the format is null.
        if (item.getFileFormat() != null) {
            // Matching is exact and case-sensitive. xls, xlsx, XLS and .xlsx get the Excel icon,
            // while XLSX or .xls fall through to the unknown icon. The other groups work the same
            // way, for example pdf, PDF and .pdf get the PDF icon.
            if (item.getFileFormat().equals("XLS") || item.getFileFormat().equals(".xlsx") || item.getFileFormat().equals("xls") || item.getFileFormat().equals("xlsx")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_excle, fileImg);

            } else if (item.getFileFormat().equals("TXT") || item.getFileFormat().equals(".txt") || item.getFileFormat().equals("txt")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_txt, fileImg);

            } else if (item.getFileFormat().equals("PPT") || item.getFileFormat().equals(".ppt") || item.getFileFormat().equals(".pptx") || item.getFileFormat().equals("ppt") || item.getFileFormat().equals("pptx")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_ppt, fileImg);
            } else if (item.getFileFormat().equals("DOC") || item.getFileFormat().equals(".doc") || item.getFileFormat().equals(".docx") || item.getFileFormat().equals("doc") || item.getFileFormat().equals("docx")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_word, fileImg);
            } else if (item.getFileFormat().equals("PDF") || item.getFileFormat().equals(".pdf") || item.getFileFormat().equals("pdf")) {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_pdf, fileImg);
            } else {
                GlideUtils.loadLoactionImg(R.drawable.file_picker_unknow, fileImg);
            }
        }
        helper.addOnClickListener(R.id.delete_file);
        helper.addOnClickListener(R.id.file_itme_rl);
        helper.addOnLongClickListener(R.id.file_itme_rl);
    }

}
