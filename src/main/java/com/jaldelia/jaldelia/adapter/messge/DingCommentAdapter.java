/*
 * Renders a comment list in which each row shows the commenter's avatar and time, then either an
 * attachment block or a text block. Avatars come from a local user lookup by userId. Attachments
 * become FileBean items in a nested DingFileAdapter, and tapping a file turns it into a db
 * FileBean for OtherFileUtils to open. Both blocks live in one row layout, so every bind sets the
 * visibility of both.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.DingCommentListEntity;
import com.jaldelia.jaldelia.entity.messga.DingInfoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.msg.views.emojitextview.EmojiconTextView;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.OtherFileUtils;
import com.jaldelia.jaldelia.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DingCommentAdapter extends BaseQuickAdapter<DingCommentListEntity.DataBeanX.DataBean,BaseViewHolder> {
    public DingCommentAdapter(List<DingCommentListEntity.DataBeanX.DataBean> data) {
        super(R.layout.ding_comment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DingCommentListEntity.DataBeanX.DataBean item) {
        ImageView headImg=helper.getView( R.id.user_head);
        // When no local user matches the id, no avatar load starts for this bind.
        UserInfoBean userInfoBean=CallBackUtils.loadOneUser(item.getUserId());
        if(userInfoBean!=null){
            // A stored photo path is resolved against HttpImpl.FileUrl, and a null or empty path
            // falls back to getInitialHead.
            if (userInfoBean.getPhoto() != null&&!userInfoBean.getPhoto().equals("")){
                GlideUtils.loadImg( HttpImpl.FileUrl+ userInfoBean.getPhoto(), headImg);
            }else {
                GlideUtils.loadImg( userInfoBean.getInitialHead(),headImg);
            }
        }
        helper.setText( R.id.comment_time, TimeUtils.converTime(item.getDateTime()));
        // Any non-empty attachment list puts the row in file mode and the comment text is not
        // shown. file_ll and text_ll are toggled as a pair because a recycled row may carry either
        // state.
        if(item.getAttachment()!=null&&item.getAttachment().size()!=0){
            helper.getView(R.id.file_ll).setVisibility(View.VISIBLE);
            helper.getView(R.id.text_ll).setVisibility(View.GONE);
            TextView userName=helper.getView( R.id.user_name_file);
            userName.setText( item.getUserName());
            RecyclerView fileRecycler = helper.getView( R.id.file_ll_add);
            List<FileBean> fileBeanList = new ArrayList<>();
                for (int i = 0; i < item.getAttachment().size(); i++) {
                    FileBean fileBean = new FileBean();
                    // Each attachment value gets the HttpImpl.FileUrl prefix, so the nested item
                    // holds the resolved address, and the label serves as the file name.
                    fileBean.setFileFid( HttpImpl.FileUrl+((DingInfoEntity.AttachmentBean) item.getAttachment().get(i)).getValue());
                    fileBean.setFileName( ((DingInfoEntity.AttachmentBean) item.getAttachment().get(i)).getLabel());
                    // The format is the part after the last dot, so a label plan.v2.xlsx splits
                    // into plan, v2 and xlsx and gives xlsx. A label with no dot gives the whole
                    // label.
                    String filetype[] =  ((DingInfoEntity.AttachmentBean) item.getAttachment().get(i)).getLabel().split("\\.");
                    fileBean.setFileFormat( filetype[filetype.length-1]);
                    fileBean.setShowDelete(false);
                    fileBeanList.add(fileBean);
                }
            StaggeredGridLayoutManager staggeredGridLayoutManagerflie = new StaggeredGridLayoutManager( 1, StaggeredGridLayoutManager.VERTICAL);
            fileRecycler.setLayoutManager( staggeredGridLayoutManagerflie);
            // A new nested adapter and layout manager are built on every bind from this item's
            // attachments.
            DingFileAdapter fileAdapter=new DingFileAdapter(fileBeanList);
            fileRecycler.setAdapter( fileAdapter);
            // DingFileAdapter registers clicks on both delete_file and file_itme_rl, so a click on
            // either child view opens the file.
            fileAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    FileBean fileBean1=(FileBean) adapter.getData().get(position);
                    com.jaldelia.jaldelia.db.FileBean fileBean=new com.jaldelia.jaldelia.db.FileBean();
                    fileBean.setFileUrl( fileBean1.getFileFid());
                    fileBean.setFileName( fileBean1.getFileName());
                    // Double quotes are stripped before taking the last dot-separated part, so a
                    // name wrapped in quotes such as a.docx yields docx without a trailing quote.
                    String[] typeFilen = fileBean1.getFileName().replace("\"","").split("\\.");
                    fileBean.setFileType( typeFilen[typeFilen.length-1]);
                    OtherFileUtils.openFile( fileBean,view.getContext());

                }
            });
        }else {
            helper.getView(R.id.file_ll).setVisibility(View.GONE);
            helper.getView(R.id.text_ll).setVisibility(View.VISIBLE);
            TextView userName=helper.getView( R.id.user_name);
            userName.setText( item.getUserName());
            EmojiconTextView commentTv=helper.getView( R.id.comment_tv);
            commentTv.setText( item.getContent());
        }


    }


}
