// Stand-in for the Umeng share SDK: the channels a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS, WEIXIN, WEIXIN_CIRCLE
}
