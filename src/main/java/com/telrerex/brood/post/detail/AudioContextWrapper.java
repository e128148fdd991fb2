/*
 * Wraps a context so the audio service is fetched from the application context, while every other
 * service name goes to the wrapped context; PostDetailActivity installs it in attachBaseContext.
 */
package com.telrerex.brood.post.detail;

import android.content.Context;
import android.content.ContextWrapper;

public class AudioContextWrapper extends ContextWrapper {
	AudioContextWrapper(Context base) {
		super(base);
	}

	public static ContextWrapper wrap(Context context) {
		return new AudioContextWrapper(context);
	}

	@Override
	public Object getSystemService(String name) {
		if (Context.AUDIO_SERVICE.equals(name)) {
			Context appContext = getApplicationContext();
			return appContext.getSystemService(name);
		}
		return super.getSystemService(name);
	}
}
