/*
 * Shares a link, image and text to QQ Zone, WeChat Moments, Sina Weibo, QQ or WeChat through the
 * Umeng social SDK. shareToPlatform registers the chosen platform's handler when its client is
 * installed, loads the content into the single shared controller, and starts authorization; only
 * when authorization completes does directShare post the stored content. Because the controller is
 * static, the content set by one call stays until the next call replaces it. Progress reaches the
 * caller through OnShareCompleteListener, and a missing client, a failed post or a cancelled
 * authorization ends in onCancel.
 */
package com.welrirel.fitopia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Holds no instance state; every method is static and works on mController.
 */
public class SharePlatform
{
    /** 分享到qq空间 */
    public static final int SHARETOQZONE = 1;
    /** 分享到微信朋友圈 */
    public static final int SHARETOWXCIRCLE = 2;
    /** 分享到新浪微博 */
    public static final int SHARETOSINA = 3;
    /** 分享页面到QQ */
    public static final int SHARETOQQ = 4;
    /** 分享页面到微信好友 */
    public static final int SHARETOWX = 5;
    /** 分享界面显示为MODEL分享 */
    public static final int SHAREPAGEMODEL = 1;
    /** 分享界面显示为POSTS分享 */
    public static final int SHAREPAGEPOSTS = 3;
    
    /**
     * Title given to each share type except WeChat Moments, which uses the share text as its
     * title.
     */
    private static final String shareTitle = "动享国 - 享受运动,成为最佳";
    
    /**
     * One controller for the whole app process: each setter below overwrites its content and
     * media, so the latest setup before doAuthority is what gets posted.
     */
    public static final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    
    
    /**
     * 分享到第三方平台
     * @param context   上下文
     * @param sUrl      分享的url
     * @param sImageUrl 分享的图片url
     * @param content   分享的文字内容
     * @param iShareTo  分享到的平台
     * @param orcl  分享的回调接口
     */
    public static void shareToPlatform(final Context context, final String sUrl, String sImageUrl, String content, int iShareTo, final OnShareCompleteListener orcl)
    {
        /*
         * Model分享界面显示的内容
         */
        if(iShareTo == SHARETOQZONE)
        {
            // Registers the QQ and QZone handlers; false means QQ is missing and a toast has
            // already been shown.
            if(addQQQZonePlatform(context) == true)
            {
                setQQZoneShareContent(context, sUrl, sImageUrl, content);
                // Content must be stored before authorization, since the posting step reads it
                // from mController.
                doAuthority(context, SHARE_MEDIA.QZONE, orcl);
            }
            else
            {
                if(orcl != null)
                {
                    // A missing client ends the share here; no authorization is attempted.
                    orcl.onCancel();
                }
            }
            
        }
        else if(iShareTo == SHARETOWXCIRCLE)
        {
            // Registers both WeChat handlers; false means WeChat is missing and a toast was shown.
            if(addWXPlatform(context) == true)
            {
                setWXCircleShareContent(context, sUrl, sImageUrl, content);
                // The Moments share uses the WEIXIN_CIRCLE media, whose handler addWXPlatform
                // marked with setToCircle.
                doAuthority(context, SHARE_MEDIA.WEIXIN_CIRCLE, orcl);
            }
            else
            {
                if(orcl != null)
                {
                    orcl.onCancel();
                }
            }
        }
        
        else if(iShareTo == SHARETOSINA)
        {
            // No installation check for Sina: the content setter also installs the Sina SSO
            // handler, and authorization always starts.
            setSinaShareContent(context, sUrl, sImageUrl, content);
            doAuthority(context, SHARE_MEDIA.SINA, orcl);
        }
        
        /*
         * POST分享界面显示的内容
         */
        else if(iShareTo == SHARETOQQ)
        {
            // Authorization goes ahead only when the QQ client is installed. Without the
            // client, a toast is shown and the share is cancelled.
            addQQPlatform(context);
            // addQQPlatform returns nothing, so installation is asked again with a new handler.
            if(isQQClientInstalled(context))
            {
                setQQShareContent(context, sUrl, sImageUrl, content);
                doAuthority(context, SHARE_MEDIA.QQ, orcl);
            }
            else
            {
                if(orcl != null)
                {
                    orcl.onCancel();
                }
            }
        }
        
        else if(iShareTo == SHARETOWX)
        {
            if(addWXPlatform(context) == true)
            {
                setWXShareContent(context, sUrl, sImageUrl, content);
                doAuthority(context, SHARE_MEDIA.WEIXIN, orcl);
            }
            else
            {
                if(orcl != null)
                {
                    orcl.onCancel();
                }
            }
        }
        
        // Runs after every branch, including an unknown iShareTo code that matches none and shares
        // nothing.
        mController.getConfig().closeToast();
    }
    
