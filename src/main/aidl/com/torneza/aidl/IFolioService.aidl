package com.torneza.aidl;

interface IFolioService {
	String getLoginInfo();
	String getUsername();
	String getPassword();
	boolean isLogin();
}
