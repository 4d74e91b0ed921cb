/*
 * Exposes native actions to JavaScript running in a WebView. Every call works through the context
 * passed in at construction, so close only has an effect when that context is an Activity. Login
 * questions and credentials come from SessionManager. @Keep keeps the class and its method names
 * through code shrinking, because the page calls them by name.
 */
package com.ralrevik.delivery.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.ui.login.LoginActivity;

/***
 * 原生提供给JS调用方法
 */
@Keep
public class JsInteraction {

    private Context mContext;
    private String shareImageUrl;
    private String shareContent;
    private String shareTitle;

    public JsInteraction(Context context) {
        this.mContext = context;      }

    /**
     * Opens the URL in a new WebActivity, started from the same context.
     */
    @JavascriptInterface
    public void openUrl(String url){
        WebActivity.Companion.start(mContext, url);
    }

    @JavascriptInterface
    public void close(){
        // Outside an Activity context the call does nothing.
        if(mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @JavascriptInterface
    public void share(String shareTitle, String shareContent, String shareImageUrl){
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        // With an image URL, the text becomes the content, a newline, then the URL; an empty or
        // null URL leaves the content as it is.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareImageUrl) ? shareContent : shareContent + "\n" + shareImageUrl);
        mContext.startActivity(Intent.createChooser(intent, shareTitle));
    }

    @JavascriptInterface
    public void toastMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public boolean isLoggedIn() {
        return SessionManager.instance.isLoggedIn();
    }

    @JavascriptInterface
    public void nativeLogin() {
        // Returns before the login is finished and reports nothing back, so the page has to call
        // isLoggedIn again to learn the result.
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
    }

    @JavascriptInterface
    public String getUserInfo() {
        LoginResult result = SessionManager.instance.getLoginResult();
        if (result == null) {
            // logged out: the empty values of a blank login result
            result = new LoginResult();
        }
        // StringBuilder appends a null as the text null, so a missing value reaches the page as
        // the quoted string "null", not as JSON null.
        String appSecret = result.getAppSecret();
        String access_token = result.getAccess_token();
        String userId = result.getUserId();
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"appSecret\":\"");
        builder.append(appSecret);
        builder.append("\",\"access_token\":\"");
        builder.append(access_token);
        builder.append("\",\"userId\":\"");
        builder.append(userId);
        builder.append("\"}");
        return builder.toString();
    }


}
