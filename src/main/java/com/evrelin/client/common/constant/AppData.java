/*
 * Static fields shared across the app: the current user, the storage directories set by
 * BaseApplication, the city and location used for requests, and flags for list screens.
 */
package com.evrelin.client.common.constant;

import com.baidu.mapapi.model.LatLng;
import com.evrelin.base.vo.LoginVO;

/**
 * 运行时的全局数据
 */
public class AppData {

	public static String uid;
	public static LoginVO vo;
	/** 缓存和用户文件的目录 */
	public static String filePath;
	/** 头像照片的目录 */
	public static String UserImageFile;
	/** 城市变了，首页和发现要重新加载 */
	public static boolean isRefresh = false;
	public static String currCity = "杭州";
	/** 定位是设备的事，这里用当前城市的中心 */
	public static LatLng mLatLng = new LatLng(30.274085, 120.155070);
	/** 列表是否加载图片 */
	public static boolean isShow = true;
	public static final int PAGE_SIZE = 10;

	public static LoginVO getUserInfoVO() {
		return vo;
	}
}
