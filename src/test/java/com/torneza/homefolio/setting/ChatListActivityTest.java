/*
 * Tests the chat list opened from the settings tab and the workmate list it leads to. Both tests
 * start from openChatList, which reuses the login and tab switch of
 * MainSettingFragmentTest.settingsTab and then clicks the talk entry. The first test checks that
 * Add appears only on the workmate tab and opens the workmate list. The second waits for the
 * workmate row count to follow a name search and then the clearing of that search.
 */
package com.torneza.homefolio.setting;

import static com.torneza.homefolio.dynamic.DynamicTestSupport.clickMenu;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.menuItem;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.openNext;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.row;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.text;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.views;
import static com.torneza.homefolio.dynamic.DynamicTestSupport.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import com.torneza.homefolio.MainActivity;
import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;

/**
 * 消息列表和同事列表：切换同事/客户，从“添加”打开同事列表，按名字搜索
 */
public class ChatListActivityTest extends StubsTestCase {

	/** 从“我的”点消息，打开消息列表 */
	private static ChatListActivity openChatList() {
		// settingsTab logs in and waits for the profile and medal data before it switches tabs, so
		// the talk entry is tapped on a ready screen.
		MainActivity main = MainSettingFragmentTest.settingsTab();
		main.findViewById(R.id.tv_talk).performClick();
		return openNext(main, ChatListActivity.class).get();
	}

	@Test
	public void addIsOfferedOnWorkmateTabAndOpensWorkmateList() {
		ChatListActivity chat = openChatList();
		assertNotNull(menuItem(chat, "添加"));
		chat.findViewById(R.id.rb_customer).performClick();
		assertNull(menuItem(chat, "添加"));
		chat.findViewById(R.id.rb_workmate).performClick();
		clickMenu(chat, "添加");
		WorkmateListActivity workmates = openNext(chat, WorkmateListActivity.class).get();
		assertEquals("同事列表", workmates.getSupportActionBar().getTitle());
	}

	/** 等同事列表正好有count行 */
	private static ListView waitCount(final WorkmateListActivity activity, final int count) {
		StubsTestCase.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(R.id.list);
				// Footer rows are subtracted so that only workmate rows count: an adapter
				// reporting 6 items with 1 footer matches a count of 5.
				return list.getAdapter().getCount() - list.getFooterViewsCount() == count;
			}
		});
		return waitRows(activity, count);
	}

	@Test
	public void workmatesAreSearchedByName() {
		ChatListActivity chat = openChatList();
		clickMenu(chat, "添加");
		WorkmateListActivity workmates = openNext(chat, WorkmateListActivity.class).get();
		ListView list = waitCount(workmates, 5);
		assertEquals("李娜(中关村门店)", text(row(list, 0), R.id.tv_workmate_name));
		assertEquals("13800000002", text(row(list, 0), R.id.tv_workmate_phone));
		// 不满一页（20条）：底部不显示加载更多
		assertEquals(View.GONE, list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility());

		SearchView search = (SearchView) views(workmates.getWindow().getDecorView(), SearchView.class).get(0);
		// The second argument submits the query, which starts the search; the five rows must
		// narrow to one.
		search.setQuery("陈", true);
		list = waitCount(workmates, 1);
		assertEquals("陈静(中关村门店)", text(row(list, 0), R.id.tv_workmate_name));
		// Clearing the text without submitting it must still bring back all five rows.
		search.setQuery("", false);
		waitCount(workmates, 5);
	}
}
