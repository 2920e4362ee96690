/*
 * Serializable group entry: name, int custGroupId, and a groupCount int.
 */
package com.torneza.structure;

import java.io.Serializable;

public class CustomerGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	public String groupName;// 分组名称
	public int custGroupId;// 分组ID

	public int groupCount;

}
