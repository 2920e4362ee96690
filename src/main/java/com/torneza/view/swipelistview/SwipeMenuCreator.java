package com.torneza.view.swipelistview;

/**
 * 为每一行生成侧滑菜单：按 addMenuItem 的顺序排列，顺序即点击回调里的 index
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
