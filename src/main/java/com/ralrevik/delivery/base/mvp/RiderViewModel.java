package com.ralrevik.delivery.base.mvp;

import a.d.b.i;

import androidx.lifecycle.l;

import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.entities.CenterInfo;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.http.api.RiderApi;

import io.reactivex.a.b_2;
import io.reactivex.c.d_2;
import io.reactivex.j;

/**
 * Turns rider API calls into state events: each success posts one RiderState, and each failure
 * goes to the shared error stream.
 */
public final class RiderViewModel extends BaseViewModel {

    private final RiderApi riderService;

    /**
     * Every RiderState is posted wrapped in a ConsumableEvent, so observers receive the wrapper,
     * never the bare state.
     */
    private final l<ConsumableEvent<RiderState>> state = new l();

    public RiderViewModel(RiderApi riderService) {
        super();
        i.b(riderService, "riderService");

        this.riderService = riderService;
    }

    /**
     * Success posts the CodeSent singleton, and the response value itself is ignored.
     */
    public final void sendCode(String mobile) {
        i.b(mobile, "mobile");

        // Errors pass through ErrorWrapTransformer first, so postError receives them already
        // wrapped in WrappedException.
        b_2 disposable = riderService
                .sendVerificationCode(mobile)
                .a((j)new ErrorWrapTransformer())
                .a((d_2<Object>)new d_2<Object>() {
                    @Override
                    public final void accept(Object it) {
                        getState().a(new ConsumableEvent(RiderState.CodeSent.INSTANCE));
                    }
                }, (d_2)(new d_2() {
                    public final void handleError(Throwable it) {
                        RiderViewModel viewModel = RiderViewModel.this;
                        i.a(it, "it");
                        viewModel.postError(it);
                    }

                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable)value);
                    }
                }));

        // The subscription goes into the shared container, which BaseViewModel releases when the
        // view model is cleared.
        this.getDisposables().a(disposable);
    }

    /**
     * Success posts LoggedIn carrying the returned LoginResult, and failure goes to postError.
     */
    public final void login(String mobile, final String code) {
        i.b(mobile, "mobile");
        i.b(code, "code");

        b_2 disposable = this
                .riderService
                .loginWithCode(mobile, code)
                .a((j)new ErrorWrapTransformer<LoginResult>())
                .a((d_2)(new d_2() {
                    public final void onLoggedIn(LoginResult it) {
                        l stateLiveData = getState();
                        i.a(it, "it");
                        RiderState.LoggedIn loggedIn = new RiderState.LoggedIn(it);
                        stateLiveData.a(new ConsumableEvent((RiderState)loggedIn));
                    }

                    @Override
                    public void accept(Object value) {
                        this.onLoggedIn((LoginResult)value);
                    }
                }), (d_2)(new d_2() {
                    public final void handleError(Throwable it) {
                        RiderViewModel viewModel = RiderViewModel.this;
                        i.a(it, "it");
                        viewModel.postError(it);
                    }

                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable)value);
                    }
                }));

        this.getDisposables().a(disposable);
    }

    public final l<ConsumableEvent<RiderState>> getState() {
        return this.state;
    }

    /**
     * Takes no arguments; success posts CenterLoaded, and failure goes to postError like the other
     * calls.
     */
    public final void loadCenter() {
        b_2 disposable = this
                .riderService
                .getCenterInfo()
                .a((j)new ErrorWrapTransformer<CenterInfo>())
                .a((d_2)(new d_2() {
                    public final void onCenterLoaded(CenterInfo it) {
                        l stateLiveData = getState();
                        i.a(it, "it");
                        RiderState.CenterLoaded centerLoaded = new RiderState.CenterLoaded(it);
                        stateLiveData.a(new ConsumableEvent((RiderState)centerLoaded));
                    }

                    @Override
                    public void accept(Object value) {
                        this.onCenterLoaded((CenterInfo)value);
                    }
                }), (d_2)(new d_2() {
                    public final void handleError(Throwable it) {
                        RiderViewModel viewModel = RiderViewModel.this;
                        i.a(it, "it");
                        viewModel.postError(it);
                    }

                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable)value);
                    }
                }));

        this.getDisposables().a(disposable);
    }

}
