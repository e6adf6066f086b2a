/*
 * Forwards a file id to OtherFileUtils.downFile with an empty name and the fragment's activity.
 */
package com.jaldelia.jaldelia.jointmodel;

import androidx.fragment.app.Fragment;

import com.jaldelia.jaldelia.utils.OtherFileUtils;
import com.jaldelia.jointmodel.PublicOpenFileOnlineInterface;

/**
 * 供 jsbridge 模块在线打开文件：按文件 id 下载后打开；不给文件名，下载存为服务端给的文件名，按其类型打开
 */
public class PublicOpenFileOnlineService implements PublicOpenFileOnlineInterface {
    @Override
    public void openFileOnline(Fragment fragment, String fileId) {
        // getActivity() returns null when the fragment is detached, and that null is passed on
        // unchanged.
        OtherFileUtils.downFile(fileId, "", fragment.getActivity());
    }
}
