// Stand-in for umeng share's SHARE_MEDIA: only what this app calls.
package com.umeng.socialize.bean;

/** Share platforms, with the name shown on the share board. */
public enum SHARE_MEDIA {
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
