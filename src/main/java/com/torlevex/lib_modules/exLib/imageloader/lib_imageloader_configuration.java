/*
 * Sets up the shared Universal-Image-Loader once, with memory and disk caching on by default; the
 * first construction initialises it and later ones return at once.
 */
package com.torlevex.lib_modules.exLib.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal-Image-Loader 초기화 (한번만 한다)
 */
public class lib_imageloader_configuration {

	public lib_imageloader_configuration(Context context) {
		// Later constructions leave the first configuration in place.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// The application context is used, so the loader does not hold on to the Activity that
		// created it.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
