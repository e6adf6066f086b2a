/*
 * MVP contract for chat. The model exposes RxJava Observables for a generic request driven by a
 * parameter map, an image upload that returns UpLoadFileEntity, and clear and refresh calls. The
 * view receives each result through refreshView.
 */
package com.jaldelia.jaldelia.mvp.contract;

import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface ChatContract {

    interface IChatModel extends IModel {
        Observable<BaseEntity> request(Map<String, Object> objectMap);

        Observable<UpLoadFileEntity> uploadImg(Map<String, Object> objectMap);

        Observable<BaseEntity> clearQuest();

        Observable<BaseEntity> refreshQuest();
    }

    interface IChatView extends IView {
        void refreshView(BaseEntity baseEntity);
    }

}
