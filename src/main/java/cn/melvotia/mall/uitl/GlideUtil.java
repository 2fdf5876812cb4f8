/*
 * Glide wrappers that load into ImageViews from server paths, resources, bitmaps or files. Server
 * paths go through ApiConstants.getImgUrl, so relative paths get BASE_URL prefixed and full http
 * URLs pass through unchanged. Most URL variants show a fallback drawable for a null or empty URL
 * instead of starting a load. The variants differ in placeholder, error image, circle or rounded
 * crop, and memory caching.
 */
package cn.melvotia.mall.uitl;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ui.view.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public class GlideUtil {
	private static int[] sizes = {128, 256, 512, 768, 1024, 1536, 2048};
	private static final String TAG = "GlideUtil";

	public static void loadImage(Context context, String url, ImageView iv) {
		// An empty URL skips the network and shows img_default directly.
		if (!TextUtils.isEmpty(url)) {
			Glide.with(context)
					.load(ApiConstants.getImgUrl(url))
					.apply(new RequestOptions()
							.placeholder(R.drawable.img_default)
							.error(R.drawable.img_default)
					).into(iv);
		} else {
			Glide.with(context).load(R.drawable.img_default).into(iv);
		}
	}

	/**
	 * resId is the error image and the empty-URL fallback, while img_default stays the placeholder
	 * during loading.
	 */
	public static void loadImage(Context context, String url, ImageView iv, @DrawableRes int resId) {
		if (!TextUtils.isEmpty(url)) {
			Glide.with(context)
					.load(ApiConstants.getImgUrl(url))
					.apply(new RequestOptions()
							.placeholder(R.drawable.img_default)
							.error(resId)
					).into(iv);
		} else {
			Glide.with(context).load(resId).into(iv);
		}
	}

	public static void loadRoundImage(Context context, String url, ImageView iv, int radiusDp) {
		// This variant has no empty check: getImgUrl turns a null or empty url into an empty
		// string, which is passed to Glide as is. radiusDp goes to GlideRoundTransform together
		// with the context.
		Glide.with(context).load(ApiConstants.getImgUrl(url))
				.apply(new RequestOptions()
						.placeholder(R.drawable.img_default)
						.error(R.drawable.img_default)
						.transform(new GlideRoundTransform(context, radiusDp))
				).into(iv);
	}

	public static void loadCircleImage(Context context, String url, ImageView iv, @DrawableRes int resId) {
		if (!TextUtils.isEmpty(url)) {
			// The circle crop applies only to the loaded image; an empty URL shows resId
			// uncropped.
			Glide.with(context).load(ApiConstants.getImgUrl(url))
					.apply(new RequestOptions()
							.circleCrop()
							.error(resId)
					).into(iv);
		} else {
			Glide.with(context).load(resId).into(iv);
		}
	}

	public static void loadCircleImage(Context context, File file, ImageView iv, @DrawableRes int resId) {
		// skipMemoryCache keeps this load out of Glide's memory cache, so a newer picture written
		// to the same file is not shown from an earlier in-memory copy.
		Glide.with(context).load(file)
				.apply(new RequestOptions()
						.circleCrop()
						.placeholder(resId)
						.error(resId)
						.skipMemoryCache(true)
				)
				.into(iv);
	}

	public static void loadImage(Context context, @DrawableRes int resId, ImageView iv) {
		Glide.with(context)
				.load(resId)
				.into(iv);
	}

	public static void loadImage(Context context, Bitmap bitmap, ImageView iv) {
		Glide.with(context)
				.load(bitmap)
				.into(iv);
	}

	public static void loadImage(Context context, File file, ImageView iv) {
		// The File is used as the request signature, and img_default is the error image; no
		// placeholder is shown while loading.
		Glide.with(context)
				.load(file)
				.apply(new RequestOptions()
						.signature(new ObjectKey(file))
						.error(R.drawable.img_default)
				)
				.into(iv);
	}

	public static void loadImage(Context context, File file, ImageView iv, @DrawableRes int resId) {
		Glide.with(context)
				.load(file)
				.apply(new RequestOptions()
						.signature(new ObjectKey(file))
						.error(resId)
				)
				.into(iv);
	}

}
