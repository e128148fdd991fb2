/*
 * Starts a Glide load with the application context, removing CRLF pairs from the URL and passing
 * null for an empty URL.
 */
package com.telrerex.brood.image;

import android.text.TextUtils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.telrerex.brood.Application;

public class ImageLoader {
	public static DrawableTypeRequest<String>  loadImage(String url){
		if(!TextUtils.isEmpty(url)){
			url =  url.replace("\r\n", "");
		}else{
			url = null;
		}
		return Glide.with(Application.getContext()).load(url);
	}
}
