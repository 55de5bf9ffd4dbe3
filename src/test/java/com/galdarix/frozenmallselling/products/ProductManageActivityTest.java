package com.galdarix.frozenmallselling.products;

import static org.junit.Assert.assertEquals;

import com.galdarix.frozenmallselling.R;
import com.galdarix.frozenmallselling.activity.distributor.ProductManageActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class ProductManageActivityTest extends ProductsTestBase {

	/** Type 售卖中, then sort 时间倒序: the store's products on sale, newest first. */
	@Test
	public void filtersByTypeAndSort() throws Exception {
		final ProductManageActivity a = openList();
		assertEquals(Arrays.asList("三全猪肉水饺", "思念黑芝麻汤圆", "湾仔鲜虾水饺", "冷冻带鱼"), rows(a, R.id.item_name));
		a.findViewById(R.id.chooseType).performClick();
		findText(a.findViewById(R.id.dropdownType), "售卖中").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(a, R.id.item_name).size() == 2;
			}
		});
		a.findViewById(R.id.chooseSort).performClick();
		findText(a.findViewById(R.id.dropdownSort), "时间倒序").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(a, R.id.item_name).equals(Arrays.asList("思念黑芝麻汤圆", "三全猪肉水饺"));
			}
		});
		assertEquals("1箱以上45元/箱，10箱以上43元/箱", rows(a, R.id.item_content).get(1));
	}
}
