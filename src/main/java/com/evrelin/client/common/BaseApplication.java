/*
 * Sets up process-wide state at startup: the context, the file and picture directories in AppData,
 * the image loader defaults and the last logged-in user. The user is restored by reading the uid
 * from preferences and loading the cached login JSON stored under the login path plus that uid.
 * Screens later rely on AppData.filePath and UserImageFile being set here before any caching or
 * photo work.
 */
package com.evrelin.client.common;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class BaseApplication extends Application {

	public static Context context;
	/** 下载文件的目录 */
	public static String DIRECTORY_PICTURES;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		AppData.filePath = getFilesDir().getAbsolutePath();
		File pictures = getExternalFilesDir(null);
		// Falls back to internal storage when getExternalFilesDir returns null, so
		// DIRECTORY_PICTURES still gets a path without external storage.
		DIRECTORY_PICTURES = (pictures != null ? pictures : getFilesDir()).getAbsolutePath();
		AppData.UserImageFile = DIRECTORY_PICTURES;
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(getImageLoaderOpt()).build());
		// 上次登录的用户
		AppData.uid = UtilSPutil.getInstance(this).getString("uid");
		String json = UtilFileManage.readSDData(AppData.filePath, ServiceCodes.SERVICE_PATH_TO_LOGIN + AppData.uid);
		LoginResult lr = (LoginResult) UtilGsonTransform.fromJson(json, LoginResult.class);
		// The cache may hold either a full LoginResult or a bare LoginVO; the wrapper form is
		// tried first, and the bare form is used when the wrapper has no success.
		AppData.vo = lr != null && lr.getSuccess() != null ? lr.getSuccess()
				: (LoginVO) UtilGsonTransform.fromJson(json, LoginVO.class);
	}

	public static DisplayImageOptions getImageLoaderOpt() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ad_bg)
				.showImageForEmptyUri(R.drawable.ad_bg).showImageOnFail(R.drawable.ad_bg)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions getImageLoaderNoDefulte() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
