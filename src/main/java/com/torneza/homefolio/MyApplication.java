/*
 * Serves as the process-wide Application, reachable through the static getInstance once onCreate
 * has run. onCreate builds the preference factory and the gesture-lock helper and installs the
 * crash handler outside test builds. It then configures the shared image loader and default
 * display options, and binds to an external IM service when its package is installed. When that
 * service connects, its login info, username and password are copied into preferences and
 * isIMLogin is set, which the splash screen reads later.
 */
package com.torneza.homefolio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.torneza.aidl.IIMService;
import com.torneza.base.plugins.BaseSharedPreferences;
import com.torneza.base.plugins.CatchHandler;
import com.torneza.itf.ISharedPreferencesFactory;
import com.torneza.structure.IMLoginResultInfo;
import com.torneza.util.DataUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;
import com.torneza.view.lockpattern.LockPatternUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 手机数据，需要保存的数据，可以公用的数据
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static MyApplication instance = null;
	public DisplayImageOptions imageOptions;
	public ImageLoader imageLoader;
	public ISharedPreferencesFactory sharedPreferencesFactory;
	public int customerSize;
	public boolean isNoIMLoginPermission;
	public boolean isSynthesisAgent;
	
	public boolean isIMLogin;
	
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// Set first so that calls made later in onCreate, and any after it, find the instance and
		// its helpers.
		instance = this;
		sharedPreferencesFactory = new BaseSharedPreferences(getApplicationContext());
		mLockPatternUtils = new LockPatternUtils(this);
		super.onCreate();
		if (!UriUtil.IS_TEST) {
			CatchHandler.getInstance().init(getApplicationContext());
		}
		imageLoader = initImageLoader(getApplicationContext());
		imageOptions = initDisplayImageOptions();
		bindIMService();
	}

	private void bindIMService() {
		String IMAPIName = "com.torneza.im";
		// Without the IM package nothing is bound, and isIMLogin stays false.
		if (Tools.isAppInstalled(this, IMAPIName)) {
			Intent intent = new Intent();
			intent.setAction("com.torneza.aidl.IMService");
			intent.setPackage(IMAPIName);
			bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	public boolean isLogin() {
		// A non-empty stored cookie is treated as being logged in.
		return !Tools.isEmpty(sharedPreferencesFactory.getCookie());
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			IIMService imService = IIMService.Stub.asInterface(service);
			// Any failure in the remote calls is only printed. Values already written stay, and
			// isIMLogin keeps its earlier value.
			try {
				sharedPreferencesFactory.setIMLoginResultInfo(new DataUtil().getData(imService.getLoginInfo(), IMLoginResultInfo.class));
				sharedPreferencesFactory.setUsername(imService.getUsername());
				sharedPreferencesFactory.setPassword(imService.getPassword());
				isIMLogin = imService.isLogin();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public ImageLoader initImageLoader(Context context) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The memory cache gets one eighth of the heap limit; for example, a 256 MB max heap gives
		// 32 MB.
		int cacheSize = maxMemory / 8;

		// Uses five loader threads just below normal priority, a 100 MB disk cache with MD5 file
		// names, and one cached size per image in memory. LIFO order means the most recently
		// requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.threadPoolSize(5)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024)
				.memoryCache(new UsingFreqLimitedMemoryCache(cacheSize))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		return imageLoader;
	}

	public DisplayImageOptions initDisplayImageOptions() {
		return initDisplayImageOptions(R.drawable.icon_defaut,
				R.drawable.icon_defaut, R.drawable.icon_defaut);
	}

	public DisplayImageOptions initDisplayImageOptions(int defultImgID) {
		return initDisplayImageOptions(defultImgID, defultImgID, defultImgID);
	}

	/**
	 * Every public variant ends here. Each image state gets its own placeholder, images are cached
	 * in memory and on disk, and RGB_565 uses two bytes per pixel to save memory.
	 */
	private DisplayImageOptions initDisplayImageOptions(int defultImgID, int emptyUriImgID, int failImgID) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defultImgID)
				.showImageForEmptyUri(emptyUriImgID)
				.showImageOnFail(failImgID).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	private LockPatternUtils mLockPatternUtils;

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

}
