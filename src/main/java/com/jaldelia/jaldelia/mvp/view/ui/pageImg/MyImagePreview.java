/*
 * Shows a list of images full screen in a Dialog: a ViewPager with one Glide-loaded ImageView per
 * entry and a "current/total" label at the bottom. Callers configure the shared instance through
 * chained setters and then call start, which copies the list, clamps the start index and fades the
 * content in over zoomTransitionDuration. Each page's touch listener closes the dialog on a tap,
 * or, when drag close is enabled, when the image is released after being dragged down more than a
 * sixth of its height. start clears the stored context, so every later start needs setContext
 * again.
 */
package com.jaldelia.jaldelia.mvp.view.ui.pageImg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览：全屏左右滑动查看，单击关闭，开启 dragClose 时向下拖动关闭
 */
public class MyImagePreview {
    public enum LoadStrategy {
        /** 总是加载原图 */
        AlwaysOrigin
    }

    /**
     * Single shared instance, so settings such as index or drag close carry over to the next
     * preview unless they are set again.
     */
    private static MyImagePreview instance;

    private Context context;
    private int index;
    private int zoomTransitionDuration = 200;
    /**
     * Entries are passed to Glide's load unchanged.
     */
    private List<?> imageList = new ArrayList<>();
    private boolean enableDragClose;
    private LoadStrategy loadStrategy = LoadStrategy.AlwaysOrigin;

    public static synchronized MyImagePreview getInstance() {
        if (instance == null) {
            instance = new MyImagePreview();
        }
        return instance;
    }

    public MyImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public MyImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public MyImagePreview setZoomTransitionDuration(int duration) {
        this.zoomTransitionDuration = duration;
        return this;
    }

    public MyImagePreview setImageList(List<?> imageList) {
        // A null list becomes an empty one, which makes start return without showing anything.
        this.imageList = imageList == null ? new ArrayList<>() : imageList;
        return this;
    }

    public MyImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public MyImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public void start() {
        // Nothing is shown without a context or without images; a previous start has already
        // cleared the context.
        if (context == null || imageList.isEmpty()) {
            return;
        }
        // Copied so that later setImageList calls don't change the pages of a preview that is
        // already open.
        final List<?> images = new ArrayList<>(imageList);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = 60;
        root.addView(indicator, indicatorParams);

        pager.setAdapter(new PreviewAdapter(images, dialog));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
        // An out-of-range index is clamped: index 7 with 5 images opens the fifth image and shows
        // "5/5".
        int start = Math.max(0, Math.min(index, images.size() - 1));
        pager.setCurrentItem(start, false);
        // onPageSelected is not called when the start item is already the current one (item 0), so
        // the first label is written here.
        indicator.setText((start + 1) + "/" + images.size());

        dialog.setContentView(root);
        root.setAlpha(0f);
        // Fades the whole content in from transparent; the same duration is used when a released
        // image slides back.
        root.animate().alpha(1f).setDuration(zoomTransitionDuration).start();
        dialog.show();
        // The static instance no longer holds the context once the dialog is shown.
        context = null;
    }

    /**
     * Builds pages on demand; the page key object is the ImageView itself, which is why
     * isViewFromObject compares by identity.
     */
    private class PreviewAdapter extends PagerAdapter {
        private final List<?> images;
        private final Dialog dialog;

        PreviewAdapter(List<?> images, Dialog dialog) {
            this.images = images;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(container.getContext()).load(images.get(position)).into(imageView);
            // Each page gets its own listener, so the down position is tracked per image.
            imageView.setOnTouchListener(new CloseTouchListener(dialog));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 单击关闭；允许拖动关闭时，图片跟随手指下移，超过高度的六分之一松手即关闭
     */
    private class CloseTouchListener implements View.OnTouchListener {
        private final Dialog dialog;
        private float downX;
        private float downY;

        CloseTouchListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Offsets are measured from the last recorded down point; on ACTION_DOWN itself they
            // still refer to the previous gesture and are not used.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Only moves that go down more than sideways translate the image: with dy 120
                    // and dx 40 the image follows 120 px down.
                    if (enableDragClose && dy > 0 && dy > Math.abs(dx)) {
                        v.setTranslationY(dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // A tap is a release that stays within the touch slop of the down point on
                    // both axes.
                    boolean tap = Math.abs(dx) < slop && Math.abs(dy) < slop;
                    // With a 1200 px tall view, the image must sit more than 200 px down to close;
                    // smaller drags animate back to 0.
                    if (tap || (enableDragClose && v.getTranslationY() > v.getHeight() / 6f)) {
                        dialog.dismiss();
                    } else {
                        v.animate().translationY(0).setDuration(zoomTransitionDuration).start();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture puts the image back at once, without animation.
                    v.setTranslationY(0);
                    return true;
                default:
                    return true;
            }
        }
    }
}
