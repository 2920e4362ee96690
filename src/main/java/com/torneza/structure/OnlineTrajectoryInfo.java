/*
 * BaseResult carrying four int counts, each described by its inline comment.
 */
package com.torneza.structure;

public class OnlineTrajectoryInfo extends BaseResult {

	public int allCount;// all/人户捆绑量

	public int searchCount;// 搜索量

	public int attentionCount;// 关注量

	public int entrustCount;// 委托量

}
