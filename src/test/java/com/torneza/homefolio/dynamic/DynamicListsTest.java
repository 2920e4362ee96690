/*
 * Opens the house and customer dynamics lists from the dynamics home screen and checks their rows
 * and where a row click leads. Each list is reached by clicking a section on MainActivity, and
 * DynamicTestSupport checks that the started Intent targets the expected class before building it.
 * A row click must start a detail screen for result, carrying a Serializable info extra. That
 * detail is then built from the same Intent and waited on until a field is filled from the server.
 */
package com.torneza.homefolio.dynamic;

import static com.torneza.homefolio.dynamic.DynamicTestSupport.mainScreen;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.row;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.text;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.customer.CustomerDetailActivity;
import com.torneza.homefolio.house.HouseDetailActivity;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.HouseResultList;

/**
 * 房源动态和客源动态列表：从动态首页进入，按设置请求，点一行打开房源或客户详情
 */
public class DynamicListsTest extends StubsTestCase {

	/** 从动态首页点某个区，打开它的列表 */
	static <T extends Activity> T openList(MainActivity main, int section, Class<T> cls) {
		// openNext fails if the click started something other than cls.
		main.findViewById(section).performClick();
		return DynamicTestSupport.openNext(main, cls).get();
	}

	/** 等详情界面里某个TextView有了内容（详情从服务器取到了） */
	private static void waitFilled(final Activity detail, final int id) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An empty text means the detail data has not arrived yet.
				return !text(detail, id).isEmpty();
			}
		});
	}

	@Test
	public void houseDynamicsOpenHouseDetailAndClearBadge() {
		HouseSourceDynamicActivity houses = openList(mainScreen(SALES, SALES_PASSWORD).get(), R.id.ll_house_source,
				HouseSourceDynamicActivity.class);
		// Waits for at least four data rows, not counting headers and footers.
		ListView list = waitRows(houses, 4);
		View first = row(list, 0);
		assertEquals("华清嘉园", text(first, R.id.tv_dynamic_type));
		assertEquals("成交", text(first, R.id.tv_dynamic_label));
		assertEquals("6", text(first, R.id.tv_point));
		// 未读数在图标上，文字列仍有宽度
		first.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertTrue(first.findViewById(R.id.tv_dynamic_content).getMeasuredWidth() > 0);
		assertEquals("650万\t75平米\t2室1厅", text(first, R.id.tv_dynamic_content));

		// Position 0 is passed as is, which matches row(list, 0) only while the list has no header
		// views.
		list.performItemClick(first, 0, 0);
		ShadowActivity.IntentForResult next = shadowOf(houses).getNextStartedActivityForResult();
		assertEquals(HouseDetailActivity.class.getName(), next.intent.getComponent().getClassName());
		// The detail is started for result with request code 1.
		assertEquals(1, next.requestCode);
		assertEquals("华清嘉园", ((HouseResultList) next.intent.getSerializableExtra("info")).resblockName);
		// A newly inflated first row no longer shows the unread badge once it has been opened.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_point).getVisibility());

		// The detail is built from the exact Intent the list produced.
		HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, next.intent).setup().get();
		waitFilled(detail, R.id.tv_house_code);
	}

	@Test
	public void rentAgentSeesRentDynamicsWithMonthlyRent() {
		HouseSourceDynamicActivity houses = openList(mainScreen(RENT, RENT_PASSWORD).get(), R.id.ll_house_source,
				HouseSourceDynamicActivity.class);
		ListView list = waitRows(houses, 1);
		// A rent agent's content column is expected to show a monthly rent unit.
		assertTrue(text(row(list, 0), R.id.tv_dynamic_content).contains("元/月"));
	}

	@Test
	public void customerDynamicsOpenCustomerDetail() {
		CustomerSourceDynamicActivity customers = openList(mainScreen(SALES, SALES_PASSWORD).get(), R.id.ll_customer_source,
				CustomerSourceDynamicActivity.class);
		ListView list = waitRows(customers, 2);
		View first = row(list, 0);
		assertEquals("王建国", text(first, R.id.tv_dynamic_type));
		assertEquals("带看", text(first, R.id.tv_dynamic_label));
		assertEquals("450-600万\t90-130平米\t2-3室", text(first, R.id.tv_dynamic_content));

		// Unlike the house list, no request code is asserted here, only the target class and the
		// info extra.
		list.performItemClick(first, 0, 0);
		ShadowActivity.IntentForResult next = shadowOf(customers).getNextStartedActivityForResult();
		assertEquals(CustomerDetailActivity.class.getName(), next.intent.getComponent().getClassName());
		CustomerResultList info = (CustomerResultList) next.intent.getSerializableExtra("info");
		assertEquals("王建国", info.custName);
		// minPrice is cast to int before it is compared with 450.
		assertEquals(450, (int) info.minPrice);

		CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, next.intent).setup().get();
		waitFilled(detail, R.id.tv_customer_entrust_date);
	}
}
