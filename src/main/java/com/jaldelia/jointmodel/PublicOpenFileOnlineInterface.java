/*
 * Contract for opening a file online, by its id, from a fragment.
 */
package com.jaldelia.jointmodel;

import androidx.fragment.app.Fragment;

/**
 * 描述：供外部接口调用的在线打开文件服务
 */

public interface PublicOpenFileOnlineInterface {
    void openFileOnline(Fragment fragment, String fileId);
}
