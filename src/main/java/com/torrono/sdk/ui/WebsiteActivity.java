/*
 * Opens the "url" intent extra in the layout's WebView with JavaScript enabled and
 * AdWebViewClient2 as its client.
 */
package com.torrono.sdk.ui;

import ad.reward.AdWebViewClient2;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torrono.sdk.R;

public class WebsiteActivity extends AppCompatActivity {

    public WebView webView;
    @Override
    public void onCreate(@Nullable Bundle saveInstance){
        super.onCreate(saveInstance);
        setContentView(R.layout.website_layout);
        webView=findViewById(R.id.flat_ad_webview);
        if(null!=webView){
            webView.setWebViewClient(new AdWebViewClient2(this));
            webView.getSettings().setJavaScriptEnabled(true);
            // When the extra is missing, an empty string is loaded instead.
            webView.loadUrl(null!=getIntent()&&null!=getIntent().getStringExtra("url")?getIntent().getStringExtra("url"):"");
        }
    }

}
