package com.talrera.wetool.main;

import com.talrera.wetool.usercenter.login.WebViewActivity;

/**
 * The web page opened with the extra "url" (a banner's page).
 */
public class WebActivity extends WebViewActivity {
}
