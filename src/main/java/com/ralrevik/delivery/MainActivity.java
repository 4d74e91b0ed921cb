/*
 * Hosts the rider's main screen: a bottom bar of three tabs, a side drawer, and reactions to order
 * events from EventBus. onCreate sets the layout, starts location tracking, sends the push token,
 * fills the drawer header with the logged-in mobile number and wires both navigation views.
 * onDestroy undoes the EventBus registration and the tracking. Tab taps become indexes 0 to 2 for
 * fragNavigator, and a(int) turns those indexes into fragments. The current fragment is told about
 * selection, reselection and resume through StateCallbacks. The rider service and main handler
 * come lazily from the two injector classes, and views are looked up through an id cache.
 */
package com.ralrevik.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.base.activity.BaseActivity;
import com.ralrevik.delivery.dialog.MessageManager;
import com.ralrevik.delivery.entities.DialogMessage;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.http.api.RiderService;
import com.ralrevik.delivery.service.location.LocationTracker;
import com.ralrevik.delivery.ui.account.AccountFragment;
import com.ralrevik.delivery.ui.callback.PositionListener;
import com.ralrevik.delivery.ui.callback.StateCallbacks;
import com.ralrevik.delivery.ui.inprogress.InProgressFragment;
import com.ralrevik.delivery.ui.login.LoginActivity;
import com.ralrevik.delivery.ui.pickup.PickupFragment;
import com.ralrevik.delivery.ui.settings.MoreSettingsActivity;
import com.ralrevik.delivery.webview.WebActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.koin.a.f.b_2;

public final class MainActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemReselectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener, PositionListener, com.ncapdevi.fragnav.a_2.c_2 {

