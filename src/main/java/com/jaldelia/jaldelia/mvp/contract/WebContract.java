/*
 * MVP contract for the web screen. Besides the generic request, clearQuest and refreshQuest calls,
 * the model uploads a file with progress reporting and offers updateFile, which returns a
 * FileEntity. The view receives results through refreshView.
 */
package com.jaldelia.jaldelia.mvp.contract;

import com.jaldelia.jaldelia.entity.mine.FileEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface WebContract {

    interface IWebModel extends IModel {

        Observable<BaseEntity> clearQuest();

        Observable<BaseEntity> refreshQuest();

        Observable<BaseEntity> request(Map<String, Object> objectMap);

        /**
         * ProgressListener is the callback type that CountingRequestBody calls with bytes written,
         * total length and uuid while a body is sent.
         */
        Observable<UpLoadFileEntity> requestFile(Map<String, Object> objectMap, ProgressListener progressListener);

        Observable<FileEntity> updateFile(Map<String, Object> objectMap);

    }

    interface IWebView extends IView {
        void refreshView(BaseEntity baseEntity);
    }

}
