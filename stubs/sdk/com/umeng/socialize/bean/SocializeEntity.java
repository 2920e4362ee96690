// 替身：友盟分享 SDK（无法获得）的最小替代，只含本项目调用的成员
package com.umeng.socialize.bean;

/**
 * 一次分享服务的实体，随分享结果回调
 */
public class SocializeEntity {
}
