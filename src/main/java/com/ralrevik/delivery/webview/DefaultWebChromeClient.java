/*
 * Passes page titles to the hosting fragment's activity and opens a system content picker when a
 * page asks to choose a file. The fragment is used for the title and, when no activity is held, as
 * the target that starts the picker and receives its result.
 */
package com.ralrevik.delivery.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

public class DefaultWebChromeClient extends WebChromeClient {
    private ValueCallback<Uri> filePathCallback;
    private Activity activity;
    private Fragment fragment;
    private Context context;


    public DefaultWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles and a fragment detached from its activity are skipped, so the previous
        // title stays.
        if (!TextUtils.isEmpty(title) && fragment.getActivity() != null) {
            fragment.getActivity().setTitle(title);
        }
    }

    // Hidden WebChromeClient callback, kept so the WebView can still find it
    @Keep
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        this.filePathCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(acceptType);
        // The result comes back under request code 0, and the stored callback is where a picked
        // file must be delivered.
        int REQUEST_CODE_WEB_VIEW_FILE_CHOOSER = 0;
        if (activity != null) {
            this.activity.startActivityForResult(i, REQUEST_CODE_WEB_VIEW_FILE_CHOOSER);
        } else if (fragment != null) {
            this.fragment.startActivityForResult(i, REQUEST_CODE_WEB_VIEW_FILE_CHOOSER);
        }
    }
}