    /**
     * 设置分享的图片 微信
     * 
     * @param context
     * @param sharePageUrl
     *            分享的url
     * @param shareImageUrl
     *            分享的图片的url
     * @param shareContent
     *            分享的文字内容
     */
    private static void setWXShareContent(final Context context, final String sharePageUrl, String shareImageUrl, String shareContent)
    {
        // The image URL is wrapped as a UMImage; the page URL is set as the share's target link.
        UMImage umImage = new UMImage(context, shareImageUrl);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        weixinContent.setTargetUrl(sharePageUrl);
        weixinContent.setShareImage(umImage);
        // Stores the controller's plain text as the share text, a newline, then the page URL; each
        // platform setter uses this same form.
        mController.setShareContent(shareContent + "\n" + sharePageUrl);
        mController.setShareMedia(weixinContent);
    }

    /**
     * 设置分享的图片 微信朋友圈
     * 
     * @param context
     * @param sharePageUrl
     *            分享的url
     * @param shareImageUrl
     *            分享的图片的url
     * @param shareContent
     *            分享的文字内容
     */
    private static void setWXCircleShareContent(final Context context, final String sharePageUrl, String shareImageUrl, String shareContent)
    {
        UMImage umImage = new UMImage(context, shareImageUrl);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        // Moments uses the share text, not shareTitle, as its title.
        circleMedia.setTitle(shareContent);
        circleMedia.setShareImage(umImage);
        circleMedia.setTargetUrl(sharePageUrl);
        
        mController.setShareContent(shareContent + "\n" + sharePageUrl);
        // setShareMedia replaces whatever media an earlier share left on the shared controller.
        mController.setShareMedia(circleMedia);
    }
    
    /**
     * 设置分享的图片 qq空间
     * 
     * @param context
     * @param sharePageUrl
     *            分享的url
     * @param shareImageUrl
     *            分享的图片的url
     * @param shareContent
     *            分享的文字内容
     */
    private static void setQQZoneShareContent(final Context context, final String sharePageUrl, String shareImageUrl, String shareContent)
    {
        UMImage umImage = new UMImage(context, shareImageUrl);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(sharePageUrl);
        qzone.setTitle(shareTitle);
        qzone.setShareImage(umImage);

        mController.setShareContent(shareContent + "\n" + sharePageUrl);
        mController.setShareMedia(qzone);
    }
    
    /**
     * 设置分享的图片  qq app
     * @param context
     * @param sharePageUrl
     *            分享的url
     * @param shareImageUrl
     *            分享的图片的url
     * @param shareContent
     *            分享的文字内容
     */
    private static void setQQShareContent(final Context context, final String sharePageUrl, String shareImageUrl, String shareContent)
    {
        UMImage localImage = new UMImage(context, shareImageUrl);
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTargetUrl(sharePageUrl);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareImage(localImage);

        mController.setShareContent(shareContent + "\n" + sharePageUrl);
        mController.setShareMedia(qqShareContent);
    }
    
