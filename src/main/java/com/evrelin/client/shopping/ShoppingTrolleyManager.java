/*
 * Handles all order.php calls. A background thread posts the request, and the "android:type"
 * parameter picks which result class to parse. Code 0 is reported as success and other codes as
 * failure. getShoppingCount builds a signed act 3 request whose type 8 makes the reply a
 * ShoppingCountVo.
 */
package com.evrelin.client.shopping;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.buy.BuyResultVo;
import com.evrelin.client.buy.wx.WXBuyResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单接口（v1.4/order.php）。参数 android:type 不发给服务器，只用来选结果的类型：
 * 0 CreateOrderResult，1 购物车列表、2 购物车结算 ShoppingTrolleyResult，3 CBaseResult（加入购物车），
 * 4 BuyResultVo，5 WXBuyResult，6 ElectronicListResult，7 OrderDetail，8 ShoppingCountVo（购物车数量）
 */
public class ShoppingTrolleyManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			// The same v1.4 order path serves every act value; the act parameter tells the
			// requests apart.
			String url = ServiceCodes.SERVICE_PATH_TO_ORDER_V14;
			CBaseResult result = null;

			@Override
			public void run() {
				// The result class is chosen before parsing, so each caller's listener must cast
				// to the class that matches the type it sent.
				result = getResultWeb(url, getResultClass(params.get("android:type")), resultListener);
				if (result != null) {
					if (result.getCode() == 0) {
						sendDataSuccess(result, resultListener);
					} else {
						sendDataFailure(result, resultListener);
					}
				}
			}
		}.start();
	}

	private Class<? extends CBaseResult> getResultClass(String type) {
		// A missing type maps to -1 and falls to default, giving a plain CBaseResult. A
		// non-numeric type makes parseInt throw on this worker thread. For example, "8" gives
		// ShoppingCountVo and "3" falls to default.
		switch (type == null ? -1 : Integer.parseInt(type)) {
		case 0:
			return CreateOrderResult.class;
		case 1:
		case 2:
			return ShoppingTrolleyResult.class;
		case 4:
			return BuyResultVo.class;
		case 5:
			return WXBuyResult.class;
		case 6:
			return ElectronicListResult.class;
		case 7:
			return OrderDetailActivity.OrderDetail.class;
		case 8:
			return ShoppingCountVo.class;
		default:
			return CBaseResult.class;
		}
	}

	/**
	 * 购物车里的商品数（act 3）
	 */
	public static void getShoppingCount(BaseActivity activity, IResultListener listener) {
		// Seconds timestamp shared by "_s_" and "_t_", so the signature and the time sent always
		// agree.
		String time = System.currentTimeMillis() / 1000 + "";
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "3");
		map.put("uid", AppData.uid);
		map.put("_s_", UtilMD5Encryption.getMd5Value("/order.php:" + time + ":kumi" + AppData.uid));
		map.put("_t_", time);
		// Type 8 makes the listener receive a ShoppingCountVo whose success holds the count as a
		// string.
		map.put("android:type", "8");
		ActionController.postDate(activity, ShoppingTrolleyManager.class, map, listener);
	}
}
