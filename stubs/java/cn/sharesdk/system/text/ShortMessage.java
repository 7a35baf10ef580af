// Stand-in for ShareSDK's ShortMessage platform (sign-in and share service, not served by any registry).
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }
}
