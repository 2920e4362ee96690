/*
 * Checks that the matching-customer screen for a house lists only those customers, among the ones
 * synced into the local customer table, whose needs fit the house's price, area and rooms, for
 * both a sale and a rent house. Each test logs in, opens the customer tab, waits until
 * CustomerSourceTable has rows, and then opens the house from the all-houses list. The matching
 * screen is built from the detail screen's function 7. Names are read from the list rows, and the
 * tests check which ones are present or absent.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseDetailTestSupport.allList;
import static com.torneza.homefolio.house.HouseDetailTestSupport.confirmCall;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detail;
import static com.torneza.homefolio.house.HouseDetailTestSupport.function;
import static com.torneza.homefolio.house.HouseDetailTestSupport.main;
import static com.torneza.homefolio.house.HouseDetailTestSupport.rows;
import static com.torneza.homefolio.house.HouseDetailTestSupport.tab;
import static com.torneza.homefolio.house.HouseDetailTestSupport.tapRow;
import static com.torneza.homefolio.house.HouseDetailTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.torneza.db.table.CustomerSourceTable;
import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.customer.CustomerDetailActivity;
import com.torneza.structure.CustomerResultList;

/**
 * 匹配客户：客源页同步到本地的客户里，需求和房源价格、面积、居室都对得上的
 */
public class HouseMatchingCustomerTest extends StubsTestCase {

	@Test
	public void matchingCustomersComeFromSyncedCustomers() {
		// 1 号房源 560 万、120.5 平米、3 室：王建国合适；李秀英面积不合，赵明价格不合
		HouseMatchingCustomerActivity matching = matching(SALES, SALES_PASSWORD, 1);
		List<String> names = names(rows(matching, 1));
		// Only the two non-matching names are checked for absence, so other matches may also
		// appear.
		assertFalse(names.contains("李秀英") || names.contains("赵明"));
		int row = names.indexOf("王建国");
		ListView lv = (ListView) matching.findViewById(R.id.list);
		// performItemClick receives the row view, its position and an id, with the position also
		// used as the id.
		lv.performItemClick(lv.getChildAt(row), row, row);
		// The row click starts the customer detail screen with the customer record in the info
		// extra.
		Intent customer = nextStarted(matching);
		assertEquals(CustomerDetailActivity.class.getName(), customer.getComponent().getClassName());
		assertEquals(2001, ((CustomerResultList) customer.getSerializableExtra("info")).custId);
		// The call icon in the same row leads to a call confirmation carrying that customer's
		// number.
		lv.getChildAt(row).findViewById(R.id.iv_customer_call).performClick();
		confirmCall(matching, "13700000001");
	}

	@Test
	public void rentMatchingComparesMonthlyRent() {
		// 7 号房源月租 7500：孙丽（6000-8000）合适，周杰（10000-13000）不合
		List<String> names = names(rows(matching(RENT, RENT_PASSWORD, 7), 1));
		assertTrue(names.contains("孙丽"));
		assertFalse(names.contains("周杰"));
	}

	/** 列表各行的客户名 */
	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		// The loop runs to the adapter count minus the footers and reads getChildAt(i), which
		// indexes only laid-out children starting from the first visible row.
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			names.add(text(lv.getChildAt(i), R.id.tv_customer_name));
		}
		return names;
	}

	/** 登录，先打开客源页等它把客户同步到本地，再从房源页签打开房源详情的匹配客户 */
	private static HouseMatchingCustomerActivity matching(String user, String password, int houseId) {
		MainActivity main = main(user, password);
		tab(main, 2);
		// The wait ends at the first non-empty read of the table, so matching uses whatever was
		// stored by then.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !new CustomerSourceTable(MyApplication.getInstance()).getAll().isEmpty();
			}
		});
		// houseId is passed to tapRow as its row argument.
		HouseDetailActivity detail = detail(tapRow(allList(main), houseId));
		// Function 7 of the detail screen gives the intent for the matching-customer screen.
		return Robolectric.buildActivity(HouseMatchingCustomerActivity.class, function(detail, 7)).setup().get();
	}
}
