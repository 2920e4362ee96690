/*
 * Update descriptor. Its projectName and systemCode are boxed Integers, so each may be null when
 * absent.
 */
package com.torneza.structure;

public class AppUpdateInfo {
    public String id;
    public String verCode; // 版本号
    public String downAddress;// 版本更新URL
    public Integer projectName;// 项目名称(googleplay:0,MicroHouse:1)
    public Integer systemCode;// 系统类型code(android:0)
}
