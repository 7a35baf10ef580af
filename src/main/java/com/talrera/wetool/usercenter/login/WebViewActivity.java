/*
 * Builds its layout in code: a vertical column with an optional centered title above a WebView
 * that fills the rest, then loads the url extra.
 */
package com.talrera.wetool.usercenter.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrera.wetool.main.BaseActivity;

/**
 * A web page: the extra "url", under the extra "title" when one is given. Links open in the page.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(this);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvTitle.setGravity(Gravity.CENTER);
            // 12 dp in pixels; at density 2.0 that is 24 px on each side.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tvTitle.setPadding(pad, pad, pad, pad);
            root.addView(tvTitle);
        }
        WebView webView = new WebView(this);
        // Any WebViewClient keeps clicked links inside this WebView rather than passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height left under the title, or the
        // whole screen when there is no title.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
