/*
 * Acts as the launch screen and decides which screen the app opens next. onCreate closes a
 * repeated launcher start and sets up the window. It then initializes the app, starts the push
 * token registration and subscribes to a Boolean stream for the location and storage permission
 * names. Any Boolean result leads to navigateNext, which sends a logged-in rider on by profile
 * review status and anyone else to login. An error on that stream goes straight to login. The
 * RiderService comes from Koin through RiderServiceInitializer, and it is only built when the push
 * token callback first calls getRiderService.
 */
package com.ralrevik.delivery.ui.splash;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralrevik.delivery.RalreVikApp;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.base.activity.BaseActivity;
import com.ralrevik.delivery.common.ProfileReviewer;
import com.ralrevik.delivery.http.api.RiderService;
import com.ralrevik.delivery.service.location.LocationTracker;
import com.ralrevik.delivery.ui.login.LoginActivity;
import com.ralrevik.delivery.ui.profile.ProfileActivity;
import com.ralrevik.delivery.ui.profile.RegisterSuccessActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.koin.a.f.b_2;

public final class SplashActivity extends BaseActivity {
   /**
    * Holds the KProperty for riderService, which getRiderService reads as element 0, although the
    * value itself always comes from riderServiceLazy.
    */
   static final KProperty[] propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplashActivity.class), "riderService", "getRiderService()Lcom/ralrevik/delivery/http/api/RiderService;"))};
   private HashMap _$_findViewCache;
   /**
    * Kotlin's lazy runs RiderServiceInitializer on the first getValue and then returns that same
    * RiderService on every later call.
    */
   private final Lazy riderServiceLazy;

   /**
    * Passes the activity as ComponentCallbacks, an empty name, a null qualifier and the parameters
    * function that RiderServiceInitializer hands to the Koin lookup.
    */
   public SplashActivity() {
      b_2 qualifier = (b_2)null;
      Function0 parameters = org.koin.a.c.b_2.a();
      this.riderServiceLazy = LazyKt.lazy(new RiderServiceInitializer(this, "", qualifier, parameters));
   }

   /**
    * Called from both the granted and the denied permission branches, so permission denial never
    * blocks navigation.
    */
   private final void navigateNext() {
      if (SessionManager.instance.isLoggedIn()) {
         // loadProfile answers through this callback, so the activity starts the next screen and
         // finishes only once a review status arrives.
         ProfileReviewer.instance.loadProfile((ProfileReviewer.ReviewResultListener)(new ProfileReviewer.ReviewResultListener() {
            @Override
            public void onResult(ProfileReviewer.ReviewResultListener.ReviewStatus checkResult) {
               Intrinsics.checkParameterIsNotNull(checkResult, "checkResult");
               switch(checkResult){
               case STEP:
                  SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, ProfileActivity.class));
                  break;
               case PENDING:
                  SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, RegisterSuccessActivity.class));
                  break;
               case PASS:
                  SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, MainActivity.class));
                  break;
               // ERROR and UNKNOWN log out before opening login, so SessionManager stops reporting
               // a login for the next launch.
               case ERROR:
                  ToastUtils.showLong(R.string.check_rider_status_failed);
                  SessionManager.instance.logout();
                  SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, LoginActivity.class));
                  break;
               case UNKNOWN:
                  ToastUtils.showLong(R.string.check_rider_status_unknown);
                  SessionManager.instance.logout();
                  SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, LoginActivity.class));
                  break;
               // FAILED sends the rider back to ProfileActivity without logging out, with a short
               // toast instead of a long one.
               case FAILED:
                  ToastUtils.showShort(R.string.check_rider_status_not_pass);
                  SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, ProfileActivity.class));
               }

               // Runs after the switch for every status, removing the splash screen from the back
               // stack.
               SplashActivity.this.finish();
            }
         }));
      } else {
         // Not logged in: no profile lookup, straight to login.
         this.startActivity(new Intent((Context)this, LoginActivity.class));
         this.finish();
      }

   }

   /**
    * The first call here triggers the Koin lookup.
    */
   private final RiderService getRiderService() {
      Lazy lazy = this.riderServiceLazy;
      KProperty property = propertyDelegates[0];
      return (RiderService)lazy.getValue();
   }

   private final void registerPushToken() {
      FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(firebaseInstanceId, "FirebaseInstanceId.getInstance()");
      // The listener runs asynchronously, after registerPushToken has already returned and
      // onCreate has moved on.
      firebaseInstanceId.getInstanceId().addOnCompleteListener((OnCompleteListener)(new OnCompleteListener() {
         @Override
         public final void onComplete(Task task) {
            Intrinsics.checkParameterIsNotNull(task, "task");
            if (task.isSuccessful()) {
               InstanceIdResult result = (InstanceIdResult)task.getResult();
               String token;
               // A null result leaves token null, which skips the upload below.
               if (result != null) {
                  token = result.a();
               } else {
                  token = null;
               }

               // Only a logged-in rider sends the push token to the server
               if (SessionManager.instance.isLoggedIn() && token != null) {
                  // The upload needs both a login and a token. Its result is ignored by
                  // NoOpConsumer, and its error goes to ErrorConsumer.
                  SplashActivity.this.getRiderService().saveFcmToken(token).subscribe((Consumer)NoOpConsumer.instance, (Consumer)ErrorConsumer.instance);
               }
            }

         }
      }));
      // Runs right after the listener is attached, without waiting for the token lookup to finish.
      FirebaseMessaging.a().a("rider");
   }

   /**
    * Builds the map on first use. A miss calls findViewById and stores the result; a stored null
    * reads back as a miss, so that id is looked up again next time.
    */
   public View _$_findCachedViewById(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   @Override
   @SuppressLint({"CheckResult"})
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Launched again from the launcher while the app already runs: just close
      if (!this.isTaskRoot()) {
         Intent intent = this.getIntent();
         Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
         String action = intent.getAction();
         // Finishes only when the intent has both the launcher category and the MAIN action; any
         // other intent reaching a non-root instance carries on.
         if (intent.hasCategory("android.intent.category.LAUNCHER") && action != null && Intrinsics.areEqual(action, "android.intent.action.MAIN")) {
            this.finish();
            return;
         }
      }

      this.requestWindowFeature(1);
      // Lets the splash content extend beyond the normal window bounds.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      this.setContentView(R.layout.activity_splash);
      // Initialization runs before the push token registration and the permission subscription
      // that follow.
      RalreVikApp.companion.getInstance().initialize();
      this.registerPushToken();
      (new RxPermissions((FragmentActivity)this)).b("android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe((Consumer)(new Consumer() {
         public final void onPermissionResult(Boolean granted) {
            Intrinsics.checkExpressionValueIsNotNull(granted, "granted");
            if (granted) {
               SplashActivity.this.navigateNext();
               // Tracking starts only when the result is true, and only after navigation has
               // begun.
               LocationTracker.INSTANCE.startTracking();
            } else {
               SplashActivity.this.navigateNext();
               // The toast shows after navigation has started, so it can appear over the next
               // screen.
               ToastUtils.showShort("Location permission denied!", new Object[0]);
            }

         }

         @Override
         public void accept(Object o) {
            onPermissionResult((Boolean)o);
         }
      }), (Consumer)(new Consumer() {
         public final void onError(Throwable error) {
            // A stream error goes to login whether or not a session exists.
            SplashActivity.this.startActivity(new Intent((Context)SplashActivity.this, LoginActivity.class));
            SplashActivity.this.finish();
         }

         @Override
         public void accept(Object o) {
            onError((Throwable)o);
         }
      }));
   }
}
