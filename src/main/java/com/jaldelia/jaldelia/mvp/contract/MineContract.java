/*
 * MVP contract pairing a model of Observable-returning calls, including two file uploads, with a
 * view that receives a BaseEntity through refreshView.
 */
package com.jaldelia.jaldelia.mvp.contract;

import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface MineContract {

    interface IMineModel extends IModel {
        Observable<BaseEntity> request(Map<String, Object> objectMap);

        Observable<UpLoadFileEntity> requestFile(Map<String, Object> objectMap);

        /**
         * Overload that also takes a ProgressListener, the callback type that CountingRequestBody
         * feeds with bytes written, total length and uuid.
         */
        Observable<UpLoadFileEntity> requestFile(Map<String, Object> objectMap, ProgressListener progressListener);

        Observable<BaseEntity> clearQuest();

        Observable<BaseEntity> refreshQuest();
    }

    interface IMineView extends IView {
        void refreshView(BaseEntity baseEntity);
    }

}
