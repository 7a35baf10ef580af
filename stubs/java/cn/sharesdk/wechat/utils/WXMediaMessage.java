// Stand-in for ShareSDK's WeChat WXMediaMessage (not served by any registry): the message WeChat
// hands to WechatHandlerActivity; the app only names the type.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
