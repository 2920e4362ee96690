/*
 * Configures the Umeng social share controller with WeChat, WeChat Moments, Sina Weibo and SMS
 * content, all built from one title, text, link and image. sendShare opens the SDK's share panel
 * directly. getShareController builds the same controller without Sina and returns it, leaving the
 * caller to open it. share instead passes a ShareContent to ShareActivity in a Bundle. Each
 * private builder produces one platform's content object. If creating the image throws, the trace
 * is printed and the content is returned without an image.
 */
package com.torneza.util;

import android.app.Activity;
import android.os.Bundle;

import com.torneza.base.BaseActivity;
import com.torneza.homefolio.house.ShareActivity;
import com.torneza.structure.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;

public class ShareUtil {
    private final static String APPID = "YOUR_WECHAT_APP_ID";
    
    /**
     * 分享的快捷方法
     * 
     * @param activity
     * @param title
     * @param content
     * @param targetUrl 点击后跳转的连接
     * @param imageUrl 分享时的图片url
     * @param smsContent 短信分享时的文本
     */
    public static void sendShare(Activity activity, String title, String content, String targetUrl, String imageUrl,
            String smsContent) {
        // Each call sets up the controller again before use: it removes the unwanted platforms,
        // registers WeChat and sets the content. openShare comes last so that the panel shows the
        // content just set.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.EMAIL, SHARE_MEDIA.QZONE);
        // WeChat and Moments are registered with the same app id, and targetUrl is given here as
        // their link. Their content objects carry no URL of their own.
        mController.getConfig().supportWXPlatform(activity, APPID, targetUrl);
        mController.getConfig().supportWXCirclePlatform(activity, APPID, targetUrl);
        
        mController.setShareMedia(getWeiXinShareContent(activity, title, content, targetUrl, imageUrl));
        mController.setShareMedia(getCircleShareContent(activity, title, content, targetUrl, imageUrl));
        mController.setShareMedia(getSinaShareContent(activity, title, content, targetUrl, imageUrl));
        // The SMS text falls back to the general content when Tools.isEmpty reports smsContent
        // empty.
        mController.setShareMedia(getSmsShareContent(activity, title,
                !Tools.isEmpty(smsContent) ? smsContent : content, targetUrl, imageUrl));
        mController.openShare(activity, false);
    }

    /**
     * Differs from sendShare only in removing Sina as well, setting no Sina content and not
     * opening the panel. The caller must open the returned controller.
     */
    public static UMSocialService getShareController(Activity activity, String title, String content, String targetUrl,
                                      String imageUrl, String smsContent){
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.EMAIL, SHARE_MEDIA.QZONE);
        mController.getConfig().supportWXPlatform(activity, APPID, targetUrl);
        mController.getConfig().supportWXCirclePlatform(activity, APPID, targetUrl);

        mController.setShareMedia(getWeiXinShareContent(activity, title, content, targetUrl, imageUrl));
        mController.setShareMedia(getCircleShareContent(activity, title, content, targetUrl, imageUrl));
        mController.setShareMedia(getSmsShareContent(activity, title,
                !Tools.isEmpty(smsContent) ? smsContent : content, targetUrl, imageUrl));
        return mController;
    }
    
    /**
     * 打开分享页面
     * 
     * @param activity
     * @param content
     */
    public static void share(BaseActivity activity, ShareContent content) {
        // The content travels under the key "content", so the receiving screen must read it with
        // that key. It must therefore be Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", content);
        activity.goToOthers(ShareActivity.class, bundle);
    }
    
    // / 以下为友盟SDK的属性设置 ///

    /**
     * @param activity
     * @param content 分享到微信朋友时的文本内容
     * @param targetUrl 点击后跳转的连接
     * @param imageUrl 分享时的图片url
     */
    private static WeiXinShareContent getWeiXinShareContent(Activity activity, String title, String content,
            String targetUrl, String imageUrl) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareContent(content);
        // If creating the UMImage throws, the trace is printed and the WeChat content is still
        // returned, without an image.
        try {
            weixinContent.setShareImage(new UMImage(activity, imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weixinContent;
    }
    
    /**
     * Moments content holds only a title, text and image; its link comes from
     * supportWXCirclePlatform.
     */
    private static CircleShareContent getCircleShareContent(Activity activity, String title, String content,
            String targetUrl, String imageUrl) {
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTitle(title);
        circleShareContent.setShareContent(content);
        try {
            circleShareContent.setShareImage(new UMImage(activity, imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return circleShareContent;
    }
    
    private static SinaShareContent getSinaShareContent(Activity activity, String title, String content,
            String targetUrl, String imageUrl) {
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareContent(content);
        // Unlike the WeChat pair, the Sina content carries the link itself.
        sinaShareContent.setTargetUrl(targetUrl);
        try {
            sinaShareContent.setShareImage(new UMImage(activity, imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sinaShareContent;
    }
    
    private static SmsShareContent getSmsShareContent(Activity activity, String title, String content,
            String targetUrl, String imageUrl) {
        // Only the text reaches the SMS content; title, link and image are not set.
        SmsShareContent smsShareContent = new SmsShareContent();
        smsShareContent.setShareContent(content);
        
        return smsShareContent;
    }
}
