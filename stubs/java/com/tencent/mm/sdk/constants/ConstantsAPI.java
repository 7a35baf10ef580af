// Stand-in for the old WeChat SDK's ConstantsAPI (not served by any registry): the command types
// of requests and responses.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
