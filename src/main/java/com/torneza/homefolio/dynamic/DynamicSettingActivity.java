/*
 * A settings screen for dynamic notifications. It loads the saved DynamicSetting, shows each group
 * with its on/off children in an expandable list, and toggles flags on click. groupSettings holds
 * the same group objects as setting.settingList, and each child list is that group's own list or a
 * subList view of it, so every toggle writes straight into setting. back() then saves the whole
 * setting object and returns.
 */
package com.torneza.homefolio.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.torneza.adapter.DynamicSettingAdapter;
import com.torneza.base.BaseActivity;
import com.torneza.homefolio.MyApplication;
import com.torneza.homefolio.R;
import com.torneza.structure.DynamicChildSetting;
import com.torneza.structure.DynamicGroupSetting;
import com.torneza.structure.DynamicSetting;

import java.util.ArrayList;
import java.util.List;

public class DynamicSettingActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener{
	
	private ExpandableListView mExpandableListView;
	private DynamicSettingAdapter adapter;
	private List<DynamicGroupSetting> groupSettings;
	private List<List<DynamicChildSetting>> childSettings;
	private DynamicSetting setting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);		
			setContentView(R.layout.dynamic_setting);			
			init();
			mExpandableListView.setOnGroupClickListener(this);
			mExpandableListView.setOnChildClickListener(this);
	        mActionBar.setTitle(R.string.dynamic_setting);
	        
	}

	private void init() {
	        mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
	        adapter = new DynamicSettingAdapter(DynamicSettingActivity.this);
	        mExpandableListView.setAdapter(adapter);
	        setting = MyApplication.getInstance().sharedPreferencesFactory.getDynamicSetting();
			groupSettings = new ArrayList<DynamicGroupSetting>();
			childSettings = new ArrayList<List<DynamicChildSetting>>();
			// Uses setting.settingList.size() as the group count, so groupSettings and
			// childSettings stay index-aligned with the adapter's group positions.
			for(int i =0; i<setting.settingList.size(); i++){
				groupSettings.add(setting.settingList.get(i));
				List<DynamicChildSetting> children = setting.settingList.get(i).childSettings;
				// 租赁时房源动态不显示最后一项，保存的设置里仍保留它
				if(setting.settingList.get(i).groupSettingName.equals(getString(R.string.dynamic_house_source))&&
						!MyApplication.getInstance().sharedPreferencesFactory.isDeal()){
					// For example, four saved children become a view of the first three. Because
					// subList is backed by the original list, toggles on the shown items still
					// change the saved list.
					children = children.subList(0, children.size()-1);
				}
				childSettings.add(children);
			}
	       adapter.setDatas(groupSettings, childSettings);
	       //按保存的状态展开或收起各组
	       for(int i =0; i< groupSettings.size(); i++){
	    	   if(groupSettings.get(i).isOpen){
	    		   mExpandableListView.expandGroup(i); 
	    	   }else{
	    		   mExpandableListView.collapseGroup(i);	  
	    	   }
	       }
	    }

	@Override
	public void initBackButton() {
		back();
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Both the toolbar back button and the system back key come here, so leaving the screen either
	 * way saves the edited setting before finishing.
	 */
	private void back() {
		MyApplication.getInstance().sharedPreferencesFactory.setDynamicSetting(setting);
		backForResult(null, null, 0);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Flips the tapped child's flag. If that leaves no child in the group switched on, the
		// group is collapsed and marked closed. For example, turning off the only enabled child of
		// a two-child group collapses it.
		childSettings.get(groupPosition).get(childPosition).isOpen =  childSettings.get(groupPosition).get(childPosition).isOpen?false:true; 
		boolean isOpen = false;
		for(int i =0; i<childSettings.get(groupPosition).size(); i++){
			if(childSettings.get(groupPosition).get(i).isOpen){
				isOpen = true;
				break;
			}
		}
		if(!isOpen){
			mExpandableListView.collapseGroup(groupPosition);	
			groupSettings.get(groupPosition).isOpen = false;
		}
		adapter.notifyDataSetChanged();
		// Returning true marks the click as handled, so the list does not run its own handling as
		// well.
		return true;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Flips the group flag and expands or collapses the group to match. Collapsing leaves the
		// children's flags unchanged, so they are restored as they were on the next expand only if
		// nothing reset them.
		groupSettings.get(groupPosition).isOpen = groupSettings.get(groupPosition).isOpen?false:true;
		if(groupSettings.get(groupPosition).isOpen){
			mExpandableListView.expandGroup(groupPosition);
			//展开时打开该组所有子项
			for(int i = 0; i< childSettings.get(groupPosition).size();i++){
				childSettings.get(groupPosition).get(i).isOpen = true;
			}
		}else{
			mExpandableListView.collapseGroup(groupPosition);
		}	
        adapter.notifyDataSetChanged();
		// Returning true stops ExpandableListView from also toggling the group itself, which would
		// undo the explicit expandGroup or collapseGroup call above.
		return true;
	}


}
