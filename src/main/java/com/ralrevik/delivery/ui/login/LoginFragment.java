/*
 * Runs a login by phone number and one-time code. The send button asks the rider view model for a
 * code, and its CodeSent state starts a 60-second countdown; the codeSent flag blocks resending
 * until the timer finishes. The login button validates both fields and calls login. The LoggedIn
 * state saves the result, posts a pickup event and lets ProfileReviewer choose the next activity
 * before the host finishes, while UserLoaded saves the user info and opens MainActivity. Views are
 * looked up through a per-fragment id cache that onDestroyView empties.
 */
package com.ralrevik.delivery.ui.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.base.fragment.LoadingFragment;
import com.ralrevik.delivery.base.mvp.BaseViewModel;
import com.ralrevik.delivery.base.mvp.RiderState;
import com.ralrevik.delivery.base.mvp.RiderViewModel;
import com.ralrevik.delivery.common.FormValidator;
import com.ralrevik.delivery.common.ProfileReviewer;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.ui.profile.ProfileActivity;
import com.ralrevik.delivery.ui.profile.RegisterSuccessActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class LoginFragment extends LoadingFragment {
  /**
   * True from startCountdown until the timer's onFinish; while it is set, taps on the send button
   * are ignored.
   */
  private boolean codeSent;

  public static final Companion companion = new Companion(null);

  // Counts down the resend delay on the send button.
  private final CountDownTimer resendTimer = new CountDownTimer(60000L, 1000) {
    // Puts the send label back and clears codeSent, so the next send tap is accepted again.
    @Override
    public void onFinish() {
      TextView d = (TextView) LoginFragment.this.findCachedView(R.id.send_button);
      d.setText(R.string.send);
      LoginFragment.setCodeSent(LoginFragment.this, false);
    }

    // Shows the remaining whole seconds; integer division turns 59400 ms into 59, so the label
    // reads "59s".
    @Override
    public void onTick(long p1) {
      TextView d = (TextView) LoginFragment.this.findCachedView(R.id.send_button);
      Intrinsics.checkExpressionValueIsNotNull(d, "send_button");
      StringBuilder sb = new StringBuilder();
      sb.append(p1 / 1000);
      sb.append('s');
      d.setText((CharSequence) sb.toString());
    }
  };

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_login;
  }

  // Adds the login menu.
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Intrinsics.checkParameterIsNotNull(menu, "menu");
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.login, menu);
  }

  // Wires the input validators and the button listeners.
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // Each FormValidator watches the fields it is given and reports validity to its listener: the
    // send button follows the mobile field alone, and the login button follows both fields
    // together.
    new FormValidator(
        new FormValidator.Listener() {
          @Override public final void onValidityChanged(boolean isValid) {
            TextView d = (TextView) LoginFragment.this.findCachedView(R.id.send_button);
            Intrinsics.checkExpressionValueIsNotNull(d, "send_button");
            d.setEnabled(isValid);
          }
        },
        (EditText) findCachedView(R.id.edit_mobile));
    new FormValidator(
        new FormValidator.Listener() {
          @Override public final void onValidityChanged(boolean isValid) {
            Button d = (Button) LoginFragment.this.findCachedView(R.id.login_button);
            Intrinsics.checkExpressionValueIsNotNull(d, "login_button");
            d.setEnabled(isValid);
          }
        },
        (EditText) findCachedView(R.id.edit_mobile),
        (EditText) findCachedView(R.id.edit_code));
    ((TextView) findCachedView(R.id.send_button)).setOnClickListener(
        new View.OnClickListener() {
        @Override public final void onClick(View view) {
        // Ignores taps during the countdown, so no second code request goes out before onFinish.
        if (LoginFragment.isCodeSent(LoginFragment.this)) {
          return;
        }
        boolean hasValidMobile = LoginFragment.hasValidMobile(LoginFragment.this);
        // A matching number shows the loading dialog and requests a code; the dialog is hidden
        // later on CodeSent or in showError.
        if (hasValidMobile) {
          LoadingFragment.showLoadingDialog(LoginFragment.this, false, 1, null);
          RiderViewModel accountViewModel = LoginFragment.this.getAccountViewModel2();
          EditText d = (EditText) LoginFragment.this.findCachedView(R.id.edit_mobile);
          Intrinsics.checkExpressionValueIsNotNull(d, "edit_mobile");
          accountViewModel.sendCode(d.getText().toString());
        } else {
          ToastUtils.showShort(R.string.phone_number_input_error);
        }
      }
    });

    ((Button) findCachedView(R.id.login_button))
        .setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
          LoginFragment f = LoginFragment.this;
          EditText d = (EditText) f.findCachedView(R.id.edit_mobile);
          Intrinsics.checkExpressionValueIsNotNull(d, "edit_mobile");
          String s = d.getText().toString();
          EditText d2 = (EditText) LoginFragment.this.findCachedView(R.id.edit_code);
          Intrinsics.checkExpressionValueIsNotNull(d2, "edit_code");
          InputValidation inputValidation
              = LoginFragment.validateFor(f, s, d2.getText().toString());
          // INVALID_MOBILE takes precedence over INVALID_CODE because validateInput checks the
          // mobile first; only SUCCESS submits.
          switch (inputValidation) {
            case INVALID_MOBILE:
              ToastUtils.showShort(R.string.phone_number_input_error);
              return;
            case INVALID_CODE:
              ToastUtils.showShort(R.string.code_input_error);
              return;
            case SUCCESS:
              LoginFragment.submitFromButton(LoginFragment.this);
              return;
            default:
              return;
          }
        }
      });
  }

  @Override
  public RiderViewModel getAccountViewModelInstance() {
    return getAccountViewModel2();
  }

  /**
   * Returns the same view model typed as BaseViewModel; the cast fails at run time if the instance
   * does not extend it.
   */
  public BaseViewModel getBaseViewModel() {
    return (BaseViewModel) getAccountViewModelInstance();
  }

  @Override
  public void onStateChanged(RiderState state) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    // Hides the dialog shown by the send tap, starts the resend countdown, and moves focus to the
    // code field.
    if (state instanceof RiderState.CodeSent) {
      hideLoadingDialog();
      startCountdown();
      EditText text = (EditText) findCachedView(R.id.edit_code);
      text.requestFocus();
      return;
    }

    // onLoginSuccess handles its own navigation and finishing.
    if (state instanceof RiderState.LoggedIn) {
      onLoginSuccess(((RiderState.LoggedIn) state).getLoginResult());
      return;
    }

    // The user info is saved before MainActivity opens. The host is finished only when getActivity() returns
    // non-null.
    if (state instanceof RiderState.UserLoaded) {
      SessionManager.instance.saveUserInfo(((RiderState.UserLoaded) state).getUserInfo());
      Intent intent = new Intent((Context) LoginFragment.this.getActivity(), MainActivity.class);
      startActivity(intent);
      androidx.fragment.app.FragmentActivity activity = LoginFragment.this.getActivity();
      if (activity != null) {
        activity.finish();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  /**
   * Cached views belong to the view hierarchy that was just destroyed; clearing the cache forces
   * fresh lookups once the view is recreated.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Override
  public void showError(Throwable throwable) {
    Intrinsics.checkParameterIsNotNull(throwable, "throwable");
    super.showError(throwable);
    hideLoadingDialog();
  }

  // Closes the screen when the toolbar close item is chosen.
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkParameterIsNotNull(item, "item");
    // After finishing the host on toolbar_close, the base result is still returned rather than
    // true.
    if (item.getItemId() == R.id.toolbar_close) {
      androidx.fragment.app.FragmentActivity activity = LoginFragment.this.getActivity();
      if (activity != null) {
        activity.finish();
      }
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Stops the countdown so its callbacks no longer update views after the fragment is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    resendTimer.cancel();
  }

  public enum InputValidation {
    SUCCESS,
    INVALID_MOBILE,
    INVALID_CODE;
  }

  // The mobile number is checked as read from its input field.
  private final InputValidation validateInput(String mobile, String code) {
    // Checks the mobile first; an empty code then gives INVALID_CODE, and any non-empty code
    // passes, so "09123456789" with "1" is SUCCESS.
    boolean hasValidMobile = isMobileValid();
    if (!hasValidMobile) {
      return InputValidation.INVALID_MOBILE;
    } else if (code.length() == 0) {
      return InputValidation.INVALID_CODE;
    } else {
      return InputValidation.SUCCESS;
    }
  }

  /**
   * Appending the field text and "" yields a plain string; matches() needs the whole text to fit,
   * so "09123456789" passes while the same number with a trailing space fails.
   */
  private final boolean isMobileValid() {
    Pattern pattern = phonePattern;
    EditText d = (EditText) findCachedView(R.id.edit_mobile);
    Intrinsics.checkExpressionValueIsNotNull(d, "edit_mobile");
    StringBuilder sb = new StringBuilder();
    sb.append(d.getText());
    sb.append("");
    String s = sb.toString();
    return pattern.matcher(s).matches();
  }

  /**
   * Sets codeSent right after start, so the send button stays blocked for the whole 60 seconds.
   */
  private final void startCountdown() {
    resendTimer.start();
    codeSent = true;
  }

  private final void submitLogin() {
    // Reads both fields at submit time and passes them unchanged to the view model; the result
    // comes back through onStateChanged as LoggedIn or through showError.
    LoadingFragment.showLoadingDialog(this, false, 1, null);
    RiderViewModel accountViewModel = getAccountViewModel2();
    EditText d = (EditText) findCachedView(R.id.edit_mobile);
    Intrinsics.checkExpressionValueIsNotNull(d, "edit_mobile");
    String mobile = d.getText().toString();
    d = (EditText) findCachedView(R.id.edit_code);
    Intrinsics.checkExpressionValueIsNotNull(d, "edit_code");
    String code = d.getText().toString();
    accountViewModel.login(mobile, code);
  }

  private final void onLoginSuccess(LoginResult loginResult) {
    // Saves the login result first, then posts OrderEvent.Pickup on the default EventBus and asks
    // ProfileReviewer for the review status.
    SessionManager.instance.saveLoginResult(loginResult);

    org.greenrobot.eventbus.EventBus.getDefault().post(OrderEvent.Pickup.INSTANCE);
    ProfileReviewer.instance
        .loadProfile(new ProfileReviewer.ReviewResultListener() {
      @Override
      public void onResult(ProfileReviewer.ReviewResultListener.ReviewStatus checkResult) {
        Intrinsics.checkParameterIsNotNull(checkResult, "checkResult");
        Intent intent;
        // STEP opens ProfileActivity, PENDING opens RegisterSuccessActivity and PASS opens
        // MainActivity; ERROR and UNKNOWN only show a toast, and FAILED shows a toast and then
        // opens ProfileActivity.
        switch (checkResult) {
          case STEP:
            {
              intent = new Intent((Context) LoginFragment.this.getActivity(), ProfileActivity.class);
              startActivity(intent);

              break;
            }
          case PENDING:
            {
              intent = new Intent((Context) LoginFragment.this.getActivity(), RegisterSuccessActivity.class);
              startActivity(intent);

              break;
            }
          case PASS:
            {
              intent = new Intent((Context) LoginFragment.this.getActivity(), MainActivity.class);
              startActivity(intent);

              break;
            }
          case ERROR:
            {
              ToastUtils.showLong(R.string.check_rider_status_failed);

              break;
            }
          case UNKNOWN:
            {
              ToastUtils.showLong(R.string.check_rider_status_unknown);

              break;
            }
          case FAILED:
            {
              ToastUtils.showLong(R.string.check_rider_status_not_pass);
              intent = new Intent((Context) LoginFragment.this.getActivity(), ProfileActivity.class);
              startActivity(intent);

              break;
            }
          default:
            break;
        }

        // Every case breaks out to here, so the host is finished whatever the status, including
        // the toast-only ERROR and UNKNOWN cases.
        androidx.fragment.app.FragmentActivity activity = LoginFragment.this.getActivity();
        if (activity != null) {
          activity.finish();
        }
      }
    });
  }

  /**
   * Maps view ids to views; findCachedView creates it on first use.
   */
  private HashMap viewCache;

  @Override
  public void clearViewCache() {
    HashMap viewCache = this.viewCache;
    if (viewCache != null) viewCache.clear();
  }

  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(id);
    // When getView() yields null, this returns null and caches nothing, so a later call tries again.
    if (view == null) {
      View d = getView();
      if (d == null) {
        return null;
      }
      view = d.findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  /**
   * Assigned once, in the static initializer.
   */
  private static final Pattern phonePattern;

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  static {
    // Matches "09" followed by exactly nine digits, eleven characters in all.
    Pattern pattern = Pattern.compile("09\\d{9}");
    Intrinsics.checkExpressionValueIsNotNull(pattern, "Pattern.compile(\"09\\\\d{9}\")");
    phonePattern = pattern;
  }

  /**
   * These static helpers let the anonymous listener classes reach the fragment's private
   * validation, state and submit members.
   */
  public static final InputValidation validateFor(
      LoginFragment loginFragment,
      String mobile,
      String code) {
    return loginFragment.validateInput(mobile, code);
  }

  public static final void setCodeSent(LoginFragment fragment, boolean z) {
    fragment.codeSent = z;
  }

  public static final boolean isCodeSent(LoginFragment fragment) {
    boolean z = fragment.codeSent;
    return z;
  }

  public static final boolean hasValidMobile(LoginFragment loginFragment) {
    return loginFragment.isMobileValid();
  }

  public static final void submitFromButton(LoginFragment loginFragment) {
    loginFragment.submitLogin();
  }
}
