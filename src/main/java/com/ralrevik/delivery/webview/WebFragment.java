/*
 * Hosts a WebView that loads either a URL or an HTML string from the fragment's arguments, and
 * exposes a small JavaScript bridge. onViewCreated finds the view, configures it and wipes
 * history, form data and cache; onActivityCreated then reads the arguments and starts loading,
 * URLs after a delay and HTML at once through loadHtml. onDestroy tears the WebView down and nulls
 * the field, which the delayed load checks before running.
 */
package com.ralrevik.delivery.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class WebFragment extends RootViewFragment {

    private String htmlContent;
    private WebView webView;
    private DefaultWebChromeClient chromeClient;

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        // Stopping, loading empty content and detaching from the parent before destroy ends page
        // activity so the view can be released; nulling the field makes a still-pending delayed
        // load do nothing.
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Empty hook run from onActivityCreated before the arguments are read.
     */
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("requestCode = [%d], resultCode = [%d], data = [%s]", requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.webView);
        configureWebView(webView);

        // Starting from empty history, form data and cache, with caching off, makes every load
        // fetch from the network.
        webView.clearHistory();//清除历史记录
        webView.clearFormData();//清除自动完成的填充的表单数据
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView(WebView webview) {
        // 屏蔽双击，使双击最大化或最小化失效
        webview.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return webView.getSettings().supportZoom() ? false : true;
                }
            };
            GestureDetector gestureDetector = new GestureDetector(getActivity(), gestureListener);

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return gestureDetector.onTouchEvent(e);
            }
        });
        webview.setNetworkAvailable(true);
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not saved in place; the URL is handed to whatever app opens it
                // through ACTION_VIEW.
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));

            }
        });

        chromeClient = new DefaultWebChromeClient(this);
        webview.setWebChromeClient(chromeClient);
        webview.setWebViewClient(new CustomWebViewClient(getActivity()));

        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(false);// 隐藏缩放按钮
        settings.setSupportZoom(false);// 不支持缩放

        settings.setUseWideViewPort(true);

        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);//localStorage是否可用
        settings.setLayoutAlgorithm(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.NORMAL);

        DisplayMetrics metrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false); // 隐藏缩放按钮
        } else {
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(webview);
            zoomButtonsController.getZoomControls().setVisibility(View.GONE);
        }
        // Screen density picks the default zoom: low maps to CLOSE, medium to MEDIUM, high to FAR,
        // and any other value, such as 320 dpi, keeps MEDIUM.
        int mDensity = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (mDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(zoomDensity);

        // These names are removed so no object registered under them stays reachable from page
        // script before the app's own bridges are added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Page script calls nativeApi.closeWindow() to close the host screen; two separate
        // JsInteraction instances are exposed as control and JsToNative.
        webView.addJavascriptInterface(new JsBridge(),"nativeApi");
        webView.addJavascriptInterface(new JsInteraction(getActivity()),"control");
        webView.addJavascriptInterface(new JsInteraction(getActivity()),"JsToNative");

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void loadUrlDelayed(final String url) {
        // The load runs 400 ms later on the view's thread; by then the fragment may be destroyed,
        // hence the null check.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                // An empty URL or about:blank falls back to the HTML string read from the
                // arguments, which loadHtml ignores if it is empty too.
                if (TextUtils.isEmpty(url) || TextUtils.equals("about:blank", url)) {
                    loadHtml(htmlContent);
                } else {
                    webView.loadUrl(url);
                }
            }
        }, 400);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();

        if (getArguments() != null) {
            String url = getArguments().getString("url");
            htmlContent = getArguments().getString("html_content");
            // A non-empty URL wins over HTML content; HTML alone is loaded without the delay.
            if (!TextUtils.isEmpty(url)) {
                loadUrlDelayed(url);
            } else if (!TextUtils.isEmpty(htmlContent)) {
                loadHtml(htmlContent);
            }
        }
    }

    public void loadHtml(String htmlContent) {
        if (TextUtils.isEmpty(htmlContent)) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();

        Pattern compile = Pattern.compile("src=\"(\\S+)\"");
        Matcher matcher = compile.matcher(htmlContent);
        String url;

        while (matcher.find()) {
            for (int i = 0; i < matcher.groupCount(); i++) {
                url = matcher.group(1);
                if (!URLUtil.isNetworkUrl(url)) {
                    // quoteReplacement keeps any $ or backslash in the path literal in the output.
                    matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(String.format("src=\"%s\"", resolveUrl(url))));
                }
            }
        }

        matcher.appendTail(stringBuffer);
        // With a null base URL, relative paths have no site to resolve against; resolveUrl returns
        // its input, so the rewritten text equals the original.
        webView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", "");
    }

    private String resolveUrl(String url) {
        return url;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getView() != null) {
            // Hiding the fragment also hides its root view, so a hidden WebView does not draw.
            getView().setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * closeWindow finishes the host activity when page script calls it, and does nothing once the
     * fragment is detached.
     */
    public class JsBridge implements  Serializable {
        @JavascriptInterface
        public void closeWindow() {
            if (getActivity() != null){
                getActivity().finish();
            }
        }
    }
}
