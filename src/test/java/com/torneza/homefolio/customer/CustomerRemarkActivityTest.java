/*
 * Tests for a customer's remark screen, opened from function 0: the list order, text remarks,
 * sticky and delete actions, and voice remarks. A MediaRecorder shadow writes a fixed byte array
 * when recording stops, so the voice file that is uploaded and later downloaded into the disk
 * cache can be compared byte for byte with what was recorded. A MediaPlayer info provider records
 * each source given to the player, to count downloads against cache plays. The list is read only
 * after loading is hidden, and later changes are polled with awaitRemark.
 */
package com.torneza.homefolio.customer;

import static com.torneza.homefolio.customer.CustomerTestSupport.awaitToast;
import static com.torneza.homefolio.customer.CustomerTestSupport.clickFunction;
import static com.torneza.homefolio.customer.CustomerTestSupport.customerTab;
import static com.torneza.homefolio.customer.CustomerTestSupport.longClickRow;
import static com.torneza.homefolio.customer.CustomerTestSupport.next;
import static com.torneza.homefolio.customer.CustomerTestSupport.openDetail;
import static com.torneza.homefolio.customer.CustomerTestSupport.position;
import static com.torneza.homefolio.customer.CustomerTestSupport.press;
import static com.torneza.homefolio.customer.CustomerTestSupport.row;
import static com.torneza.homefolio.customer.CustomerTestSupport.text;
import static com.torneza.homefolio.customer.CustomerTestSupport.texts;
import static com.torneza.homefolio.customer.CustomerTestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import android.app.AlertDialog;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torneza.homefolio.R;
import com.torneza.homefolio.StubsTestCase;
import com.torneza.structure.CustomerTracks;
import com.torneza.view.RecordButton;
import com.torneza.voice.trackvoice.DiskCache;

/**
 * 客户备注：列表（置顶在前）；写文字备注；录语音备注上传；播放语音（只下载一次，之后从缓存放）；置顶、取消置顶、删除
 */
@Config(shadows = CustomerRemarkActivityTest.RecorderShadow.class)
public class CustomerRemarkActivityTest extends StubsTestCase {

	/** 录到的声音：AMR 文件头加 50 帧 */
	static final byte[] RECORDED = new byte[6 + 50 * 32];

	static {
		// Copies the six bytes of the header string into positions 0 to 5.
		System.arraycopy("#!AMR\n".getBytes(), 0, RECORDED, 0, 6);
		// Fills the remaining 1600 bytes. Every index with i % 32 == 6 (6, 38, 70, … up to 1574,
		// which makes 50 positions) gets 0x3C, and every other index gets the low byte of i. For
		// example, index 7 becomes 7.
		for (int i = 6; i < RECORDED.length; i++) {
			RECORDED[i] = (byte) (i % 32 == 6 ? 0x3C : i);
		}
	}

