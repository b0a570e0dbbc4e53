/*
 * Loads an image from a URL into an ImageView through the shared ImageLoader and reports the
 * outcome to an optional listener. The load runs asynchronously, and the listener is called
 * through the loading callbacks.
 */
package com.torlevex.lib_modules.exLib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * url 이미지를 ImageView 에 넣는다 (lib_imageloader_configuration 으로 초기화한 뒤)
 * 결과는 SetOnImageLoadListener.OnImageLoad 로 알린다: 1 = 완료, 0 = 실패
 */
public class lib_set {

	public interface SetOnImageLoadListener {
		void OnImageLoad(int loadstate);
	}

	/**
	 * Optional; when it is null, load results are simply not reported.
	 */
	private SetOnImageLoadListener mListener;

	public void setOnImageLoadListener(SetOnImageLoadListener listener) {
		mListener = listener;
	}

	public void f_set_img(Context context, String url, ImageView imageView) {
		// Only completion and failure are reported; a cancelled load calls neither method of the
		// listener.
		ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The listener is read when the callback runs, so one set after the call starts
				// still receives the result.
				if (mListener != null) {
					mListener.OnImageLoad(1);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (mListener != null) {
					mListener.OnImageLoad(0);
				}
			}
		});
	}
}
