/*
 * Fragment base that inflates and holds a root view, and turns throwables into user-facing text
 * shown as short toasts. onCreateView picks the layout, stores the result in rootView and returns
 * it, so getRootView works only from then on. getErrorMessage chooses between the exception's own
 * message, an ErrorMapper category text and the generic text.
 */
package com.ralrevik.delivery.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.BaseFragment;
import com.ralrevik.delivery.exception.ApiException;
import com.ralrevik.delivery.common.ErrorMapper;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * The root view comes from getLayoutRes, or from fragment_base when that is 0.
 */
public abstract class RootViewFragment extends BaseFragment {

    /**
     * Set to true once onCreate has run; nothing here resets it.
     */
    private boolean isCreated;
    public View rootView;
    private HashMap viewCache6;

    /**
     * Throws UninitializedPropertyAccessException under the name root if read before onCreateView
     * has stored a view.
     */
    public View getRootView() {
        View root = this.rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }

        return root;
    }

    public void setRootView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.rootView = view;
    }

    public int getLayoutRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view;
        if (getLayoutRes() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(this.getLayoutRes(), container, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(getLayoutRes(), container, false)");
        } else {
            view = inflater.inflate(R.layout.fragment_base, container, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…t_base, container, false)");
        }

        this.setRootView(view);
        return this.getRootView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.isHidden()) {
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Applies only when the fragment is already resumed; a visibility hint that arrives before
        // resume is left to the normal onResume call.
        if (isVisibleToUser && this.isResumed()) {
            this.onResume();
        }

    }

    public final void showThrowable(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        com.blankj.utilcode.util.ToastUtils.showShort(this.getErrorMessage(throwable), new Object[0]);
    }

    /**
     * Example: an ApiException with message "Invalid code" returns that text, while any other
     * throwable returns the string for the category ErrorMapper.mapError picks. A DEBUG-category
     * error with a null message falls through to that category's text.
     */
    public final String getErrorMessage(Throwable throwable) {
        if (throwable instanceof ApiException) {
            String message = throwable.getMessage();
            if (message == null) {
                message = this.getString(ErrorMapper.ErrorType.GENERIC.getText());
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(ExceptionUtil.ErrorType.GENERIC.text)");
            }

            return message;
        } else if (throwable != null) {
            String message;
            ErrorMapper.ErrorType errorType = ErrorMapper.INSTANCE.mapError(throwable);
            // Only the DEBUG category exposes the raw exception message, and only when that
            // message is non-null.
            if (errorType == ErrorMapper.ErrorType.DEBUG) {
                message = throwable.getMessage();
                if (message != null) {
                    return message;
                }
            }

            message = this.getString(errorType.getText());
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(errorType.text)");
            return message;
        } else {
            String message = this.getString(ErrorMapper.ErrorType.GENERIC.getText());
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(ExceptionUtil.ErrorType.GENERIC.text)");
            return message;
        }
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache6;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View findCachedView(int id) {
        // Before the view exists, null is returned and nothing is stored, so a call after
        // onCreateView searches again.
        if (this.viewCache6 == null) {
            this.viewCache6 = new HashMap();
        }

        HashMap cache = this.viewCache6;
        View view = (View)cache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
            cache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
