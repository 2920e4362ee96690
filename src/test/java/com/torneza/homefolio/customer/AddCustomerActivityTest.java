/*
 * Tests adding a customer from the customer tab's add menu item. In order, the tests cover a full
 * customer with two demands saved to the server, then the fixed order of required-field checks,
 * then picking or creating a customer group. openAdd clicks the menu item and waits for the add
 * screen. fillDemand fills every required demand field. It calls rooms, which opens the room-type
 * dialog and sets only the second picker, then confirms. source picks a source group, then picks a
 * child from a second dialog filled from the server. Results are checked on screen, through
 * toasts, and after a refresh from the server.
 */
package com.torneza.homefolio.customer;

import static com.torneza.homefolio.customer.CustomerTestSupport.awaitDialog;
import static com.torneza.homefolio.customer.CustomerTestSupport.awaitToast;
import static com.torneza.homefolio.customer.CustomerTestSupport.build;
import static com.torneza.homefolio.customer.CustomerTestSupport.check;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickMenu;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickRow;
import static com.torneza.homefolio.customer.CustomerTestSupport.customerList;
import static com.torneza.homefolio.customer.CustomerTestSupport.names;
import static com.torneza.homefolio.customer.CustomerTestSupport.next;
import static com.torneza.homefolio.customer.CustomerTestSupport.openCustomerTab;
import static com.torneza.homefolio.customer.CustomerTestSupport.openDetail;
import static com.torneza.homefolio.customer.CustomerTestSupport.openMain;
import static com.torneza.homefolio.customer.CustomerTestSupport.pick;
import static com.torneza.homefolio.customer.CustomerTestSupport.press;
import static com.torneza.homefolio.customer.CustomerTestSupport.text;
import static com.torneza.homefolio.customer.CustomerTestSupport.texts;
import static com.torneza.homefolio.customer.CustomerTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.homefolio.customer.fragment.MainCustomerFragment;

/**
 * 录入客户：从客源页的“录入客源”进入，必填项按顺序检查，来源和商圈取服务器字典，多条需求，存到服务器；选择和新建分组
 */
public class AddCustomerActivityTest extends StubsTestCase {

	/** 客源页右上角的“录入客源”（客户数没到上限） */
	private static AddCustomerActivity openAdd(MainActivity main) {
		// The item is found by its title string.
		clickMenu(main, main.getString(R.string.customer_add_customer_title));
		return next(main, AddCustomerActivity.class);
	}

	private static void type(AddCustomerActivity add, int id, String text) {
		((EditText) add.findViewById(id)).setText(text);
	}

