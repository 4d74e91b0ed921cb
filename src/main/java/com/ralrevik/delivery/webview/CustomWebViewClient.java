/*
 * Logs WebView page-load events through Timber and asks the user about TLS certificate errors.
 * Each logging override records the URL and then falls through to the default behaviour, so
 * loading itself is unchanged; the SSL handler builds an alert on the context given to the
 * constructor.
 */
package com.ralrevik.delivery.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrevik.delivery.R;

import timber.log.Timber;

public class  CustomWebViewClient extends WebViewClient {

    private Context context;

    public CustomWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Timber.d("onPageFinished->%s", url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Timber.d("onPageStarted->%s", url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Timber.d("onReceivedError->%s", failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.d("shouldOverrideUrlLoading->%s", url);
        // Returning the default result leaves the WebView to load the URL itself rather than
        // handing it to another app.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * The context must be able to show a dialog, such as an activity. Both buttons cancel the
     * handler, so a page with an invalid certificate is not loaded whichever button is pressed.
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
