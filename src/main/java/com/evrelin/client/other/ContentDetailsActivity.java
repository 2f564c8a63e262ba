/*
 * Reuses the activity detail page with the product title, a buy button and type 2. A press passes
 * the loaded details to CreateOrderActivity.
 */
package com.evrelin.client.other;

import android.os.Bundle;

import com.evrelin.client.shopping.CreateOrderActivity;

/**
 * 商品详情：和活动详情一样显示，购买打开创建订单
 */
public class ContentDetailsActivity extends AcDetailsActivity {

	@Override
	protected String[] getPage() {
		return new String[] { "商品详情", "购买", "2" };
	}

	@Override
	protected void next(Bundle bundle) {
		// Does nothing until the details have loaded and carry shopping info.
		if (vo != null && vo.getShoppingVo() != null) {
			bundle.putSerializable("data", vo);
			intent(CreateOrderActivity.class, bundle);
		}
	}
}
