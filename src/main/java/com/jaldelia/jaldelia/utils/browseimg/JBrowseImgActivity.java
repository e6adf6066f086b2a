/*
 * Full-screen image viewer. start() packs the URL list and the starting index into an intent, and
 * onCreate builds a ViewPager2 whose pages are plain ImageViews loaded by Glide. Server URLs are
 * loaded with the saved token as an Authorization header, while other strings go to Glide
 * unchanged. Tapping any page finishes the activity.
 */
package com.jaldelia.jaldelia.utils.browseimg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看，点击图片关闭
 */
public class JBrowseImgActivity extends AppCompatActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    /**
     * @param rects 各图在列表中的位置（缩放动画用），这里直接全屏显示，不做动画
     */
    public static void start(Context context, ArrayList<String> urls, int position, List<Rect> rects) {
        Intent intent = new Intent(context, JBrowseImgActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an activity requires a new task;
            // without this flag Android throws at startActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // The pager itself is the content view, so no layout resource is involved.
        ViewPager2 pager = new ViewPager2(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // An empty anonymous holder is enough because the item view is the ImageView
                // itself.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String url = urls.get(position);
                Object model = url;
                // Only strings starting with http get the header; local paths and content URIs are
                // loaded as given.
                if (url != null && url.startsWith("http")) {
                    // 服务端文件需要登录令牌，与 SpUtils 同一个 "netcatch" 存储
                    String token = getSharedPreferences("netcatch", MODE_PRIVATE).getString("token_key", "");
                    model = new GlideUrl(url, new LazyHeaders.Builder().addHeader("Authorization", token).build());
                }
                // Loading into the same ImageView replaces any earlier request for it when a page
                // is recycled.
                Glide.with(holder.itemView).load(model).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                // A missing extra gives an empty pager instead of a crash.
                return urls == null ? 0 : urls.size();
            }
        });
        // Set after the adapter so that the page exists. Passing false jumps straight to it
        // without a scroll animation.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
    }
}