	/** 户型选 rooms-maxRooms：对话框里调第二个数字，按确定 */
	private static void rooms(AddCustomerActivity add, int maxRooms) {
		// The current dialog is remembered, so awaitDialog returns the room dialog opened by the
		// click rather than an older one.
		AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
		add.findViewById(R.id.tv_room_type).performClick();
		AlertDialog dialog = awaitDialog(old);
		((NumberPicker) dialog.findViewById(R.id.np_minute)).setValue(maxRooms);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/** 填一条需求：户型 1-3、面积、价格、朝向“南”、付款方式第 2 项、区县、区县里的第 1 个商圈 */
	private static void fillDemand(AddCustomerActivity add, String area, String price, int county) {
		rooms(add, 3);
		// Ranges are given as min-max strings split on the dash: 80-100 fills 80 and 100, and
		// 500-650 fills the price bounds the same way.
		type(add, R.id.et_area_down, area.split("-")[0]);
		type(add, R.id.et_area_up, area.split("-")[1]);
		type(add, R.id.et_price_down, price.split("-")[0]);
		type(add, R.id.et_price_up, price.split("-")[1]);
		check(add.findViewById(R.id.tv_orientation), 1);
		pick(add.findViewById(R.id.tv_payment), 1);
		pick(add.findViewById(R.id.tv_county), county);
		check(add.findViewById(R.id.tv_bizcircle), 0);
	}

	/** 来源：先选分组，再在从服务器取来的子来源里选 */
	private static void source(AddCustomerActivity add, int group, int child) {
		pick(add.findViewById(R.id.tv_customer_source), group);
		// Picking a group opens another dialog once the sub-sources arrive. Waiting for a dialog
		// other than the latest catches it, and the child is then clicked by index.
		shadowOf(awaitDialog(ShadowAlertDialog.getLatestAlertDialog())).clickOnItem(child);
	}

	@Test
	public void addsCustomerWithTwoDemandsSavedOnServer() {
		MainActivity main = openMain(SALES, SALES_PASSWORD);
		MainCustomerFragment fragment = openCustomerTab(main);
		AddCustomerActivity add = openAdd(main);
		assertEquals("录入客源", String.valueOf(add.getSupportActionBar().getTitle()));
		// The price unit follows the mode: 万 for a sales agent here, 元/月 for a rent agent in the
		// next test.
		assertEquals("万", text(add, R.id.tv_price_unit));

		type(add, R.id.et_customer_name, "钱多多");
		pick(add.findViewById(R.id.tv_customer_gender), 1);
		assertEquals("女士", text(add, R.id.tv_customer_gender));
		type(add, R.id.et_customer_phone, "13912340001");
		source(add, 1, 1);
		assertEquals("门店-来电", text(add, R.id.tv_customer_source));
		fillDemand(add, "80-100", "500-650", 0);
		assertEquals("1-3", text(add, R.id.tv_room_type));
		assertEquals("望京", text(add, R.id.tv_bizcircle).trim());

		// 加第二条需求
		ViewGroup index = (ViewGroup) add.findViewById(R.id.ll_index);
		// With one demand, the second child of the index row adds a demand. The labels become 12,
		// and the new demand starts with no county.
		index.getChildAt(1).performClick();
		assertEquals("12", labels(index));
		assertEquals("", text(add, R.id.tv_county));
		fillDemand(add, "60-90", "400-600", 1);
		assertEquals("中关村", text(add, R.id.tv_bizcircle).trim());
		// 点序号回第一条，第二条留着（才能再加第三条）；回第一条再减掉一条，序号也少一个
		index.getChildAt(0).performClick();
		index.getChildAt(2).performClick();
		assertEquals("123", labels(index));
		index.getChildAt(0).performClick();
		index.getChildAt(index.getChildCount() - 1).performClick();
		assertEquals("12", labels(index));

		add.findViewById(R.id.btn_save).performClick();
		awaitToast("客户已添加");
		assertTrue(add.isFinishing());

		// 下拉刷新后新客户从服务器同步下来，详情里有两条需求
		final ListView list = customerList(fragment);
		// The new customer reaches the list only through a server sync, so the refresh is polled
		// until the name appears.
		fragment.onRefresh();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return names(list).contains("钱多多");
			}
		});
		CustomerDetailActivity detail = openDetail(fragment, "钱多多").get();
		// The detail screen joins source group and child with > where the add screen used a dash.
		// Its two child views are the two saved demands.
		assertEquals("门店>来电", text(detail, R.id.tv_customer_entrust_source));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void saveChecksRequiredFieldsInOrder() {
		MainActivity main = openMain(RENT, RENT_PASSWORD);
		openCustomerTab(main);
		AddCustomerActivity add = openAdd(main);
		// A rent agent gets the monthly rent unit.
		assertEquals("元/月", text(add, R.id.tv_price_unit));
		View save = add.findViewById(R.id.btn_save);

		// Each save stops at the first missing field in a fixed order and toasts it synchronously.
		// The test fills exactly that field before the next save.
		save.performClick();
		assertEquals("请输入客户姓名", toast());
		type(add, R.id.et_customer_name, "孙小美");
		save.performClick();
		assertEquals("请选择性别", toast());
		pick(add.findViewById(R.id.tv_customer_gender), 1);
		save.performClick();
		assertEquals("请输入手机号码", toast());
		// A seven-digit number passes the presence check but fails the format check.
		type(add, R.id.et_customer_phone, "1370000");
		save.performClick();
		assertEquals("手机号码格式不正确", toast());
		type(add, R.id.et_customer_phone, "13912340002");
		save.performClick();
		assertEquals("请选择客户来源", toast());
		source(add, 0, 1);
		save.performClick();
		assertEquals("请选择户型", toast());
		rooms(add, 2);
		save.performClick();
		assertEquals("请输入最小面积", toast());
		type(add, R.id.et_area_down, "50");
		save.performClick();
		assertEquals("请输入最大面积", toast());
		type(add, R.id.et_area_up, "70");
		save.performClick();
		assertEquals("请输入最低价格", toast());
		type(add, R.id.et_price_down, "5000");
		save.performClick();
		assertEquals("请输入最高价格", toast());
		type(add, R.id.et_price_up, "6000");
		save.performClick();
		assertEquals("请选择朝向", toast());
		check(add.findViewById(R.id.tv_orientation), 1);
		save.performClick();
		assertEquals("请选择付款方式", toast());
		pick(add.findViewById(R.id.tv_payment), 0);
		assertEquals("月付", text(add, R.id.tv_payment));
		save.performClick();
		assertEquals("请选择区县", toast());
		// 商圈要先选区县
		add.findViewById(R.id.tv_bizcircle).performClick();
		assertEquals("请选择区县", toast());
		pick(add.findViewById(R.id.tv_county), 0);
		save.performClick();
		assertEquals("请选择商圈", toast());
		// 多加一条需求也要先把这一条填完
		((ViewGroup) add.findViewById(R.id.ll_index)).getChildAt(1).performClick();
		assertEquals("请选择商圈", toast());
		assertEquals("1", labels((ViewGroup) add.findViewById(R.id.ll_index)));
	}

	/** 需求序号按钮上的数字 */
	private static String labels(ViewGroup index) {
		// Only TextView children are the number labels; any other child is skipped, so two demands
		// read as 12.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < index.getChildCount(); i++) {
			if (index.getChildAt(i) instanceof TextView) {
				sb.append(((TextView) index.getChildAt(i)).getText());
			}
		}
		return sb.toString();
	}

	@Test
	public void groupIsPickedOrCreatedWithItsChineseNameIntact() {
		MainActivity main = openMain(SALES, SALES_PASSWORD);
		openCustomerTab(main);
		AddCustomerActivity add = openAdd(main);
		add.findViewById(R.id.tv_customer_group).performClick();
		// The group picker is started for a result, and its intent is used to build the picker
		// screen.
		Intent pickGroup = nextStarted(add);
		SetCustomerGroupActivity groups = build(pickGroup, SetCustomerGroupActivity.class).get();
		final ListView list = (ListView) groups.findViewById(R.id.ll_customer_group);
		// Groups are loaded from the server, so the list is polled until the known groups show.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(list, android.R.id.text1).containsAll(Arrays.asList("重点跟进", "学区房"));
			}
		});

		groups.findViewById(R.id.tv_add_new_group).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming with an empty name is refused at once.
		dialog.findViewById(R.id.tv_sure).performClick();
		assertEquals("请输入分组名称", toast());
		((EditText) dialog.findViewById(R.id.et_content)).setText("海淀 学区房? #2");
		dialog.findViewById(R.id.tv_sure).performClick();
		// 新建后重新同步：列表里的名字是服务器存下又发回来的
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(list, android.R.id.text1).contains("海淀 学区房? #2");
			}
		});
		groups.findViewById(R.id.tv_add_new_group).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText("海淀 学区房? #2");
		dialog.findViewById(R.id.tv_sure).performClick();
		// A second group with the same name is refused by a toast that comes back asynchronously.
		awaitToast("分组“海淀 学区房? #2”已经存在");

		clickRow(list, android.R.id.text1, "海淀 学区房? #2");
		assertTrue(groups.isFinishing());
		// Picking a row finishes the picker with result code 1. The two activities were built
		// separately, so that result is passed to the add screen explicitly, and the add screen
		// then shows the group name.
		assertEquals(1, shadowOf(groups).getResultCode());
		shadowOf(add).receiveResult(pickGroup, 1, shadowOf(groups).getResultIntent());
		assertEquals("海淀 学区房? #2", text(add, R.id.tv_customer_group));
	}
}
