/*
 * Static helpers that load images into an ImageView with Glide. Most String-URL methods split on
 * the "http" prefix: remote URLs are wrapped in a GlideUrl that carries an Authorization header
 * read from SpUtils under "token_key", plus JSON Content-Type and Accept headers, while anything
 * else, including null, is loaded as given. Many requests add a rounded-corner transformation
 * whose radius is 5 dp converted by dip2px, and an error-icon placeholder.
 */
package com.jaldelia.jaldelia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.net.HttpImpl;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {
    public GlideUtils() {
    }

    /**
     * The remote branch has no placeholder, unlike the local branch; both apply the same 5 dp
     * corners with a margin of 10.
     */
    public static void loadMatchImg(String url, ImageView imageView) {
        if (imageView.getContext() != null) {
            if (url != null && url.startsWith("http")) {
                // The token is read on every call, so a changed token takes effect on the next
                // load.
                LazyHeaders headers = (new LazyHeaders.Builder()).addHeader("Authorization", SpUtils.readData("token_key")).addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").build();
                GlideUrl mGlideUrl = new GlideUrl(url, headers);
                Glide.with(imageView.getContext()).load(mGlideUrl).centerCrop().transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url).centerCrop().placeholder(R.drawable.img_erro_icon).transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
            }

        }
    }

    /**
     * Skips both the memory and the disk cache, so each call fetches the URL again and a changed
     * image at the same address is shown.
     */
    public static void loadCodeImg(String url, ImageView imageView) {
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).asBitmap().load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    /**
     * No crop or corners; headers are handled as in loadMatchImg, and only the non-http branch has
     * a placeholder.
     */
    public static void loadMsgImg(String url, ImageView imageView) {
        if (imageView.getContext() != null) {
            if (url != null && url.startsWith("http")) {
                LazyHeaders headers = (new LazyHeaders.Builder()).addHeader("Authorization", SpUtils.readData("token_key")).addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").build();
                GlideUrl mGlideUrl = new GlideUrl(url, headers);
                Glide.with(imageView.getContext()).load(mGlideUrl).into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.img_erro_icon).into(imageView);
            }

        }
    }

    /**
     * Takes a resource id and scales it to fit inside the view without cropping or corners.
     */
    public static void spLoad(int url, ImageView imageView) {
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(url).centerInside().into(imageView);
        }
    }

    /**
     * Same styling as the local branch of the String version, but for a resource id and without a
     * placeholder.
     */
    public static void loadMatchImg(int url, ImageView imageView) {
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(url).centerCrop().transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
        }
    }

    /**
     * Prepends HttpImpl.FileUrl to url, so url must be a path relative to that base; no auth
     * headers are sent, and the image is cropped to a circle.
     */
    public static void CircleImg(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(HttpImpl.FileUrl + url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv);
    }

    /**
     * Same circle crop as CircleImg, but for a complete URL.
     */
    public static void CircleUrlImg(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv);
    }

    public static void bitMapImg(Bitmap bitmap, ImageView iv) {
        if (iv.getContext() != null) {
            Glide.with(iv.getContext()).load(bitmap).into(iv);
        }
    }

    /**
     * Builds the same request as loadLoactionImgsquare.
     */
    public static void loadLoactionImg(int url, ImageView imageView) {
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(url).centerCrop().placeholder(R.drawable.img_erro_icon).transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
        }
    }

    public static void loadLoactionImgsquare(int url, ImageView imageView) {
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(url).centerCrop().placeholder(R.drawable.img_erro_icon).transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
        }
    }

    /**
     * Resource id with a placeholder only, with no crop or corners.
     */
    public static void LoactionImg(int url, ImageView imageView) {
        if (imageView.getContext() != null) {
            Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.img_erro_icon).into(imageView);
        }
    }

    /**
     * Despite the name, this applies 5 dp rounded corners, not CircleCrop. The listener returns
     * false from both callbacks, so Glide still handles the failure and sets the loaded image
     * itself.
     */
    public static void loadCircleImg(String url, ImageView imageView) {
        if (imageView.getContext() != null) {
            if (url != null && url.startsWith("http")) {
                LazyHeaders headers = (new LazyHeaders.Builder()).addHeader("Authorization", SpUtils.readData("token_key")).addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").build();
                GlideUrl mGlideUrl = new GlideUrl(url, headers);
                Glide.with(imageView.getContext()).load(mGlideUrl).centerCrop().placeholder(R.drawable.img_erro_icon).transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.img_erro_icon).centerCrop().transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
            }

        }
    }

    /**
     * Builds the same request as the two-argument version, minus the listener.
     */
    public static void loadCircleImg(String url, ImageView imageView, int m) {
        if (imageView.getContext() != null) {
            if (url != null && url.startsWith("http")) {
                LazyHeaders headers = (new LazyHeaders.Builder()).addHeader("Authorization", SpUtils.readData("token_key")).addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").build();
                GlideUrl mGlideUrl = new GlideUrl(url, headers);
                Glide.with(imageView.getContext()).load(mGlideUrl).centerCrop().placeholder(R.drawable.img_erro_icon).transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.img_erro_icon).centerCrop().transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
            }

        }
    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel by adding
     * 0.5 before truncation; 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, so 14 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Both branches apply center crop, the error placeholder and 5 dp corners; they differ only in
     * the auth headers.
     */
    public static void loadImg(String url, ImageView imageView) {
        if (imageView.getContext() != null) {
            if (url != null && url.startsWith("http")) {
                LazyHeaders headers = (new LazyHeaders.Builder()).addHeader("Authorization", SpUtils.readData("token_key")).addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").build();
                GlideUrl mGlideUrl = new GlideUrl(url, headers);
                Glide.with(imageView.getContext()).load(mGlideUrl).centerCrop().placeholder(R.drawable.img_erro_icon).transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url).centerCrop().placeholder(R.drawable.img_erro_icon).transform(new RoundedCornersTransformation(dip2px(imageView.getContext(), 5.0F), 10)).into(imageView);
            }
        }
    }

    /**
     * No crop or corners, so Glide picks its scaling from the view's scale type.
     */
    public static void loadImg(String url, ImageView imageView, Context context) {
        if (imageView.getContext() != null) {
            if (url != null && url.startsWith("http")) {
                LazyHeaders headers = (new LazyHeaders.Builder()).addHeader("Authorization", SpUtils.readData("token_key")).addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").build();
                GlideUrl mGlideUrl = new GlideUrl(url, headers);
                Glide.with(imageView.getContext()).load(mGlideUrl).placeholder(R.drawable.img_erro_icon).into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.img_erro_icon).into(imageView);
            }

        }
    }
}
