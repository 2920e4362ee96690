package com.torneza.itf;

public interface SelectLoginRoleListener {
	/**
	 * 跳转到新房、二手房、租房的登录页面
	 * @param isDeal 是否是二手房
	 */
	public void selectLoginRole(boolean isDeal);
}
