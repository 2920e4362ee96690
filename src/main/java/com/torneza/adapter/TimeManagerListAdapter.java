/*
 * Binds a list of reminder records to one of two row layouts, a house reminder or a customer
 * reminder, chosen by each record's remindType. getView reuses recycled rows through a tagged
 * ItemHolder and fills the shared views: the date, the text or voice note, and the delete check
 * icon. It then passes the record's remindInfo string to the house or customer filler, which
 * parses it with DataUtil and hides the linked block when the result is null. A delete-mode flag,
 * set through setDeleteState, shows check icons whose taps flip each record's isChecked. Taps on a
 * row's voice, linked-block or delete view all go to one optional OnItemClickListener.
 */
package com.torneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.itf.OnItemClickListener;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.HouseResultList;
import com.torneza.structure.TimeManagerInfo;
import com.torneza.util.DataUtil;
import com.torneza.util.DateUtil;
import com.torneza.util.DecimalUtil;
import com.torneza.util.Tools;

import java.text.SimpleDateFormat;

public class TimeManagerListAdapter extends BaseListAdapter<TimeManagerInfo>
{

    /**
     * Static formatter shared by every instance: month and day, each followed by a Chinese marker,
     * then 24-hour time, so a reminder set for 5 March at 14:07 reads 03月05日 14:07.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * When true, every row shows its check icon; each record keeps its own selection in isChecked,
     * and switching modes does not reset it.
     */
    private boolean isDeleteState = false;
    // 监听Item的点击事件
    private OnItemClickListener<TimeManagerInfo> itemClickListener;

    /**
     * Redraws all visible rows because the check icons are only shown or hidden inside getView.
     */
    public void setDeleteState(boolean isDeleteState)
    {
        this.isDeleteState = isDeleteState;
        notifyDataSetChanged();
    }

