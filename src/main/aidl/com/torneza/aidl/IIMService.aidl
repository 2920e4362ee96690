package com.torneza.aidl;

interface IIMService {
	String getLoginInfo();
	String getUsername();
	String getPassword();
	boolean isLogin();
}
