/*
 * Keeps the running Application in a static field for getInstance() and, at startup, installs the
 * global RxVolley request queue, backed by OkHttp and cached under the app cache directory.
 */
package cn.calnovo.zc;

import android.app.Application;

import com.kymjs.okhttp.OkHttpStack;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.http.RequestQueue;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

public class AppContext extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initHttp, so getInstance() is non-null for anything started after onCreate.
		appContext = this;
		initHttp();
	}

	private void initHttp() {
		File cacheFolder = getCacheDir();
		RxVolley.setRequestQueue(RequestQueue.newRequestQueue(cacheFolder,new OkHttpStack(new OkHttpClient())));
	}

	private static AppContext appContext;
	public static AppContext getInstance(){
		return appContext;
	}
}
