/*
 * Lists a customer's remarks as text rows or voice rows, picked by trackType. A tapped voice row
 * plays its recording from DiskCache, or asks Network to fetch it first; the download callback
 * then marks the row as loaded and starts playback. The loaded-marker view carries the remark's
 * fileId as its tag. Callbacks compare against that tag, so a row rebound to another remark is not
 * marked by an old download.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.structure.CustomerTracks;
import com.torneza.util.DateUtil;
import com.torneza.util.DensityUtil;
import com.torneza.util.Tools;
import com.torneza.voice.VoicePlayer;
import com.torneza.voice.trackvoice.DiskCache;
import com.torneza.voice.trackvoice.Network;

public class CustomerRemarkListAdapter extends BaseListAdapter<CustomerTracks> {
	private DiskCache mDiskCache;
	private Network mNetwork;
	/**
	 * Created with the adapter and shared by all rows, so every tap plays through this one player.
	 */
	private VoicePlayer player;

	public CustomerRemarkListAdapter(Context context) {
		super(context);
		this.mDiskCache = DiskCache.getInstance(context);
		this.mNetwork = Network.getInstance(context);
		this.player = new VoicePlayer();
	}

	@Override
	public int getItemViewType(int position) {
		CustomerTracks data = getDatas().get(position);
		// trackType 2 gives a voice row; any other value gives a text row. Both results, 0 and 1,
		// stay below the count of 2 returned by getViewTypeCount.
		return data.trackType==2 ? RemarkItemType.REMARK_VOICE : RemarkItemType.REMARK_TEXT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// The type is needed before inflation because each type has its own layout, and the holder
		// looks up only that type's views. The list recycles views per type, so a reused row
		// matches.
		int remarkItemType = getItemViewType(position);
		if (convertView == null) {
			if (remarkItemType == RemarkItemType.REMARK_TEXT) {
				convertView = mInflater.inflate(
						R.layout.customer_remark_text_item, parent, false);
			} else {
				convertView = mInflater.inflate(
						R.layout.customer_remark_voice_item, parent, false);
			}
			holder = new ItemHolder(convertView, remarkItemType);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		final CustomerTracks data = getDatas().get(position);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// All rows get 10dp left, top and right margins. Only the last row also gets a 10dp bottom
		// margin, so the gap between rows stays 10dp.
		if (position == getCount()-1) {
			layoutParams.setMargins(DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10));
		} else {
			layoutParams.setMargins(DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 10), 0);
		}
		holder.ll_remark.setLayoutParams(layoutParams);
		
		// Only isTop equal to 1 shows the sticky label; every other value hides it.
		holder.tv_remark_is_sticky.setVisibility(data.isTop==1? View.VISIBLE:View.GONE);
		holder.tv_remark_date.setText(DateUtil.getDateString(data.createdTime/1000, DateUtil.sdfyyyy_MM_dd));
		
		if (remarkItemType == RemarkItemType.REMARK_TEXT) {
			initTextData(holder, data, position);
		} else {
			initVoiceData(holder, data, position);
		}
		return convertView;
	}

	private void initTextData(ItemHolder holder, CustomerTracks data,
			int position) {
		holder.tv_remark_content.setText(Tools.trim(data.trackContent));
	}

	private void initVoiceData(final ItemHolder holder, final CustomerTracks data,
			int position) {
		holder.tv_remark_voice_duration.setText(data.duration+"s");
		// The marker is reset on every bind and shown only if the file is already cached, so a
		// recycled row does not keep an earlier remark's state.
		holder.tv_remark_is_loaded.setVisibility(View.GONE);
		
		if(Tools.isEmpty(data.fileId)){
			// Clearing the listener keeps a recycled row from playing a previous remark's voice,
			// and clearing the tag keeps a previous remark's download from marking this row.
			holder.rl_remark_voice.setOnClickListener(null);
			holder.tv_remark_is_loaded.setTag("");
		}else{
			
			holder.tv_remark_is_loaded.setTag(data.fileId);
			if (mDiskCache.get(data.fileId) != null) {
				holder.tv_remark_is_loaded.setVisibility(View.VISIBLE);
			}
			
			holder.rl_remark_voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cache is checked at tap time, so a file downloaded after the row was
					// bound plays without another request. On a miss, playback starts from
					// onDownloadSuccess.
					String path = mDiskCache.get(data.fileId);
					if (path == null) {
						mNetwork.addNetwork(data.fileId, getCallBack(holder.tv_remark_is_loaded));
					} else {
						player.play(path);
					}
				}
			});
		}
	}

	private Network.DownloadCallBack getCallBack(final TextView textView) {
		return new Network.DownloadCallBack() {
			@Override
			public void onDownloadSuccess(String path, String trackId) {
				// The id passed back is compared with the tag. If the row now shows another
				// remark, the marker is left as is, but the downloaded file still plays.
				if (((String) textView.getTag()).equals(trackId)) {
					textView.setVisibility(View.VISIBLE);
				}
				player.play(path);
			}

			@Override
			public void onDownloadError(String trackId) {
				// A failed download hides the marker only while the row still shows the same
				// remark; nothing is played.
				if (((String) textView.getTag()).equals(trackId)) {
					textView.setVisibility(View.GONE);
				}
			}
		};
	}

	/**
	 * Each holder fills only the fields of its row type and leaves the others null, so binding
	 * must branch on the same type.
	 */
	private static class ItemHolder {
		public LinearLayout ll_remark;
		public TextView tv_remark_is_sticky;
		public TextView tv_remark_date;
		public RelativeLayout rl_remark_voice;
		public TextView tv_remark_is_loaded;

		// text
		public TextView tv_remark_content;
		// voice
		public TextView tv_remark_voice_duration;

		public ItemHolder(View v, int remarkItemType) {
			ll_remark = (LinearLayout) v.findViewById(R.id.ll_remark);
			tv_remark_is_sticky = (TextView) v
					.findViewById(R.id.tv_remark_is_sticky);
			tv_remark_date = (TextView) v.findViewById(R.id.tv_remark_date);

			if (remarkItemType == RemarkItemType.REMARK_TEXT) {
				initText(v);
			} else {
				initVoice(v);
			}
		}

		private void initText(View v) {
			tv_remark_content = (TextView) v
					.findViewById(R.id.tv_remark_content);
		}

		private void initVoice(View v) {
			rl_remark_voice = (RelativeLayout) v
					.findViewById(R.id.rl_remark_voice);
			tv_remark_voice_duration = (TextView) v
					.findViewById(R.id.tv_remark_voice_duration);
			tv_remark_is_loaded = (TextView) v
					.findViewById(R.id.tv_remark_is_loaded);
		}
	}

	private interface RemarkItemType {
		int REMARK_TEXT = 0;
		int REMARK_VOICE = 1;
	}
}
