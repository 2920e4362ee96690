/*
 * An empty subclass that takes all of its behaviour from the social library's WXCallbackActivity.
 */
package com.torneza.homefolio.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
