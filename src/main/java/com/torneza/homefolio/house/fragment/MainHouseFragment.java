/*
 * Shows a grid of house-list categories, each cell an icon with its label, and opens the matching
 * list screen when a cell is tapped. The fragment is both the grid's adapter and its click
 * listener. getCount takes the cell count from the icon array, getView builds each cell from the
 * icon and label at the same position, and onItemClick maps that position to a list activity. The
 * icon array, the label array and the switch cases are paired by index, so they must stay in the
 * same order.
 */
package com.torneza.homefolio.house.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.base.BaseFragment;
import com.torneza.homefolio.R;
import com.torneza.homefolio.house.House48HoursGuideSeenListActivity;
import com.torneza.homefolio.house.House48HoursNewlyListActivity;
import com.torneza.homefolio.house.HouseAllListActivity;
import com.torneza.homefolio.house.HouseAttentionListActivity;
import com.torneza.homefolio.house.HouseCanSeeListActivity;
import com.torneza.homefolio.house.HouseFocusListActivity;
import com.torneza.homefolio.house.HouseMaintainListActivity;
import com.torneza.homefolio.house.HouseRangeListActivity;
import com.torneza.homefolio.house.HouseRoleListActivity;
import com.torneza.homefolio.house.HouseUnfirmListActivity;
import com.torneza.util.UIUtils;
import com.torneza.view.MyGridLayout;

public class MainHouseFragment extends BaseFragment implements MyGridLayout.OnItemClickListener,
        MyGridLayout.GridAdatper {

    /**
     * getView indexes this with the grid position, so it needs at least as many entries as
     * HOUSE_TYPE_ICON.
     */
    private String[] houseType;
    private MyGridLayout gl_house;
    // 房源类型对应图标
    private int[] HOUSE_TYPE_ICON = new int[] { R.drawable.icon_house_source_attent,
            R.drawable.icon_house_source_unfirm, R.drawable.icon_house_source_role,
            R.drawable.icon_house_source_see, R.drawable.icon_house_source_48_hour_newly,
            R.drawable.icon_house_source_48_hour_seen, R.drawable.icon_house_weihu,
            R.drawable.icon_house_source_range, R.drawable.icon_house_source_all,
            R.drawable.icon_house_source_focus };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once in onCreate, before onCreateView wires up the grid that reads it.
        houseType = UIUtils.getStringArray(R.array.house_source_type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View
        View view = inflater.inflate(R.layout.main_house, container, false);
        // init
        gl_house = (MyGridLayout) view.findViewById(R.id.gl_house);
        // listener
        gl_house.setGridAdapter(this);
        gl_house.setOnItemClickListener(this);
        return view;
    }
    
    @Override
    public View getView(int position) {
        // A fresh cell view is inflated for every position, with no view reuse.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_house_item, null);
        ImageView iv_source = (ImageView) view.findViewById(R.id.iv_source);
        TextView tv_source = (TextView) view.findViewById(R.id.tv_source);

        iv_source.setImageResource(HOUSE_TYPE_ICON[position]);
        tv_source.setText(houseType[position]);
        return view;
    }

    @Override
    public int getCount() {
        // Ten icons give ten cells, at positions 0 to 9.
        return HOUSE_TYPE_ICON.length;
    }

    @Override
    public void onItemClick(View v, int index) {
        // Each case hands its list screen to goToOthers. For example, tapping the fifth cell gives
        // index 4 and opens House48HoursNewlyListActivity. Any index past 9 does nothing.
        switch (index) {
        case 0:
            // 关注房源
             goToOthers(HouseAttentionListActivity.class);
            break;
        case 1:
            // 待核实房源
            goToOthers(HouseUnfirmListActivity.class);
            break;
        case 2:
            goToOthers(HouseRoleListActivity.class);
            break;
        case 3:
            // 预约看房
            goToOthers(HouseCanSeeListActivity.class);
            break;
        case 4:
            // 48小时更新房源
            goToOthers(House48HoursNewlyListActivity.class);
            break;
        case 5:
            // 48小时预约看房
            goToOthers(House48HoursGuideSeenListActivity.class);
            break;
        case 6:
            // 我维护的房源
            goToOthers(HouseMaintainListActivity.class);
            break;
        case 7:
            // 范围内的房源
            goToOthers(HouseRangeListActivity.class);
            break;
        case 8:
            // 所有房源
            goToOthers(HouseAllListActivity.class);
            break;
        case 9:
            // 房源聚焦
            goToOthers(HouseFocusListActivity.class);
            break;
        default:
            break;
        }
    }
}