	/** Robolectric 的录音机不写文件；这里像真机一样，停止录音时把录到的 AMR 写进输出文件 */
	@Implements(MediaRecorder.class)
	public static class RecorderShadow extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			// The parent's stop() runs first, so the shadow's recorder state still changes as
			// usual.
			super.stop();
			try {
				// getOutputPath is the file the code under test set on the recorder. The whole
				// array is written there, replacing anything already in the file.
				FileOutputStream out = new FileOutputStream(getOutputPath());
				out.write(RECORDED);
				out.close();
			} catch (IOException e) {
				// stop() cannot throw IOException, so a write failure is rethrown unchecked and
				// fails the test.
				throw new IllegalStateException(e);
			}
		}
	}

	/** 从客源页打开 name 的详情，点“写备注”，等备注列表加载完 */
	private static CustomerRemarkActivity openRemarks(String name) {
		CustomerDetailActivity detail = openDetail(customerTab(SALES, SALES_PASSWORD), name).get();
		// Index 0 is the write-remark cell.
		clickFunction(detail, 0);
		final CustomerRemarkActivity remarks = next(detail, CustomerRemarkActivity.class);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return remarks.findViewById(R.id.ll_loading).getVisibility() != View.VISIBLE;
			}
		});
		return remarks;
	}

	private static ListView list(CustomerRemarkActivity remarks) {
		return (ListView) remarks.findViewById(R.id.list);
	}

	private static void awaitRemark(final ListView list, final int id, final String text, final boolean shown) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Comparing contains() with shown lets the same helper wait for a remark to appear
				// (true) or disappear (false).
				return texts(list, id).contains(text) == shown;
			}
		});
	}

	private static void write(CustomerRemarkActivity remarks, String text) {
		((EditText) remarks.findViewById(R.id.et_remark)).setText(text);
		remarks.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void remarksListStickyFirstWithVoiceDuration() {
		CustomerRemarkActivity remarks = openRemarks("王建国");
		assertEquals("客户备注", String.valueOf(remarks.getSupportActionBar().getTitle()));
		ListView list = list(remarks);
		// The sticky remark comes first, ahead of the unstuck one.
		assertEquals(Arrays.asList("首付已准备好，想月底前定下来", "看了望京花园1号楼，比较满意"), texts(list, R.id.tv_remark_content));
		assertEquals(Arrays.asList("置顶"), texts(list, R.id.tv_remark_is_sticky));
		// Only one remark has a voice part, and its length is shown in seconds with an s suffix.
		assertEquals(Arrays.asList("5s"), texts(list, R.id.tv_remark_voice_duration));
		assertEquals(0, position(list, R.id.tv_remark_is_sticky, "置顶"));
	}

	@Test
	public void textRemarkKeepsChineseTextAndEmptyOneIsRefused() {
		CustomerRemarkActivity remarks = openRemarks("李秀英");
		write(remarks, "");
		// An empty remark is refused before anything is sent.
		assertEquals("备注内容不能为空", toast());

		write(remarks, "想要 南北通透的两居? 预算#五百万");
		// The input box is cleared right after saving, before the server answers.
		assertEquals("", text(remarks, R.id.et_remark));
		awaitToast("备注已添加");
		// The text with spaces, ? and # must come back from the server unchanged.
		awaitRemark(list(remarks), R.id.tv_remark_content, "想要 南北通透的两居? 预算#五百万", true);
	}

	@Test
	public void remarkIsStuckUnstuckAndDeleted() {
		CustomerRemarkActivity remarks = openRemarks("李秀英");
		ListView list = list(remarks);
		String remark = "下周二再联系";
		write(remarks, remark);
		awaitRemark(list, R.id.tv_remark_content, remark, true);

		longClickRow(list, R.id.tv_remark_content, remark);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// In the long-press menu, item 0 toggles sticky and item 1 deletes.
		shadowOf(menu).clickOnItem(0);
		awaitToast("已置顶");
		awaitRemark(list, R.id.tv_remark_is_sticky, "置顶", true);
		// Sticking a remark moves it to the top of the list.
		assertEquals(0, position(list, R.id.tv_remark_content, remark));
		View stuck = row(list, R.id.tv_remark_content, remark);
		assertEquals(View.VISIBLE, stuck.findViewById(R.id.tv_remark_is_sticky).getVisibility());

		longClickRow(list, R.id.tv_remark_content, remark);
		menu = ShadowAlertDialog.getLatestAlertDialog();
		// For a stuck remark, item 0 reads as the unstick action.
		assertEquals("取消置顶", shadowOf(menu).getItems()[0].toString());
		shadowOf(menu).clickOnItem(0);
		awaitToast("已取消置顶");
		awaitRemark(list, R.id.tv_remark_is_sticky, "置顶", false);

		longClickRow(list, R.id.tv_remark_content, remark);
		// Delete does not act at once but first asks for confirmation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除这条备注吗？", shadowOf(confirm).getMessage().toString());
		press(confirm, AlertDialog.BUTTON_POSITIVE);
		awaitToast("备注已删除");
		awaitRemark(list, R.id.tv_remark_content, remark, false);
	}

	@Test
	public void voiceRemarkIsRecordedUploadedAndPlayedFromCacheAfterOneDownload() throws Exception {
		CustomerRemarkActivity remarks = openRemarks("赵明");
		final ListView list = list(remarks);
		// The function button switches the input to voice: the record button is shown and the text
		// box hidden.
		remarks.findViewById(R.id.iv_function).performClick();
		RecordButton record = (RecordButton) remarks.findViewById(R.id.btn_chat_voice);
		assertEquals(View.VISIBLE, record.getVisibility());
		assertEquals(View.GONE, remarks.findViewById(R.id.et_remark).getVisibility());

		// 按住一秒多再松开（录音按钮按真实时间计时）
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(1300);
		// The event times only fill in MotionEvent fields. The real gap between down and up comes
		// from the sleep.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 1300, MotionEvent.ACTION_UP, 0, 0, 0));
		awaitToast("语音备注已添加");
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(list, R.id.tv_remark_voice_duration).size() == 1;
			}
		});
		String seconds = texts(list, R.id.tv_remark_voice_duration).get(0);
		// The duration must be a whole number of seconds and at least 1, so "0s" fails.
		assertTrue(seconds, seconds.matches("[1-9]\\d*s"));

		final List<DataSource> played = new ArrayList<DataSource>();
		// Each data source the player is given is recorded and reported as a 3000 ms clip with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				played.add(source);
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
		int position = position(list, R.id.tv_remark_voice_duration, seconds);
		// The adapter item gives the fileId used as the disk-cache key.
		CustomerTracks track = (CustomerTracks) list.getAdapter().getItem(position);
		// A fresh row is built from the adapter with no convertView, so it can be clicked without
		// being laid out on screen.
		View row = list.getAdapter().getView(position, null, list);
		// The loaded marker is hidden until the file has been downloaded.
		assertEquals(View.GONE, row.findViewById(R.id.tv_remark_is_loaded).getVisibility());

		// 第一次：下载进缓存后播放
		row.findViewById(R.id.rl_remark_voice).performClick();
		// Right after the first click nothing has played yet, because the file is still
		// downloading.
		assertTrue(played.isEmpty());
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !played.isEmpty();
			}
		});
		String cached = DiskCache.getInstance(remarks).get(track.fileId);
		assertEquals(DataSource.toDataSource(cached), played.get(0));
		// The cached file must equal the recorded bytes, which shows that upload and download kept
		// the file intact.
		assertArrayEquals(RECORDED, Files.readAllBytes(new File(cached).toPath()));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_remark_is_loaded).getVisibility());

		// 第二次：直接从缓存放，不再下载
		row.findViewById(R.id.rl_remark_voice).performClick();
		// The second click plays at once, with no wait, from the same cached path. Exactly two
		// plays are recorded, both from the cache.
		assertEquals(Arrays.asList(DataSource.toDataSource(cached), DataSource.toDataSource(cached)), played);
		// A newly built row also shows the loaded marker, so the cached state comes from the cache
		// and not from the clicked row.
		assertEquals(View.VISIBLE, list.getAdapter().getView(position, null, list).findViewById(R.id.tv_remark_is_loaded).getVisibility());
	}
}
