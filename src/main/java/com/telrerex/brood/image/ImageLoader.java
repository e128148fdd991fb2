package com.telrerex.brood.image;

import android.text.TextUtils;

import com.bumptech.glide.b_2;
import com.bumptech.glide.g_2;
import com.telrerex.brood.Application;

public class ImageLoader {
	public static b_2<String>  loadImage(String url){
		if(!TextUtils.isEmpty(url)){
			// Strips embedded CRLF pairs from the URL. An empty URL is passed on as null.
			url =  url.replace("\r\n", "");
		}else{
			url = null;
		}
		return g_2.b(Application.getContext()).a(url);
	}
}