    /**
     * Optional; with none set, a tap on the delete icon still toggles isChecked but nothing else
     * reacts.
     */
    public void setOnItemClickListener(OnItemClickListener<TimeManagerInfo> itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public TimeManagerListAdapter(Context context)
    {
        super(context);
    }

    /**
     * 定义Item类型 房源提醒 客源提醒
     */
    public interface TimeManagerType
    {
        /**
         * These values double as view-type indexes, so they must stay 0 and 1 to fall inside the
         * range getViewTypeCount allows.
         */
        int HOUSE_SOURCE_REMIND = 0;

        int CUSTOMER_SOURCE_REMIND = 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        TimeManagerInfo item = getDatas().get(position);
        // Only remindType 1 maps to the house layout; any other value, such as 0 or 2, is drawn as
        // a customer reminder.
        return item.remindType == 1 ? TimeManagerType.HOUSE_SOURCE_REMIND : TimeManagerType.CUSTOMER_SOURCE_REMIND;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, so the list only hands
     * back a recycled row inflated from the matching layout.
     */
    @Override
    public int getViewTypeCount()
    {
        // 添加两种Item类型，房源提醒 客源提醒
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemHolder holder = null;
        int itemType = getItemViewType(position);
        if (convertView == null)
        {
            if (itemType == TimeManagerType.HOUSE_SOURCE_REMIND)
            {
                // 房源提醒
                convertView = mInflater.inflate(R.layout.time_manager_house_item, null);
            }
            else
            {
                // 客源提醒
                convertView = mInflater.inflate(R.layout.time_manager_customer_item, null);
            }
            // The holder is built for this row's type, so only that layout's extra views are
            // looked up; later binds rely on the recycled row having the same type.
            holder = new ItemHolder(convertView, itemType);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemHolder) convertView.getTag();
        }

        // remindDate is divided by 1000 before DateUtil converts it and sdf formats it.
        final TimeManagerInfo item = getDatas().get(position);
        // 提醒时间

        holder.tv_date.setText(DateUtil.getDateString(DateUtil.getRealSecond(item.remindDate / 1000L), sdf));
        // Both branches set visibility and the listener because the row may be recycled from a
        // record of the other kind; clearing the voice listener stops a stale record being
        // reported. The duration is divided by 1000 with truncation, so 15300 shows as 15S.
        if (Tools.isEmpty(item.remindVoicePath))
        {
            holder.ll_voice_content.setVisibility(View.GONE);
            holder.ll_voice_content.setOnClickListener(null);
            holder.tv_content.setVisibility(View.VISIBLE);
            // 备注内容
            holder.tv_content.setText(Tools.trim(item.remindContent));
        }
        else
        {
            holder.tv_content.setVisibility(View.GONE);
            holder.ll_voice_content.setVisibility(View.VISIBLE);
            holder.ll_voice_content.setOnClickListener(new MyClickListener(position, item));
            holder.tv_voice_content.setText(new StringBuilder(String.valueOf(item.remindVoiceDuration / 1000L)).append(
                    "S").toString());
        }
        // 房源或客源信息点击事件
        holder.rl_remind.setOnClickListener(new MyClickListener(position, item));
        // 删除按钮点击事件
        holder.iv_delete.setOnClickListener(new MyClickListener(position, item));
        // 是否显示删除按钮
        if (isDeleteState)
        {
            holder.iv_delete.setVisibility(View.VISIBLE);
            // The icon mirrors isChecked, which MyClickListener flips on tap before redrawing.
            if (item.isChecked)
            {
                holder.iv_delete.setImageResource(R.drawable.checked);
            }
            else
            {
                holder.iv_delete.setImageResource(R.drawable.unchecked);
            }
        }
        else
        {
            // INVISIBLE, unlike GONE, keeps the icon's space, so row content does not shift when
            // delete mode is toggled.
            holder.iv_delete.setVisibility(View.INVISIBLE);
        }

        // 房源提醒
        if (itemType == TimeManagerType.HOUSE_SOURCE_REMIND)
        {
            initHouseRemindData(holder, item.remindInfo);
        }
        else
        // 客源提醒
        {
            initCustomerRemindData(holder, item.remindInfo);
        }
        return convertView;
    }

    /**
     * 为房源提醒赋值
     */
    private void initHouseRemindData(ItemHolder holder, String remindInfo)
    {
        DataUtil dataUtil = new DataUtil();
        // When DataUtil returns null, the whole linked block is hidden, so no house data left over
        // from a recycled row stays visible.
        HouseResultList result = dataUtil.getData(remindInfo, HouseResultList.class);
        if (result != null)
        {
            holder.rl_remind.setVisibility(View.VISIBLE);
            imageLoader.displayImage(result.titleImgUrl, holder.iv_house_icon, options);
            holder.tv_house_name.setText(Tools.trim(result.resblockName));
            StringBuffer price = new StringBuffer();
            // The price line appears only when isDeal() is true: the total price from
            // DecimalUtil.floor with argument 1 plus its unit, a tab, then the unit price followed
            // by the price-per-area unit in full-width brackets.
            if (MyApplication.getInstance().sharedPreferencesFactory.isDeal())
            {
                holder.tv_house_price.setVisibility(View.VISIBLE);
                price.append(DecimalUtil.floor(result.totalPrices, 1));
                price.append(context.getString(R.string.house_total_prices_unit));
                price.append("\t（");
                price.append(result.unitPrice).append(
                        new StringBuilder(context.getString(R.string.house_total_prices_unit)).append("/").append(
                                context.getString(R.string.house_build_size_unit)).append("）").toString());
                holder.tv_house_price.setText(price.toString());
            }
            else
            {
                holder.tv_house_price.setVisibility(View.GONE);
            }
            StringBuffer info = new StringBuffer();
            // 如：2房1厅 64.22平方米 南北
            if (!Tools.isEmpty(result.houseType) && result.houseType.contains("-"))
            {
                // split drops trailing empty strings, so "2-1" gives rooms 2 and halls 1, while
                // "3-" gives only ["3"] and takes the rooms-only branch; a houseType with no "-"
                // adds no layout text at all.
                String[] arr = result.houseType.split("-");
                if (arr.length > 1)
                {
                    info.append(arr[0]);
                    info.append(context.getString(R.string.dynamic_house_room_unit));
                    info.append(arr[1]).append(new StringBuilder(context.getString(R.string.dynamic_house_hall_unit))
                            .append("\t").toString());
                }
                else
                {
                    info.append(arr[0]).append(
                            new StringBuilder(context.getString(R.string.dynamic_house_room_unit)).append("\t")
                                    .toString());
                }
            }
            // 建筑面积 + ㎡
            info.append(DecimalUtil.floor(result.buildSize, 2)).append(
                    new StringBuilder(context.getString(R.string.house_build_size_unit)).append("\t").toString());
            // 房源朝向
            info.append(Tools.trim(result.orientation));
            holder.tv_house_info.setText(info.toString());
        }
        else
        {
            holder.rl_remind.setVisibility(View.GONE);
        }
    }

    /**
     * 为客源提醒赋值
     */
    private void initCustomerRemindData(ItemHolder holder, String remindInfo)
    {
        DataUtil dataUtil = new DataUtil();
        // Same rule as the house filler: when DataUtil returns null, rl_remind is hidden.
        CustomerResultList result = dataUtil.getData(remindInfo, CustomerResultList.class);
        if (result != null)
        {
            holder.rl_remind.setVisibility(View.VISIBLE);
            if (result.custImage == 1)
            {// 1:男 其他：女
                holder.iv_customer_icon.setImageResource(R.drawable.customer_default_man);
            }
            else
            {
                holder.iv_customer_icon.setImageResource(R.drawable.customer_default_woman);
            }
            holder.tv_customer_name.setText(Tools.trim(result.custName));
            String demand = null;
            // The demand template depends on isDeal(), the same flag that controls the price line
            // for house reminders.
            if (MyApplication.getInstance().sharedPreferencesFactory.isDeal())
            {
                demand = context.getString(R.string.dynamic_customer_demand);
            }
            else
            {
                demand = context.getString(R.string.dynamic_customer_lease_demand);
            }
            // Price and area bounds are cast to int, so any fractional part is dropped; for
            // example, a maxArea of 89.9 is passed as 89.
            holder.tv_customer_demand.setText(Tools.getReleaseString(demand, (int) result.minPrice,
                    (int) result.maxPrice, (int) result.minArea, (int) result.maxArea, result.minRooms,
                    result.maxRooms));
        }
        else
        {
            holder.rl_remind.setVisibility(View.GONE);
        }
    }

    /**
     * Caches one row's views. House fields stay null in customer holders and customer fields stay
     * null in house holders, so each holder must only be used with rows of its own type.
     */
    private static class ItemHolder
    {
        public TextView tv_date;// 日期
        public TextView tv_content;// 提醒内容
        public ImageView iv_delete;// 删除按钮
        public RelativeLayout rl_remind;// 点击查看房源客源的layout
        public LinearLayout ll_voice_content;// 语音layout
        public TextView tv_voice_content;// 语音时长

        public ImageView iv_house_icon;// 房源图标
        public TextView tv_house_name;// 房源小区
        public TextView tv_house_price;// 房源价格
        public TextView tv_house_info;// 房源户型、建筑面积、房源朝向

        public ImageView iv_customer_icon;// 客源图标
        public TextView tv_customer_name;// 客户姓名
        public TextView tv_customer_demand;// 客户需求

        public ItemHolder(View convertView, int itemType)
        {
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            iv_delete = (ImageView) convertView.findViewById(R.id.cb_delete);
            rl_remind = (RelativeLayout) convertView.findViewById(R.id.rl_remind);
            ll_voice_content = (LinearLayout) convertView.findViewById(R.id.ll_voice_content);
            tv_voice_content = (TextView) convertView.findViewById(R.id.tv_voice_content);
            // 房源提醒
            if (itemType == TimeManagerType.HOUSE_SOURCE_REMIND)
            {
                initHouseView(convertView);
            }
            else if (itemType == TimeManagerType.CUSTOMER_SOURCE_REMIND)
            {
                // 客源提醒
                initCustomerView(convertView);
            }
        }

        private void initHouseView(View convertView)
        {
            iv_house_icon = (ImageView) convertView.findViewById(R.id.iv_house_icon);
            tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
            tv_house_price = (TextView) convertView.findViewById(R.id.tv_house_price);
            // 户型、建筑面积及朝向
            tv_house_info = (TextView) convertView.findViewById(R.id.tv_house_info);
        }

        private void initCustomerView(View convertView)
        {
            iv_customer_icon = (ImageView) convertView.findViewById(R.id.iv_customer_icon);
            tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
            tv_customer_demand = (TextView) convertView.findViewById(R.id.tv_customer_demand);
        }
    }

    /**
     * Created fresh on every bind, so a recycled row reports its current position and record
     * rather than those of the row it showed before.
     */
    private class MyClickListener implements View.OnClickListener
    {

        private int position;
        private TimeManagerInfo item;

        public MyClickListener(int position, TimeManagerInfo item)
        {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v)
        {
            // A delete tap flips the selection and redraws; the tap is still passed on below, so
            // the outside listener receives delete, voice and linked-block taps alike and must
            // tell them apart by v's id.
            if (v.getId() == R.id.cb_delete)
            {
                item.isChecked = !item.isChecked;
                notifyDataSetChanged();
            }
            if (itemClickListener != null)
            {
                itemClickListener.onItemClick(position, item, v);
            }
        }

    }
}
