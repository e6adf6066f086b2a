/*
 * Builds Retrofit Observables for web flow, draft and navigation endpoints from a parameter map
 * keyed by "code", and file uploads from a map holding a file path. request records a shallow copy
 * of each non-refresh map in requestList before dispatching. This lets refreshQuest replay the
 * oldest entry and clearQuest discard all entries. requestFile and updateFile are never recorded,
 * so uploads are not replayed. Each method removes "code" from the caller's map before reading the
 * remaining keys.
 */
package com.jaldelia.jaldelia.mvp.model;

import com.blankj.utilcode.util.LogUtils;
import com.jaldelia.jaldelia.entity.mine.FileEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.ChangeFuncation;
import com.jaldelia.jaldelia.mvp.CountingRequestBody;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.net.HttpFactory;
import com.jaldelia.jaldelia.net.HttpType;
import com.jaldelia.jaldelia.net.api.ChatApi;
import com.jaldelia.jaldelia.net.api.MineApi;
import com.jaldelia.jaldelia.net.api.WebApi;
import com.jaldelia.mvp.model.BaseModel;
import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WebModel extends BaseModel implements WebContract.IWebModel {
    /**
     * Pending request maps in call order, each with its "code" kept; only request appends, and
     * only refreshQuest and clearQuest remove.
     */
    List<Map<String, Object>> requestList = new ArrayList<>();

    @Inject
    public WebModel() {

    }

    @Override
    public Observable<BaseEntity> request(Map<String, Object> param) {
        // every request except the token refresh (72) is kept so it can be replayed by refreshQuest()
        if ((int) param.get("code") != 72) {
            Map<String, Object> temp = new HashMap<>();
            temp.putAll(param);
            requestList.add(temp);
        }
        // "code" must be an Integer; after its copy is recorded it is stripped, so createBody sees
        // only the payload keys. Example: {code=23, id="7"} is recorded whole, becomes {id="7"},
        // and calls getNodeList("7").
        int code = (int) param.get("code");
        param.remove("code");
        if (code == 21) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(WebApi.class).getFlowList(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 22) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class).getFlowGroup()
                    .map(new ChangeFuncation<>());
        } else if (code == 23) {
            // "id" is a String for code 23 but an Integer for code 80, so the caller must box it
            // to match the code.
            String id = (String) param.get("id");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class).getNodeList(id)
                    .map(new ChangeFuncation<>());
        } else if (code == 24) {
            String param1=(String)param.get("keyword");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class).getFlowRun(param1)
                    .map(new ChangeFuncation<>());

        } else if (code == 72) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).refreshToken(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 78) {
            String formId = (String) param.get("formId");
            // "page" and "size" must be Integers; the fourth argument to getDraftsList is the
            // fixed value 2 on every draft list call.
            int page = (int) param.get("page");
            int size = (int) param.get("size");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class)
                    .getDraftsList(formId,page,size, 2)
                    .map(new ChangeFuncation<>());
        } else if (code == 79) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(WebApi.class)
                    .deleteDraftsList(body)
                    .map(new ChangeFuncation<>());
        } else if (code==80) {
            int id=(int)param.get("id");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class)
                    .getDraftsInfo(id)
                    .map(new ChangeFuncation<>());
        }else if (code==90) {
            String pathCode=(String)param.get("pathCode");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class).getUserNavigation(pathCode)
                    .map(new ChangeFuncation<>());
        }

        // Unknown codes return null, and their copy stays in requestList.
        return null;
    }

    @Override
    public Observable<UpLoadFileEntity> requestFile(Map<String, Object> param, ProgressListener listener) {
        int code = (int) param.get("code");
        param.remove("code");
        if (code == 15) {
            // "file" must be a non-null path String. "uuid" is given to CountingRequestBody
            // together with the progress listener, and is also sent as its own form field.
            String filePath = (String) param.get("file");
            File file = new File(filePath);
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            CountingRequestBody countingRequestBody = new CountingRequestBody(fileRequestBody, listener, (String) param.get("uuid"));
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // The part's file name is the text after the last "/": "/sdcard/a/b.jpg" gives
            // "b.jpg". A path with no slash gives lastIndexOf -1, so substring(0) keeps the whole
            // path.
            builder.addFormDataPart("file", filePath.substring(filePath.lastIndexOf("/") + 1), countingRequestBody);
            builder.addFormDataPart("uploadType", String.valueOf(1));
            builder.addFormDataPart("uuid", (String) param.get("uuid"));
            List<MultipartBody.Part> parts = builder.build().parts();
            // The upload subscribes on the io scheduler and delivers its results on the Android
            // main thread.
            return HttpFactory.getInstance().factory(HttpType.UPLOADTYPE).getRetrofit().create(ChatApi.class)
                    .requestUploadHead(parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // Codes other than 15 return null, with "code" already removed from the map.
        return null;
    }

    @Override
    public Observable<FileEntity> updateFile(Map<String, Object> param) {
        // Only code 26 is handled, as a plain file part without progress counting. The Observable
        // has no schedulers set, so the caller picks the threads.
        int unEntypt = (int) param.get("code");
        param.remove("code");
        if (unEntypt == 26) {
            String filePath = (String) param.get("file");

            File file = new File(filePath);
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.addFormDataPart("file", filePath.substring(filePath.lastIndexOf("/") + 1), fileRequestBody);
            builder.addFormDataPart("uploadType", String.valueOf(1));
            builder.addFormDataPart("fileId", "");
            List<MultipartBody.Part> parts = builder.build().parts();
            return HttpFactory.getInstance().factory(HttpType.UPLOADTYPE).getRetrofit().create(MineApi.class)
                    .updaFile(parts);
        }
        return null;
    }

    @Override
    public Observable<BaseEntity> refreshQuest() {
        // Logs the pending list as JSON before replay.
        LogUtils.json(requestList);
        // Each call replays just the oldest entry. With [A, B], A is taken out and request(A)
        // appends A' to give [B, A']. The last removal leaves [B], and A's Observable is returned.
        // An empty list gives null.
        if (requestList.size() > 0) {
            Observable<BaseEntity> observable = request(requestList.remove(0));
            // request() recorded the replayed entry again at the end; drop that copy.
            requestList.remove(requestList.size() - 1);
            return observable;
        }
        return null;
    }

    @Override
    public Observable<BaseEntity> clearQuest() {
        // Always returns null; the list stays usable for later request calls.
        if (requestList != null) {
            requestList.clear();
        }
        return null;
    }
}