    /**
     * 设置 新浪微博分享内容
     * @param context
     * @param sharePageUrl
     *            分享的url
     * @param shareImageUrl
     *            分享的图片的url
     * @param shareContent
     *            分享的文字内容
     */
    private static void setSinaShareContent(final Context context, final String sharePageUrl, String shareImageUrl, String shareContent)
    {
        UMImage localImage = new UMImage(context, shareImageUrl);
        SinaShareContent sinaShareContent = new SinaShareContent();
        
        // The Sina SSO handler is set on the controller config each time Sina content is prepared,
        // before authorization starts.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        sinaShareContent.setTitle(shareTitle);
        // Weibo content carries the URL inside its text as well as in the target URL.
        sinaShareContent.setShareContent(shareContent + "\n" + sharePageUrl);
        sinaShareContent.setTargetUrl(sharePageUrl);
        sinaShareContent.setShareImage(localImage);

        //文字和链接
        mController.setShareContent(shareContent + "\n" + sharePageUrl);
        mController.setShareMedia(sinaShareContent);
    }
    
    
    /**
     * 授权第三方平台
     * 注意：在授权之后才能分享成功，所以我们在集成sdk的时候授权和分享的顺序为：
     * 1) 点击某个分享到的平台，判断app是否安装，并添加该平台的配置 2）然后跳转到授权页面
     * 3）完成授权，然后在doOauthVerify方法里面调用了directShare方法，完成分享动作。
     * @param platform 分享的平台
     */
    private static void doAuthority(final Context context, final SHARE_MEDIA platform, final OnShareCompleteListener orcl)
    {
        
        // The authorization result decides the flow: completion posts the stored content, while
        // error and cancel show a toast and forward to the listener.
        mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener()
        {
            
            @Override
            public void onStart(SHARE_MEDIA arg0)
            {
                // Every listener call is guarded, so orcl may be null.
                if (orcl != null)
                {
                    orcl.onStart();
                }
            }
            
            @Override
            public void onError(SocializeException arg0, SHARE_MEDIA arg1)
            {
                // Shows a toast and then notifies the listener; no post is attempted.
                UiUtils.showToast(context, "授权错误");
                if (orcl != null)
                {
                    orcl.onError();
                }
            }
            
            @Override
            public void onComplete(Bundle arg0, SHARE_MEDIA arg1)
            {
                //分享
                SharePlatform.directShare(context, platform, orcl);
                // This fires once authorization completes, whatever the post result, so a post
                // that fails may also send onCancel to the same listener.
                if (orcl != null)
                {
                    orcl.onComplete();
                }
            }
            
            @Override
            public void onCancel(SHARE_MEDIA arg0)
            {
                // A cancelled authorization is reported the same way as a missing client.
                UiUtils.showToast(context, "授权取消");
                if (orcl != null)
                {
                    orcl.onCancel();
                }
            }
        });
    }
    
    /**
     * Posts the content already stored on mController to one platform and reports back by status
     * code.
     */
    private static void directShare(final Context context, SHARE_MEDIA mPlatform, final OnShareCompleteListener orcl)
    {
        mController.directShare(context, mPlatform, new SocializeListeners.SnsPostListener()
        {
            @Override
            public void onStart()
            {
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
            {
                // Only code 200 counts as success; any other code goes to the listener as
                // onCancel.
                if(eCode == 200)
                {
                    // Success toasts exist only for QZone, WeChat Moments and Sina; QQ and WeChat
                    // friend shares succeed silently.
                    if(platform == SHARE_MEDIA.QZONE)
                    {
                        UiUtils.showToast(context, "分享到QQ空间成功");
                    }
                    else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                    {
                        UiUtils.showToast(context, "分享到微信朋友圈成功");
                    }
                    else if(platform == SHARE_MEDIA.SINA)
                    {
                        UiUtils.showToast(context, "分享到新浪微博成功");
                    }
                }
                else 
                {
                    if(orcl != null)
                    {
                        orcl.onCancel();
                    }
                }
            }
            });
    }
    
    /**
     * Registers the WeChat friend and Moments handlers when the client is installed and returns
     * true; otherwise it shows a toast and returns false.
     */
    private static boolean addWXPlatform(Context context)
    {
        // 微信分享
        String appId = "WX_APP_ID_PLACEHOLDER";
        String appSecret = "WX_APP_SECRET_PLACEHOLDER";

        // The app id and secret are shared by both WeChat handlers created here.
        UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
        // 判断是否安装微信
        if (wxHandler.isClientInstalled()) {
            // 添加微信好友平台
            wxHandler.addToSocialSDK();
            // 添加微信朋友圈，需要在微信好友平台的基础上添加
            UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
            // This second handler is marked for Moments and is added after the friend handler.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
            return true;
        } else {
            UiUtils.showToast(context, "请安装微信");
        }
        
        return false;
    }
    
    private static void addQQPlatform(Context context)
    {
        // 添加qq平台
        String qqId = "QQ_APP_ID_PLACEHOLDER";
        String qqKey = "QQ_APP_KEY_PLACEHOLDER";
        // The context is cast to Activity, so callers must pass an Activity.
        UMQQSsoHandler qqHandler = new UMQQSsoHandler((Activity) context, qqId, qqKey);
        if (qqHandler.isClientInstalled()) {
            qqHandler.addToSocialSDK();
        } else {
            UiUtils.showToast(context, "请安装手机QQ");
        }
    }
    
    private static boolean isQQClientInstalled(Context context)
    {
        // Only asks whether QQ is installed; it registers nothing.
        return new UMQQSsoHandler((Activity) context, "QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER").isClientInstalled();
    }
    
    private static boolean addQQQZonePlatform(Context context)
    {
        // 添加qq平台
        String qqId = "QQ_APP_ID_PLACEHOLDER";
        String qqKey = "QQ_APP_KEY_PLACEHOLDER";
        // QZone is registered only together with QQ, using the same id and key.
        UMQQSsoHandler qqHandler = new UMQQSsoHandler((Activity) context, qqId, qqKey);
        if (qqHandler.isClientInstalled()) {
            qqHandler.addToSocialSDK();
            
            // 添加qq空间
            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
                    (Activity) context, qqId, qqKey);
            qZoneSsoHandler.addToSocialSDK();
            
            return true;
        } else {
            UiUtils.showToast(context, "请安装手机QQ");
        }
        
        // Reached only when QQ is missing, after the toast.
        return false;
    }
    
    /**
     * 分享完毕的回调接口
     */
    public interface OnShareCompleteListener
    {
        /**
         * Called when authorization starts.
         */
        void onStart();
        
        /**
         * Called only for an authorization error, not for a failed post.
         */
        void onError();
        
        /**
         * Called for a missing client, a cancelled authorization or a post whose code is not 200.
         */
        void onCancel();
        
        /**
         * Called when authorization completes, whatever the post result.
         */
        void onComplete();
    }
}
