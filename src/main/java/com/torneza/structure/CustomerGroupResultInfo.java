/*
 * Group list reply with its own result code, a message and an int number field.
 */
package com.torneza.structure;

import java.util.List;

public class CustomerGroupResultInfo {
	public List<CustomerGroup> custGroupFormList;
	public int result;
	public String resultMessage;
	public int number;// 未分组个数
}
