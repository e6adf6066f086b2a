/*
 * Renders a list of group ding entries: group photo and name, creation time, remark, and any
 * attachments in a nested DingFileAdapter that opens a tapped file through OtherFileUtils. The
 * delete button is shown only to the entry's creator, checked against the userId kept in SpUtils.
 * The action area is hidden once the entry is marked deleted. Talk, delete and whole-row clicks
 * are only registered here, and the owner's child-click listener handles them.
 */
package com.jaldelia.jaldelia.adapter.messge;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.messga.DingListEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.DingBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.OtherFileUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DingListAdapter extends BaseQuickAdapter<DingListEntity.DataBeanX.DataBean,BaseViewHolder> {
    public DingListAdapter(List<DingListEntity.DataBeanX.DataBean> data) {
        super(R.layout.ding_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DingListEntity.DataBeanX.DataBean item) {

        ImageView imageView=helper.getView( R.id.ding_user_head);
        helper.setText( R.id.ding_user_name, item.getGroupName());
        // The group photo path is resolved against HttpImpl.FileUrl before loading.
        GlideUtils.loadMatchImg( HttpImpl.FileUrl+item.getGroupPhoto(), imageView);
        // Both branches run, so a recycled row never keeps another entry's delete visibility.
        if(item.getCreator()== SpUtils.readIntData("userId")){
            helper.getView(R.id.delete_ding).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.delete_ding).setVisibility(View.GONE);

        }
        // Deleted entries lose the do_ll area and other entries get it back, since the row may be
        // recycled.
        if(item.isDeleted()){
            helper.getView(R.id.do_ll).setVisibility(View.GONE);

        }else {
            helper.getView(R.id.do_ll).setVisibility(View.VISIBLE);

        }
        helper.setText( R.id.ding_time, TimeUtils.converTimeMillon(item.getCreatedTime()));
        helper.setText( R.id.ding_text, item.getRemark());
        helper.addOnClickListener( R.id.talk_ding);
        helper.addOnClickListener( R.id.delete_ding);
        helper.addOnClickListener( R.id.ding_ll);

        /*
        显示文件
         */
        if(item.getAttachment()!=null&&item.getAttachment().size()!=0){
            RecyclerView fileRecycler = helper.getView( R.id.file_rv);
            List<FileBean> fileBeanList = new ArrayList<>();
            for (int i = 0; i < item.getAttachment().size(); i++) {
                FileBean fileBean = new FileBean();
                // Unlike DingCommentAdapter, this stores the attachment value without the
                // HttpImpl.FileUrl prefix, so OtherFileUtils receives the raw value.
                fileBean.setFileFid( ((DingBean.AttachmentBean) item.getAttachment().get(i)).getValue());
                fileBean.setFileName( ((DingBean.AttachmentBean) item.getAttachment().get(i)).getLabel());
                // The format is the part after the last dot, so a label report.pdf gives pdf,
                // which DingFileAdapter maps to the PDF icon.
                String filetype[] = ((DingBean.AttachmentBean) item.getAttachment().get(i)).getLabel().split("\\.");
                fileBean.setFileFormat(filetype[filetype.length-1]);
                fileBean.setShowDelete(false);
                fileBeanList.add(fileBean);
            }
            StaggeredGridLayoutManager staggeredGridLayoutManagerflie = new StaggeredGridLayoutManager( 1,StaggeredGridLayoutManager.VERTICAL);
            fileRecycler.setLayoutManager( staggeredGridLayoutManagerflie);
            // A fresh nested adapter is built on each bind from this entry's attachments.
            DingFileAdapter dingFileAdapter=new DingFileAdapter(fileBeanList);
            fileRecycler.setAdapter( dingFileAdapter);
            // This fires for both the delete_file and file_itme_rl children registered by
            // DingFileAdapter. Since showDelete is false the delete button stays hidden, so row
            // taps are what open the file.
            dingFileAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    FileBean fileBean1=(FileBean) adapter.getData().get(position);
                    com.jaldelia.jaldelia.db.FileBean fileBean=new com.jaldelia.jaldelia.db.FileBean();
                    fileBean.setFileUrl( fileBean1.getFileFid());
                    fileBean.setFileName( fileBean1.getFileName());
                    // Quotes are removed before splitting, so a name wrapped in double quotes
                    // still yields a clean extension after the last dot.
                    String[] typeFilen = fileBean1.getFileName().replace("\"","").split("\\.");
                    fileBean.setFileType( typeFilen[typeFilen.length-1]);
                    OtherFileUtils.openFile( fileBean,view.getContext());

                }
            });
        }

    }
}
