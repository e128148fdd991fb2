/*
 * Glide module that tunes Glide before it is built. It asks MemoryUtils whether the device is low
 * on memory to choose the bitmap decode format. It shrinks the memory cache and bitmap pool to 70%
 * of the sizes MemorySizeCalculator proposes, and it places a disk cache in the app's internal
 * cache directory.
 */
package com.telrerex.brood.home.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.telrerex.brood.home.effects.MemoryUtils;

/**
 * Description：Glide参数配置
 */
public class GlideConfiguration implements GlideModule{

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {

		// Only devices with 1 GB of RAM or more request ARGB_8888; below that the builder keeps
		// its default format.
		if (!MemoryUtils.isLowMemory(context)) {
			builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		}

		MemorySizeCalculator calculator = new MemorySizeCalculator(context);
		int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
		int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
		Log.d(GlideConfiguration.class.getSimpleName(), "defaultMemoryCacheSize " + defaultMemoryCacheSize);
		Log.d(GlideConfiguration.class.getSimpleName(), "defaultBitmapPoolSize " + defaultBitmapPoolSize);

		// The size is scaled to 70% and truncated; for example, a default of 10,000,001 bytes
		// becomes 7,000,000.
		int customMemoryCacheSize = (int) (1.0 * defaultMemoryCacheSize * 0.7);
		int customBitmapPoolSize = (int) (1.0 * defaultBitmapPoolSize * 0.7);
		Log.d(GlideConfiguration.class.getSimpleName(), "customMemoryCacheSize " + customMemoryCacheSize);
		Log.d(GlideConfiguration.class.getSimpleName(), "customBitmapPoolSize " + customBitmapPoolSize);

		builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
		builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

		// 1 << 27 is 134,217,728 bytes, a 128 MiB limit.
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1 << 27));
	}

	@Override
	public void registerComponents(Context context, Glide registry) {

	}
}
