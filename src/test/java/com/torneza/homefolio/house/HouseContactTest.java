/*
 * Checks the contact dialogs on the house detail screen. Each test opens a detail for an account
 * and house number, then taps a function cell through tapFunction, which waits until a new dialog
 * of the expected class is showing. It then checks the dialog's fields and the intents or call
 * confirmation its buttons trigger. Cell 5 opens the owner dialog, or the maintainer dialog for a
 * special house. Cell 6 opens the maintainer dialog, whose chat button depends on whether the IM
 * package is installed.
 */
package com.torneza.homefolio.house;

import static com.torneza.homefolio.house.HouseDetailTestSupport.confirmCall;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detail;
import static com.torneza.homefolio.house.HouseDetailTestSupport.detailIntent;
import static com.torneza.homefolio.house.HouseDetailTestSupport.text;
import static com.torneza.homefolio.house.HouseDetailTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.torneza.dialog.HouseRolerDialog;
import com.torneza.dialog.PropertyAddressDialog;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.view.MyGridLayout;

/**
 * 业主和维护人：业主对话框发短信、打电话；维护人对话框打电话、聊天；无效房源只提示
 */
public class HouseContactTest extends StubsTestCase {

	@Test
	public void ownerDialogSendsSmsAndCallsHomePhone() {
		// 租赁：7 号房源的业主冯先生
		HouseDetailActivity detail = detail(detailIntent(RENT, RENT_PASSWORD, 7));
		Dialog owner = tapFunction(detail, 5, PropertyAddressDialog.class);
		assertEquals("冯先生", text(owner, R.id.tv_owner_name));
		assertEquals("望京花园2号楼1单元1001", text(owner, R.id.tv_address));
		assertEquals("13911110007", text(owner, R.id.tv_phone));
		owner.findViewById(R.id.iv_sms).performClick();
		// The SMS goes out as ACTION_SENDTO with an smsto: URI built from the owner's mobile
		// number.
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13911110007", sms.getDataString());

		// 第二次用第一次取到的资料
		owner = tapFunction(detail, 5, PropertyAddressDialog.class);
		// The call goes to the home phone, not to the mobile number shown in the dialog.
		owner.findViewById(R.id.iv_tele_call).performClick();
		confirmCall(detail, "010-84710007");

		// 买卖：全部房源里和平里小区的房源也有业主
		owner = tapFunction(detail(detailIntent(SALES, SALES_PASSWORD, 17)), 5, PropertyAddressDialog.class);
		// Sales house 17 also has an owner, so the owner dialog is not limited to rent houses.
		assertEquals("尤先生", text(owner, R.id.tv_owner_name));
	}

	@Test
	public void maintainerDialogCallsAndChatsThroughImApp() {
		// 4 号房源是特殊房源：业主一格也显示维护人陈静
		HouseDetailActivity detail = detail(detailIntent(SALES, SALES_PASSWORD, 4));
		// For house 4, the owner cell opens the maintainer dialog, showing the maintainer's name
		// and store.
		Dialog holder = tapFunction(detail, 5, HouseRolerDialog.class);
		assertEquals("陈静(中关村门店)", text(holder, R.id.tv_maintain));
		holder.findViewById(R.id.iv_maintain_tele).performClick();
		confirmCall(detail, "13800000005");

		// 没装聊天客户端：提示去下载
		holder = tapFunction(detail, 6, HouseRolerDialog.class);
		// Without the IM package installed, tapping chat only raises the install prompt.
		holder.findViewById(R.id.iv_maintain_chat).performClick();
		assertEquals(detail.getString(R.string.install_im_prompt),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// 装了聊天客户端并已登录：按维护人工号取聊天账号，打开聊天
		PackageInfo im = new PackageInfo();
		im.packageName = "com.torneza.im";
		// Registers the IM package with the shadow package manager, so the detail screen finds it
		// installed.
		shadowOf(detail.getPackageManager()).installPackage(im);
		// Waits until the IM login result is stored before chat is tapped again.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.getInstance().sharedPreferencesFactory.getIMLoginResultInfo() != null;
			}
		});
		holder = tapFunction(detail, 6, HouseRolerDialog.class);
		holder.findViewById(R.id.iv_maintain_chat).performClick();
		Intent chat = nextStarted(detail);
		assertEquals("com.torneza.im.chat", chat.getAction());
		// The chat intent carries the IM chat action and the maintainer's chat id, u1005.
		assertEquals("u1005", chat.getStringExtra("uc_id"));
	}

	@Test
	public void invalidHouseOnlyShowsItsMessage() {
		HouseDetailActivity detail = detail(detailIntent(SALES, SALES_PASSWORD, 6));
		((MyGridLayout) detail.findViewById(R.id.gl_fuction)).getChildAt(5).performClick();
		// An invalid house only gets a toast; the loading bar is hidden and no owner dialog
		// appears.
		waitToast(detail.getString(R.string.house_invalid));
		assertFalse(detail.mProgressBar.isShowing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PropertyAddressDialog);
	}

	/** 点详情的功能格子，等这种对话框显示出来 */
	private static Dialog tapFunction(HouseDetailActivity detail, int index, final Class<? extends Dialog> type) {
		// Remembers the newest dialog before tapping, so the wait requires a new instance even
		// when the same dialog class opens again.
		final Dialog before = ShadowDialog.getLatestDialog();
		View cell = ((MyGridLayout) detail.findViewById(R.id.gl_fuction)).getChildAt(index);
		cell.performClick();
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != before && type.isInstance(latest) && latest.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}
}