    /**
     * Kotlin property metadata for the two lazy members: index 0 describes riderService and index
     * 1 describes mainHandler, the order the two getters index into.
     */
    static final KProperty[] $$delegatedProperties;
    final private Lazy riderServiceLazy;
    final private Lazy mainHandlerLazy;
    /**
     * Time the last login screen was opened for a Delivered event; starting at 0 lets the first
     * event through, since the current time is far more than 1000 ms past 0.
     */
    private long lastLoginPromptTime;
    private HashMap viewCache3;
    static {
        $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainActivity.class), "riderService", "getRiderService()Lcom/ralrevik/delivery/http/api/RiderService;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainActivity.class), "mainHandler", "getMainHandler()Landroid/os/Handler;"))};
    }

    /**
     * Created at construction with this activity's fragment manager and the main_fragment_content
     * container. Tab indexes and the saved-state bundle are handed to it in
     * onNavigationItemSelected, onCreate and onSaveInstanceState.
     */
    private final com.ncapdevi.fragnav.a_2 fragNavigator
            = new com.ncapdevi.fragnav.a_2(getSupportFragmentManager(), R.id.main_fragment_content);


    /**
     * Neither injector runs here: LazyKt.lazy only stores it, and the lookup happens on the first
     * call of getRiderService or getMainHandler.
     */
    public MainActivity() {
        b_2 qualifier = null;
        Function0<org.koin.a.c.a_2> parameters = org.koin.a.c.b_2.a();
        this.riderServiceLazy = LazyKt.lazy(new RiderServiceInjector(MainActivity.this, "", qualifier, parameters));
        parameters = org.koin.a.c.b_2.a();
        this.mainHandlerLazy = LazyKt.lazy(new MainHandlerInjector(MainActivity.this, "", qualifier, parameters));
    }

    /**
     * Returns 3, the number of cases a(int) distinguishes: 0, 1 and everything else.
     */
    @Override
    public int a() {
        return 3;
    }

    /**
     * Builds a new fragment on each call: 0 gives PickupFragment, 1 gives InProgressFragment, and
     * any other value, 2 or a negative, gives AccountFragment. These are the indexes
     * onNavigationItemSelected passes for the order list, in-progress and profile tabs.
     */
    @Override
    public Fragment a(int index) {
        Fragment switchResult;
        switch(index) {
            case 0:
                switchResult = new PickupFragment();
                break;
            case 1:
                switchResult = new InProgressFragment();
                break;
            default:
                switchResult = new AccountFragment();
        }
        return switchResult;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        // Tapping the tab that is already selected scrolls the shown fragment to the top if it
        // implements StateCallbacks; with no current fragment nothing happens.
        Fragment current = this.fragNavigator.a();
        if (current != null && current instanceof StateCallbacks) {
            ((StateCallbacks)current).scrollToTop();
        }

    }

    /**
     * Only the toolbar's menu button (hamburg) opens the drawer. The value 3 is Gravity.LEFT.
     */
    @Override
    public void onNavigationClick(int itemId) {
        if (itemId == R.id.hamburg) {
            DrawerLayout drawer = (DrawerLayout)this._$_findCachedViewById(R.id.drawer_layout);

            drawer.openDrawer(3);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each known tab id maps to its fragment index. An unknown id switches nothing but still
        // reaches the onSelected call below and returns true.
        switch(item.getItemId()) {
            case R.id.navigation_in_progress:
                this.fragNavigator.a(1, com.ncapdevi.fragnav.d_2.a.a().a(true).k());
            break;
            case R.id.navigation_order_list:
                this.fragNavigator.a(0, com.ncapdevi.fragnav.d_2.a.a().a(true).k());
            break;
            case R.id.navigation_profile:
                this.fragNavigator.a(2, com.ncapdevi.fragnav.d_2.a.a().a(true).k());
            break;
            default:

        }

        Fragment current = this.fragNavigator.a();
        if (current != null && current instanceof StateCallbacks) {
            ((StateCallbacks)current).onSelected();
        }

        // Returning true lets the bottom bar show the tapped item as selected.
        return true;
    }

    /**
     * Looks a view up once and then serves it from viewCache3. A null result is stored too, but
     * get returns null for it, so the next call asks findViewById again. A lookup made before
     * setContentView therefore does not stick.
     */
    public View _$_findCachedViewById(int viewId) {
        if(this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View view = (View)this.viewCache3.get(viewId);
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache3.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs for every fragment attached to this activity, including ones restored after
        // recreation, so restored pickup and in-progress fragments get this activity as their
        // listener just as new ones do.
        super.onAttachFragment(fragment);
        if(fragment instanceof PickupFragment) {
            ((PickupFragment)fragment).setButtonClickListener(this);
        } else if(fragment instanceof InProgressFragment) {
            ((InProgressFragment)fragment).setButtonListener(this);
        }
    }

    @Subscribe
    public final void onBusEvent(OrderEvent busEvent) {
        // Refresh selects the in-progress tab 50 ms later through the main handler.
        // setSelectedItemId fires onNavigationItemSelected, which switches to index 1, or fires
        // the reselection listener if that tab is already shown.
        if(busEvent instanceof OrderEvent.Refresh) {
            this.getMainHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BottomNavigationView navigation = (BottomNavigationView)MainActivity.this._$_findCachedViewById(R.id.navigation);
                    navigation.setSelectedItemId(R.id.navigation_in_progress);
                }
            }, 50L);
        } else if(busEvent instanceof OrderEvent.Delivered) {
            // Open the login screen at most once per second
            if(System.currentTimeMillis() - this.lastLoginPromptTime > 1000L) {
                this.lastLoginPromptTime = System.currentTimeMillis();
                this.startActivity(new Intent(this, LoginActivity.class));
            }
        } else if(busEvent instanceof OrderEvent.Pickup) {
            ToastUtils.showShort(R.string.welcome);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life and unregistered in onDestroy, so events stop
        // reaching a destroyed activity.
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.activity_main);
        // Tracking runs from here until onDestroy calls stopTracking.
        LocationTracker.INSTANCE.startTracking();
        this.registerPushToken();
        // Needs setContentView above. The drawer's first header view holds the username TextView.
        // It gets the session's mobile number, or an empty string when there is no login result or
        // no mobile.
        View usernameView = ((NavigationView)this._$_findCachedViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.username);
        TextView usernameText = (TextView)usernameView;
        LoginResult loginResult = SessionManager.instance.getLoginResult();
        if (loginResult != null) {
            String mobile = loginResult.getMobile();
            if (mobile != null) {
                usernameText.setText(mobile);
                ((BottomNavigationView)this._$_findCachedViewById(R.id.navigation)).setOnNavigationItemSelectedListener(this);
                ((BottomNavigationView)this._$_findCachedViewById(R.id.navigation)).setOnNavigationItemReselectedListener(this);
                this.fragNavigator.a(this);
                this.fragNavigator.a(2);
                com.ncapdevi.fragnav.a_2.a(this.fragNavigator, 0, savedInstanceState, 1, null);
                ((NavigationView)this._$_findCachedViewById(R.id.nav_view)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public final boolean onNavigationItemSelected(MenuItem item) {
                        // The drawer starts closing at once, and the chosen item is handled 257 ms
                        // later via the main handler. Returning true makes the drawer mark the
                        // item as selected.
                        DrawerLayout drawer = (DrawerLayout)MainActivity.this._$_findCachedViewById(R.id.drawer_layout);
                        drawer.closeDrawers();
                        MainActivity.this.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                MainActivity activity = MainActivity.this;
                                MenuItem selected = item;
                                activity.handleDrawerItem(selected);
                            }
                        }, 257L);
                        return true;
                    }
                });
                // Pending dialog messages are fetched on every creation, including recreation
                // after a configuration change.
                this.showDialogMessages();
                // Skips the fallback path below, which repeats this setup with an empty username.
                return;
            }
        }

        usernameText.setText("");
        ((BottomNavigationView)this._$_findCachedViewById(R.id.navigation)).setOnNavigationItemSelectedListener(this);
        ((BottomNavigationView)this._$_findCachedViewById(R.id.navigation)).setOnNavigationItemReselectedListener(this);
        this.fragNavigator.a(this);
        this.fragNavigator.a(2);
        com.ncapdevi.fragnav.a_2.a(this.fragNavigator, 0, savedInstanceState, 1, null);
        ((NavigationView)this._$_findCachedViewById(R.id.nav_view)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem item) {
                DrawerLayout drawer = (DrawerLayout)MainActivity.this._$_findCachedViewById(R.id.drawer_layout);
                drawer.closeDrawers();
                MainActivity.this.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MainActivity activity = MainActivity.this;
                        MenuItem selected = item;
                        activity.handleDrawerItem(selected);
                    }
                }, 257L);
                return true;
            }
        });
        this.showDialogMessages();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register and startTracking calls in onCreate.
        EventBus.getDefault().unregister(this);
        LocationTracker.INSTANCE.stopTracking();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Fragment current = this.fragNavigator.a();
        // Each return to the foreground refreshes the current fragment; instanceof is false for
        // null, so with no fragment nothing is called.
        if (current instanceof StateCallbacks) {
            ((StateCallbacks)current).onRefresh();
        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets fragNavigator add its state to outState, which comes back to onCreate as
        // savedInstanceState after recreation.
        this.fragNavigator.a(outState);
    }

    private final RiderService getRiderService() {
        Lazy lazy = this.riderServiceLazy;
        KProperty property = $$delegatedProperties[0];
        // The first call runs RiderServiceInjector; later calls return the same instance.
        return (RiderService)lazy.getValue();
    }
    private final Handler getMainHandler() {
        Lazy lazy = this.mainHandlerLazy;
        KProperty property = $$delegatedProperties[1];
        return (Handler)lazy.getValue();
    }
    private final void handleDrawerItem(MenuItem item) {
        // Four ids open fixed web pages in WebActivity. nav_more_settings ends the session, opens
        // login and finishes this activity so it leaves the back stack. nav_my_orders opens
        // MoreSettingsActivity, and any other id does nothing.
        switch(item.getItemId()) {
            case R.id.nav_contact_us:
                WebActivity.Companion.start(this, "https://files.example/file/app_user_contanct.html?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=1810626539&Signature=YOUR_SIGNATURE");
                break;
            case R.id.nav_faq:
                WebActivity.Companion.start(this, "https://files.example/file/app_faq.html?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=1810626522&Signature=YOUR_SIGNATURE");
                break;
            case R.id.nav_more_settings:
                SessionManager.instance.logout();
                this.startActivity(new Intent(this, LoginActivity.class));
                this.finish();
                break;
            case R.id.nav_my_orders:
                this.startActivity(new Intent(this, MoreSettingsActivity.class));
                break;
            case R.id.nav_privacy_agreement:
                WebActivity.Companion.start(this, "https://files.example/file/app_user_private.html?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=1810626588&Signature=YOUR_SIGNATURE");
                break;
            case R.id.nav_user_agreement:
                WebActivity.Companion.start(this, "https://files.example/file/app_user_protocol.html?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=1810626562&Signature=YOUR_SIGNATURE");
        }

    }
    private final void showDialogMessages() {
        MessageManager.instance.fetchMessages(new MessageManager.DialogMessageListener() {
            @Override
            public void onMessages(List<DialogMessage> messages) {
                // Each message, in list order, opens a dialog from its image and is then marked
                // read by its id; an empty list shows nothing.
                Iterator<DialogMessage> iterator = messages.iterator();

                while(iterator.hasNext()) {
                    DialogMessage msg = iterator.next();
                    MessageManager.instance.showUrlDialog(MainActivity.this, msg.getMessageImg());
                    MessageManager.instance.markMessageRead(msg.getId());
                }

            }
        });
    }
    private final void registerPushToken() {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        // The token arrives asynchronously, and login is checked when it arrives, not when this
        // method runs. A failed task, a missing result or a null token sends nothing.
        instanceId.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public final void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {

                } else {
                    InstanceIdResult result = task.getResult();
                    String token = result != null ? result.getToken() : null;
                    if (SessionManager.instance.isLoggedIn()) {
                        if (token != null) {
                            // The save result and any error both go to shared consumers that
                            // ignore them.
                            MainActivity.this.getRiderService().saveFcmToken(token).subscribe(TokenSavedConsumer.INSTANCE, TokenSaveErrorConsumer.INSTANCE);
                        }
                    }

                }
            }
        });
        // The topic subscription is made right away, whatever the token task's outcome or the
        // login state.
        FirebaseMessaging.getInstance().subscribeToTopic("rider");
    }
}
