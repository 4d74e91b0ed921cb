/*
 * Drives rider verification, login and center loading over a RiderApi. Each public action starts
 * one request and wraps its errors with ErrorWrapTransformer. A success is posted as a RiderState
 * event on the state LiveData, and a failure goes to the inherited error channel through
 * postError. Every subscription joins the shared disposable set, so clearing the view model
 * cancels requests still in flight. No scheduler is set here, so the callback thread depends on
 * the RiderApi observables; postValue accepts any thread.
 */
package com.ralrevik.delivery.base.mvp;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.entities.CenterInfo;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.http.api.RiderApi;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableTransformer;

public final class RiderViewModel extends BaseViewModel {

    private final RiderApi riderService;

    /**
     * All three outcomes share this one LiveData, so observers branch on the RiderState subtype;
     * several posts before the main thread runs collapse to the last one.
     */
    private final MutableLiveData<ConsumableEvent<RiderState>> state = new MutableLiveData();

    public RiderViewModel(RiderApi riderService) {
        super();
        Intrinsics.checkParameterIsNotNull(riderService, "riderService");

        this.riderService = riderService;
    }

    /**
     * Requests a verification code for the number; the response content is ignored, and each item
     * emitted posts one CodeSent event.
     */
    public final void sendCode(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");

        Disposable disposable = riderService
                .sendVerificationCode(mobile)
                .compose((ObservableTransformer)new ErrorWrapTransformer())
                .subscribe((Consumer<Object>)new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) {
                        getState().postValue(new ConsumableEvent(RiderState.CodeSent.INSTANCE));
                    }
                }, (Consumer)(new Consumer() {
                    // Errors reach this point already wrapped as WrappedException by the
                    // transformer, and postError forwards them unchanged.
                    public final void handleError(Throwable it) {
                        RiderViewModel viewModel = RiderViewModel.this;
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        viewModel.postError(it);
                    }

                    @Override
                    public void accept(Object value) {
                        // The raw Consumer receives Object, so the value is cast to Throwable
                        // before handling.
                        this.handleError((Throwable)value);
                    }
                }));

        // Registering the subscription lets onCleared dispose it; without this, a response
        // arriving after the view model is cleared would still post state.
        this.getDisposables().add(disposable);
    }

    /**
     * Logs in with the number and code, turning each LoginResult emitted into a LoggedIn event
     * that carries it.
     */
    public final void login(String mobile, final String code) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        Intrinsics.checkParameterIsNotNull(code, "code");

        Disposable disposable = this
                .riderService
                .loginWithCode(mobile, code)
                .compose((ObservableTransformer)new ErrorWrapTransformer<LoginResult>())
                .subscribe((Consumer)(new Consumer() {
                    public final void onLoggedIn(LoginResult it) {
                        MutableLiveData stateLiveData = getState();
                        // RxJava 2 does not emit null items, so this check passes for any value
                        // the stream delivers.
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        RiderState.LoggedIn loggedIn = new RiderState.LoggedIn(it);
                        stateLiveData.postValue(new ConsumableEvent((RiderState)loggedIn));
                    }

                    @Override
                    public void accept(Object value) {
                        // The raw Consumer receives Object; the cast depends on loginWithCode
                        // emitting LoginResult values.
                        this.onLoggedIn((LoginResult)value);
                    }
                }), (Consumer)(new Consumer() {
                    public final void handleError(Throwable it) {
                        RiderViewModel viewModel = RiderViewModel.this;
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        viewModel.postError(it);
                    }

                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable)value);
                    }
                }));

        this.getDisposables().add(disposable);
    }

    public final MutableLiveData<ConsumableEvent<RiderState>> getState() {
        return this.state;
    }

    /**
     * Takes no arguments and follows the same pattern as login, posting a CenterLoaded event for
     * each CenterInfo received.
     */
    public final void loadCenter() {
        Disposable disposable = this
                .riderService
                .getCenterInfo()
                .compose((ObservableTransformer)new ErrorWrapTransformer<CenterInfo>())
                .subscribe((Consumer)(new Consumer() {
                    public final void onCenterLoaded(CenterInfo it) {
                        MutableLiveData stateLiveData = getState();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        RiderState.CenterLoaded centerLoaded = new RiderState.CenterLoaded(it);
                        stateLiveData.postValue(new ConsumableEvent((RiderState)centerLoaded));
                    }

                    @Override
                    public void accept(Object value) {
                        this.onCenterLoaded((CenterInfo)value);
                    }
                }), (Consumer)(new Consumer() {
                    public final void handleError(Throwable it) {
                        RiderViewModel viewModel = RiderViewModel.this;
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        viewModel.postError(it);
                    }

                    @Override
                    public void accept(Object value) {
                        this.handleError((Throwable)value);
                    }
                }));

        this.getDisposables().add(disposable);
    }

}
