/*
 * Shows the files of one type, taken from a JSON list in the fragment arguments, and forwards
 * selection gestures to the host activity. onCreateView decodes the "json" argument with Gson into
 * the list given to a FileAdapter. A long press, or a tap while the item's checkbox is shown, goes
 * to the host through CallBackValue. The host returns its full file list, which is filtered down
 * to entries whose file type equals the "type" argument before the adapter is refreshed.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.mine.FileAdapter;
import com.jaldelia.jaldelia.db.FileBean;

import java.util.List;

public class TypeFileFragment extends Fragment {
    private RecyclerView fileRv;
    private List<FileBean> fileBeanList;
    private FileAdapter fileAdapter;
    /**
     * The host activity that owns the selection state; it is set in onAttach and used by every
     * click handler.
     */
    CallBackValue callBackValue;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement CallBackValue, this cast throws
        // ClassCastException.
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_type_file, container, false);
        initView(view);
        // The fragment must be created with arguments holding "json" and "type"; without arguments
        // the bundle is null.
        Bundle bundle = getArguments();
        String json = bundle.getString("json");
        String type = bundle.getString("type");
        Gson gson = new Gson();
        fileBeanList = gson.fromJson(json, new TypeToken<List<FileBean>>(){}.getType());
        fileAdapter = new FileAdapter(R.layout.fileitem, fileBeanList);
        fileRv.setAdapter(fileAdapter);
        //点击动作
        fileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FileBean fileBean = (FileBean) adapter.getData().get(position);
                //判断显示多选框的,即进入选择模式的
                if(fileBean.getShowCheck()){
                    //判断多选框是否选中
                    if(fileBean.getCheCk()){
                        //多选框选中的
                        List<FileBean> fileBeans = callBackValue.subonClick(fileBean);
                        fileBeanList.clear();
                        // For example, if the host returns files typed doc, pdf and doc and type
                        // is doc, the list ends up with the two doc entries.
                        for(int i=0;i<fileBeans.size();i++){
                            if (fileBeans.get(i).getFileType().equals(type)){
                                fileBeanList.add(fileBeans.get(i));
                            }
                        }
                        fileAdapter.notifyDataSetChanged();
                    }else{
                        //多选框未选中的添加
                        List<FileBean> fileBeans = callBackValue.addonClick(fileBean);
                        fileBeanList.clear();
                        for(int i=0;i<fileBeans.size();i++){
                            if (fileBeans.get(i).getFileType().equals(type)){
                                fileBeanList.add(fileBeans.get(i));
                            }
                        }
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //长按动作
        fileAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                FileBean fileBean = (FileBean) adapter.getData().get(position);
                // A long press sends "1" with the item, and the returned list is filtered the same
                // way as for taps.
                List<FileBean> fileBeans = callBackValue.SendMessageValue("1", fileBean);
                fileBeanList.clear();
                for(int i=0;i<fileBeans.size();i++){
                    if (fileBeans.get(i).getFileType().equals(type)){
                        fileBeanList.add(fileBeans.get(i));
                    }
                }
                fileAdapter.notifyDataSetChanged();
                // Returning false means the long press is not reported as handled.
                return false;
            }
        });
        return view;
    }

    private void initView(View view) {
        fileRv = view.findViewById(R.id.file_rv);
        fileRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    }


    //创建一个回调接口
    public interface CallBackValue{
        //定义一个传递方法
        List<FileBean> SendMessageValue(String strValue, FileBean fileBean);
        List<FileBean> addonClick(FileBean fileBean);
        List<FileBean> subonClick(FileBean fileBean);
    }

}
