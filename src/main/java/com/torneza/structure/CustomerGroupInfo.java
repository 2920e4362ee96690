/*
 * Pairs a group name with a list of CustomerGroupListInfo entries.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerGroupInfo {
	public String groupName;// 分组名称
	public List<CustomerGroupListInfo> groupData;
}
