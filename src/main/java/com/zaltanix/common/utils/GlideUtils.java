/*
 * Static helpers that each start one Glide request into an ImageView. They differ in the source (a
 * URL string, a resource id or a Bitmap), in which placeholder and error drawables are used, and
 * in whether a rounded-corner or circle transform is applied. Every method chains with(), load(),
 * placeholder and error, dontAnimate() and into(), so the view shows the placeholder first and the
 * loaded image later. Where the caller passes no drawables, the shared default avatar fills both
 * slots. No state is kept between calls.
 */
package com.zaltanix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zaltanix.common.R;

/**
 * 图片加载 封装类
 * Glide
 */
public class GlideUtils {


    /**
     * 默认加载图片
     */
    public static void loadImage(Activity activity, String url, int loadingImg, ImageView imageView) {
        // Glide.with(activity) binds the request to that Activity's lifecycle. The caller chooses
        // only the placeholder; a failed load always shows the default avatar.
        Glide.with(activity)
                .load(url)
                .placeholder(loadingImg)
                .error(R.drawable.ic_avatar_default)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 默认加载图片
     */
    public static void loadImage(Activity activity, String url, int loadingImg, int errorImg, ImageView imageView) {
        // Same chain as the URL overload above, but the caller also picks the error drawable.
        Glide.with(activity)
                .load(url)
                .placeholder(loadingImg)
                .error(errorImg)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 默认加载图片
     */
    public static void loadImage(Activity activity, int imgId, ImageView imageView) {
        // Loads a drawable resource id rather than a URL, with the default avatar as both
        // placeholder and error.
        Glide.with(activity)
                .load(imgId)
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 圆角加载图片
     */
    public static void loadFilletImage(Context context, String url, int radius, ImageView imageView) {
        // Context overload, so Glide resolves the lifecycle from whatever context is passed.
        // bitmapTransform makes RoundedCorners(radius) the transformation applied to the decoded
        // bitmap.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 圆形加载图片
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // CircleCrop cuts the decoded image to a centred circle, giving a round avatar.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * 圆角加载图片
     */
    public static void loadFilletForId(Context context, int imgId, int radius, ImageView imageView) {
        // Same rounded-corner chain as loadFilletImage, with a resource id as the source.
        Glide.with(context)
                .load(imgId)
                .dontAnimate()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 圆角加载图片
     */
    public static void loadImageForBitmap(Context context, Bitmap bitmap, int radius, ImageView imageView) {
        // An in-memory Bitmap still goes through Glide, so it gets the same RoundedCorners
        // transform and placeholder handling as URL loads.
        Glide.with(context)
                .load(bitmap)
                .dontAnimate()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }


}
