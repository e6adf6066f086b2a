/*
 * Lists the web links sent in one single chat, one group chat or every stored chat, each shown
 * with the page title and the first image fetched from the link. initData picks the conversations
 * by the formType extra. A background thread then decodes each conversation's JSON message list,
 * downloads the page of each qualifying text message through posturl, parses it with Jsoup and
 * collects a GrideBean. Only after every page is read does it switch to the UI thread and build
 * the adapter. The presenter comes from the Dagger ChatComponent built in inject.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.SearchUrlAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SearchUrlActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView {

    private ImageView toolbarBack;
    private int userId;
    private TextView toolbarTitle;
    private RecyclerView searchUrlRv;
    /**
     * Written only by the background thread in initData; it is handed to the adapter on the UI
     * thread once that thread's loop has finished.
     */
    private List<GrideBean> grideBeans = new ArrayList<>();
    private int type;
    private SearchUrlAdapter searchUrlAdapter;
    private int formType;//-1为全部聊天，0为单聊，1为群聊

    /**
     * Only binds views; the title and the list are filled in initData.
     */
    @Override
    public void initView() {
        toolbarBack = (ImageView) f(R.id.toolbar_back);
        toolbarTitle = (TextView) f(R.id.toolbar_title);
        searchUrlRv = (RecyclerView) f(R.id.search_url_rv);

    }

    @Override
    public void inject() {
        // Builds the chat component with a ChatModels bound to this activity as the view, then
        // injects this activity's members, which sets its presenter.
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);

    }

    @Override
    public void refreshView(BaseEntity baseEntity) {

    }

    @Override
    public void outLogin() {

    }

    /**
     * Downloads url with a blocking GET and returns the body as UTF-8 text, each line ending in
     * "\n". On a read failure it returns a fixed error sentence, and on a connection failure an
     * error sentence plus the exception text, so callers always get a string and never null.
     */
    public String posturl(String url) {
        String str = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();//创建httpClient对象
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;


                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                str = sb.toString();
            } catch (Exception e) {
                str = "Fail to convert net stream!";
            }

        } catch (Exception e) {
            str = "Fail to establish http connection!" + e.toString();
        }


        return str;
    }

    /**
     * Installs StrictMode rules for the calling thread and for the whole process: disk and network
     * use on that thread is only logged, while a leaked SQLite object is logged and then kills the
     * process through penaltyDeath.
     */
    @SuppressLint("WrongThread")
    public void manageException() {

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());

    }


    @Override
    public void initData() {
        // Called before any loading so the policies cover everything below.
        manageException();
        Bundle extras = getIntent().getExtras();
        // For formType 0 this id is a user id, for 1 a group id; it is ignored for -1.
        userId = extras.getInt("userId");
        formType = extras.getInt("formType");
        type = extras.getInt("type");//type是要筛选的消息类型
        List<MessageBean> messageBeans = new ArrayList<>();
        // Single and group chats load one conversation, which may be null and is then skipped in
        // the thread. formType -1 loads every stored conversation, and any other value leaves the
        // list empty, so an empty grid is shown.
        if (formType == 0) {
            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(userId);
            toolbarTitle.setText("与" + userInfoBean.getCnName() + "互相发送过的连接");
            messageBeans.add(CallBackUtils.loadMessage(userId, formType));
        } else if (formType == 1) {
            GroupBean groupBean = CallBackUtils.loadGroup(userId);
            toolbarTitle.setText("群聊" + groupBean.getName() + "中的链接");
            messageBeans.add(CallBackUtils.loadMessage(userId, formType));
        } else if (formType == -1) {
            toolbarTitle.setText("链接");
            messageBeans = CallBackUtils.loadMessageList();
        }
        // the links of the chosen chats (no chat list when nothing is stored)
        if (messageBeans != null) {
            // the pages are fetched off the main thread; the list is shown once all are read
            List<MessageBean> chats = messageBeans;
            // Pages are fetched one after another, so the list appears only after the sum of all
            // download times.
            new Thread(() -> {
                for (int i = 0; i < chats.size(); i++) {
                    if (chats.get(i) == null) {
                        continue;
                    }
                    // getMsg() holds the conversation's JSON array of MessageDaoEntity, decoded
                    // the same way as in SearchInfoActivity.
                    String str = chats.get(i).getMsg().toString();
                    Gson gson = new Gson();
                    List<MessageDaoEntity> list1 = gson.fromJson(str, new TypeToken<List<MessageDaoEntity>>() {
                    }.getType());
                    for (int j = 0; j < list1.size(); j++) {
                        TextBean textBean = null;
                        boolean sub = false;
                        boolean isHttpUrl = false;
                        // Only text messages (data type 0) can become links.
                        if (list1.get(j).getDataType() == 0) {
                            Gson gson1 = new Gson();
                            textBean = gson1.fromJson(list1.get(j).getMsg(), TextBean.class);
                            sub = textBean.getMsgContent().startsWith("http");//是否以http开头
                            isHttpUrl = isHttpUrl(textBean.getMsgContent());
                            if (sub) {
                                Log.i("qwer", "initData: url" + textBean.getMsgContent());
                                // On a failed fetch posturl returns an error sentence, which Jsoup
                                // parses as plain text with no title and no img; the row still
                                // appears, with an empty title and a null image URL.
                                Document documentHtml = Jsoup.parse(posturl(textBean.getMsgContent()));
                                Log.i("qwer", "initData: doc.body().text()" + documentHtml.body().toString());
                                Elements imgs = documentHtml.getElementsByTag("img");
                                String imgUrl = null;
                                if (imgs.size() > 0) {
                                    // Only the page's first img is used; "abs:src" asks Jsoup to
                                    // resolve the src against the document's base URI.
                                    Element yourImg = imgs.get(0);
                                    imgUrl = yourImg.attr("abs:src");
                                }
                                grideBeans.add(new GrideBean(imgUrl, documentHtml.title(), textBean.getMsgContent()));

                            } else if (isHttpUrl) {
                                Document documentHtml = Jsoup.parse(posturl(textBean.getMsgContent()));
                                //组装数据
                                Elements imgs = documentHtml.getElementsByTag("img");
                                for (int in = 0; in < imgs.size(); in++) {
                                    Log.i("imgs", "initData: "+ imgs.get(in));
                                }
                                String imgUrl = null;
                                if (imgs.size() > 0) {
                                    Element yourImg = imgs.get(0);
                                    imgUrl = yourImg.attr("abs:src");
                                }
                                grideBeans.add(new GrideBean(imgUrl, documentHtml.title(), textBean.getMsgContent()));
                            }
                        }
                    }
                }
                // Views may only be changed on the UI thread, so the layout manager and adapter
                // are attached here, once, after the full pass.
                runOnUiThread(() -> {
                    searchUrlAdapter = new SearchUrlAdapter(grideBeans);
                    searchUrlRv.setLayoutManager(new StaggeredGridLayoutManager(StaggeredGridLayoutManager.VERTICAL, StaggeredGridLayoutManager.VERTICAL));
                    searchUrlRv.setAdapter(searchUrlAdapter);
                    searchUrlAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            GrideBean grideBean = (GrideBean) adapter.getData().get(position);
                        }
                    });
                });
            }).start();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search_url;
    }

    @Override
    public void netWorkError(Context context) {
        // Shows the shared network-error dialog in the given context.
        NetErrorDiaLog.Dialog(context);
    }

    /**
     * 判断字符串去掉首尾空白后是否恰好为 http 或 https
     */
    public static boolean isHttpUrl(String urls) {
        boolean isurl = false;
        String regex = "(((https|http)))";
        Pattern pat = Pattern.compile(regex.trim());//比较
        // trim() is called on the argument, so a null argument throws NullPointerException.
        Matcher mat = pat.matcher(urls.trim());
        isurl = mat.matches();//判断是否匹配
        if (isurl) {
            isurl = true;
        }
        return isurl;
    }


    /**
     * 获取html内容
     */
    public String getHtmlSource(String strUrl) {
        // Lines are joined with no separator, unlike in posturl, so text on adjacent lines runs
        // together. An IOException partway through returns the text read before the failure, and a
        // malformed URL returns nothing read.
        StringBuffer sb = new StringBuffer();
        URL url = null;
        try {
            url = new URL(strUrl);
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            String strLine = "";
            while ((strLine = in.readLine()) != null) {
                sb.append(strLine);
            }
            in.close();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


}
