/*
 * Wraps Universal Image Loader behind a lazily created singleton. init configures the library's
 * global loader with a 2 MB LRU memory cache and an unbounded disk cache, and that must happen
 * before any display call. displayImage shows a loading icon and then either the image or a
 * fallback resource. displayImageForIM scales the image and rounds it before setting it on the
 * view. clearCache empties both cache levels.
 */
package com.android.repair.trepair.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.agnetty.utils.ImageUtil;
import com.android.repair.trepair.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaders {
	private static final String IMAGE_CACHE_PATH = "/repair/image/Cache";
	private static ImageLoaders mLoader;
	
	private ImageLoaders() {
		
	}
	
	public static ImageLoaders getInstance() {
		if (mLoader == null)
		   mLoader = new ImageLoaders();
		return mLoader;
	}
	
	public void init(Context mCon) {
		// StorageUtils puts this relative folder on external storage, falling back to the app's
		// own cache directory when external storage can't be used.
		File cacheDir = StorageUtils.getOwnCacheDirectory(mCon, IMAGE_CACHE_PATH);
		// The priority is two below normal so decoding yields to UI work. 2 * 1024 * 1024 is
		// 2,097,152 bytes of memory cache. denyCacheImageMultipleSizesInMemory keeps one decoded
		// size per URL, and FIFO serves requests in the order they arrive.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mCon)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	public void displayImage(ImageView imageView, String url) {
		displayImage(imageView, url, R.drawable.app_null_icon);
	}
	
	public void displayImage(final ImageView imageView, String url, int defaultRid) {
		// The same defaultRid covers both an empty URL and a failed load, while the loading icon
		// is always app_loading_icon.
		ImageLoader.getInstance().displayImage(url, imageView, getDefaultDisplayImageOptions(null, R.drawable.app_loading_icon, defaultRid, defaultRid));
	}
	
	private DisplayImageOptions getDefaultDisplayImageOptions(String fallbackUri, int stubRid, int emptyRid, int failRid) {
		// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory, and EXACTLY decodes
		// down to the target view's size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(stubRid)
				.showImageForEmptyUri(emptyRid)
				.showImageOnFail(failRid)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		return options;
	}
	
	public void displayImageForIM(final ImageView targetView, String url) {
		// A stub of 0 means no placeholder image while loading, for an empty URL, or on failure.
		displayImageForIM(targetView, url, 0);
	}
	
	public void displayImageForIM(final ImageView targetView, String url, int stubRid) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(stubRid)
			.showImageForEmptyUri(stubRid)
			.showImageOnFail(stubRid)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new BitmapDisplayer() {
				@Override
				public void display(Bitmap bitmap, ImageAware imageAware,
						LoadedFrom loadedFrom) {
					// Scales to a 60 dp square, then passes half that size to roundBitmap. The
					// result goes straight onto targetView, bypassing imageAware.
					bitmap = ImageUtil.scaleBitmap(bitmap, ScreenUtil.dip2px(60), ScreenUtil.dip2px(60));
					bitmap = ImageUtil.roundBitmap(bitmap, ScreenUtil.dip2px(30));
					targetView.setImageBitmap(bitmap);
				}
			})
			.build();
		ImageLoader.getInstance().displayImage(url, targetView, options);
	}
	
	public void clearCache() {
		// Clears the memory cache and then the disk cache configured in init.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
