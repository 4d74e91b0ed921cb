/*
 * Builds three dependency modules for the delivery app: one with a main-thread Handler and a
 * LocationReporter, one with Gson, an HTTP client, Retrofit and three API services, and one with
 * four view models. Each module field wraps a Lambda singleton whose invoke passes the receiver to
 * declareDefinitions. That method adds one definition per provided type, pairing the type's class
 * with a creation function and a kind. Creation functions fetch their dependencies by class only
 * when they run, so LocationReporter and every view model need the network module's RiderService,
 * and PickupViewModel also needs OrderApiService. The static create methods do the real wiring:
 * createOkHttpClient and createRetrofit feed the rider and order services, while
 * createUploadService builds its own client and Retrofit.
 */
package com.ralrevik.delivery.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import android.os.Handler;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrevik.delivery.base.mvp.RiderViewModel;
import com.ralrevik.delivery.common.LocationReporter;
import com.ralrevik.delivery.http.ApiBase;
import com.ralrevik.delivery.http.NetworkCheckInterceptor;
import com.ralrevik.delivery.http.ResponseUnwrapInterceptor;
import com.ralrevik.delivery.http.RetryInterceptor;
import com.ralrevik.delivery.http.TokenAuthenticator;
import com.ralrevik.delivery.http.UrlSigningInterceptor;
import com.ralrevik.delivery.http.adapter.StringAdapterFactory;
import com.ralrevik.delivery.http.api.OrderApi;
import com.ralrevik.delivery.http.api.OrderApiService;
import com.ralrevik.delivery.http.api.RiderApi;
import com.ralrevik.delivery.http.api.RiderService;
import com.ralrevik.delivery.http.api.UploadApi;
import com.ralrevik.delivery.http.api.UploadService;
import com.ralrevik.delivery.ui.account.detail.AccountDetailViewModel;
import com.ralrevik.delivery.ui.pickup.PickupViewModel;
import com.ralrevik.delivery.ui.profile.ProfileViewModel;

import io.reactivex.schedulers.Schedulers;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

public final class AppModules {
	/**
	 * The getters return the module fields as they are; each field is built once during class
	 * initialization, so repeated calls hand back the same Function1 object.
	 */
	public static final Function1<org.koin.a.b_2, org.koin.b.a.a_2> getHandlerModule() { return handlerModule; }

	public static final Function1<org.koin.a.b_2, org.koin.b.a.a_2> getNetworkModule() { return networkModule; }

	public static final Function1<org.koin.a.b_2, org.koin.b.a.a_2> getUiModule() { return uiModule; }

	/**
	 * Reading HandlerModule.instance triggers that nested class's initialization on first access,
	 * so the order of fields in this class does not matter.
	 */
	private static final Function1<org.koin.a.b_2, org.koin.b.a.a_2> handlerModule = org.koin.b.c.a_2.a(
		null, false, false,
		(Function1<? super org.koin.b.a.a_2, Unit>) HandlerModule.instance,
		7, null);

	// Singletons: the main-thread Handler and the location reporter.
	static final class HandlerModule extends Lambda implements Function1 {
		/**
		 * The lambda keeps no state, so one shared instance serves every invocation of the module.
		 */
		public static final HandlerModule instance = new HandlerModule();

		/**
		 * super(1) records an arity of one, matching the single receiver argument that invoke
		 * takes.
		 */
		HandlerModule() { super(1); }

		/**
		 * The cast throws ClassCastException if anything other than the module receiver type is
		 * passed in.
		 */
		@Override public Object invoke(Object p1) {
			declareDefinitions((org.koin.b.a.a_2) p1);
			return Unit.INSTANCE;
		}

		/**
		 * Adds two definitions, Handler and then LocationReporter; nothing is fetched at this
		 * point, only inside the creation functions when they later run.
		 */
		public final void declareDefinitions(org.koin.b.a.a_2 $receiver) {
			Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
			Function1<org.koin.a.c.a_2, Handler> $receiver1
				= new Function1<org.koin.a.c.a_2, Handler>() {

				@Override public Handler invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// Messages posted to this Handler run on the main thread, because it is bound
					// to the main looper taken from the object the helper returns for the
					// receiver.
					return new Handler(org.koin.android.a.b.a_2.a($receiver).getMainLooper()
					);
				}
			};
			org.koin.b.b.b_2 kind = org.koin.b.b.b_2.Single;
			org.koin.b.b.a_2 factory = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(Handler.class),
				null, null, kind, false, false, null,
				$receiver1, 140, null
			);
			((Collection) $receiver.a()).add(factory);
			Function1<org.koin.a.c.a_2, LocationReporter> $receiver2
				= new Function1<org.koin.a.c.a_2, LocationReporter>() {

				@Override public LocationReporter invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// RiderService is fetched by its class when the reporter is created, so this
					// singleton can be built only when the network module is loaded alongside this
					// one.
					return new LocationReporter((RiderService) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(
							RiderService.class),
						null, org.koin.a.c.b_2.a()))
					);
				}
			};
			org.koin.b.b.b_2 kind1 = org.koin.b.b.b_2.Single;
			org.koin.b.b.a_2 factory1 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(
					LocationReporter.class),
				null, null, kind1, false, false, null,
				$receiver2, 140, null
			);
			((Collection) $receiver.a()).add(factory1);
		}
	}

	private static final Function1<org.koin.a.b_2, org.koin.b.a.a_2> networkModule = org.koin.b.c.a_2.a(
		null, false, false,
		(Function1<? super org.koin.b.a.a_2, Unit>) NetworkModule.instance,
		7, null);

	// Singletons: Gson, the HTTP client, Retrofit and the API services.
	static final class NetworkModule extends Lambda implements Function1 {
		public static final NetworkModule instance = new NetworkModule();

		NetworkModule() { super(1); }

		@Override public Object invoke(Object p1) {
			declareDefinitions((org.koin.b.a.a_2) p1);
			return Unit.INSTANCE;
		}

		/**
		 * Adds Gson, the client, Retrofit and three services; each creation function fetches its
		 * own dependencies by class when it runs, so none of them is built here.
		 */
		public final void declareDefinitions(org.koin.b.a.a_2 $receiver) {
			Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
			Function1<org.koin.a.c.a_2, Gson> $receiver1
				= new Function1<org.koin.a.c.a_2, Gson>() {

				@Override public Gson invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// The adapter factory sits on the single Gson instance, so it applies to the
					// converters of both Retrofit instances, since each takes this Gson.
					return new GsonBuilder()
						.registerTypeAdapterFactory(new StringAdapterFactory())
						.create();
				}
			};
			org.koin.b.b.b_2 kind = org.koin.b.b.b_2.Single;
			org.koin.b.b.a_2 factory = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(Gson.class),
				null, null, kind, false, false, null,
				$receiver1, 140, null
			);
			((Collection) $receiver.a()).add(factory);
			Function1<org.koin.a.c.a_2, OkHttpClient> $receiver2
				= new Function1<org.koin.a.c.a_2, OkHttpClient>() {

				@Override public OkHttpClient invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// Delegating to a static method lets the same client setup be built without
					// going through the modules.
					return AppModules.createOkHttpClient();
				}
			};
			org.koin.b.b.b_2 kind1 = org.koin.b.b.b_2.Single;
			org.koin.b.b.a_2 factory1 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(OkHttpClient.class),
				null, null, kind1, false, false, null,
				$receiver2, 140, null
			);
			((Collection) $receiver.a()).add(factory1);
			Function1<org.koin.a.c.a_2, Retrofit> $receiver3
				= new Function1<org.koin.a.c.a_2, Retrofit>() {

				@Override public Retrofit invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// Fetches the client and Gson singletons, so every service built from this
					// Retrofit shares one OkHttpClient and its interceptor chain.
					return AppModules.createRetrofit((OkHttpClient) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(OkHttpClient.class), null,
						org.koin.a.c.b_2.a())),
						(Gson) $receiver.f().a().a(new org.koin.a.b.d_2(
							"", Reflection.getOrCreateKotlinClass(Gson.class), null,
							org.koin.a.c.b_2.a()))
					);
				}
			};
			org.koin.b.b.b_2 kind2 = org.koin.b.b.b_2.Single;
			org.koin.b.b.a_2 factory2 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(Retrofit.class),
				null, null, kind2, false, false, null,
				$receiver3, 140, null
			);
			((Collection) $receiver.a()).add(factory2);
			Function1<org.koin.a.c.a_2, RiderService> $receiver4
				= new Function1<org.koin.a.c.a_2, RiderService>() {

				@Override public RiderService invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// The rider and order services both come from the shared Retrofit, so they go
					// through the same client and base path.
					return AppModules.createRiderService((Retrofit) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(Retrofit.class), null,
						org.koin.a.c.b_2.a()))
					);
				}
			};
			org.koin.b.b.b_2 kind3 = org.koin.b.b.b_2.Single;
			org.koin.b.b.a_2 factory3 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(
					RiderService.class),
				null, null, kind3, false, false, null,
				$receiver4, 140, null
			);
			((Collection) $receiver.a()).add(factory3);
			Function1<org.koin.a.c.a_2, OrderApiService> $receiver5
				= new Function1<org.koin.a.c.a_2, OrderApiService>() {

				@Override public OrderApiService invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					return AppModules.createOrderApiService((Retrofit) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(Retrofit.class), null,
						org.koin.a.c.b_2.a()))
					);
				}
			};
			org.koin.b.b.b_2 kind4 = org.koin.b.b.b_2.Single;
			org.koin.b.b.a_2 factory4 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(
					OrderApiService.class),
				null, null, kind4, false, false, null,
				$receiver5, 140, null
			);
			((Collection) $receiver.a()).add(factory4);
			Function1<org.koin.a.c.a_2, UploadService> $receiver6
				= new Function1<org.koin.a.c.a_2, UploadService>() {

				@Override public UploadService invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// Takes only Gson, never the shared Retrofit or client, so upload traffic is
					// isolated from their interceptors and timeouts.
					return AppModules.createUploadService((Gson) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(Gson.class), null,
						org.koin.a.c.b_2.a()))
					);
				}
			};
			org.koin.b.b.b_2 kind5 = org.koin.b.b.b_2.Single;
			org.koin.b.b.a_2 factory5 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(
					UploadService.class),
				null, null, kind5, false, false, null,
				$receiver6, 140, null
			);
			((Collection) $receiver.a()).add(factory5);
		}
	}

	private static final Function1<org.koin.a.b_2, org.koin.b.a.a_2> uiModule = org.koin.b.c.a_2.a(
		null, false, false,
		(Function1<? super org.koin.b.a.a_2, Unit>) UiModule.instance,
		7, null);

	// Factories: a new view model for every request.
	static final class UiModule extends Lambda implements Function1 {
		public static final UiModule instance = new UiModule();

		UiModule() { super(1); }

		@Override public Object invoke(Object p1) {
			declareDefinitions((org.koin.b.a.a_2) p1);
			return Unit.INSTANCE;
		}

		/**
		 * Adds four view model definitions; every one fetches RiderService, so resolving any of
		 * them needs the network module loaded.
		 */
		public final void declareDefinitions(org.koin.b.a.a_2 $receiver) {
			Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
			Function1<org.koin.a.c.a_2, RiderViewModel> $receiver1
				= new Function1<org.koin.a.c.a_2, RiderViewModel>() {

				@Override public RiderViewModel invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// Although a new view model is made on each request, the RiderService it
					// receives is the network module's single shared instance.
					return new RiderViewModel((RiderService) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(RiderService.class),
						null, org.koin.a.c.b_2.a()
					)));
				}
			};
			org.koin.b.b.b_2 kind = org.koin.b.b.b_2.Factory;
			org.koin.b.b.a_2 factory = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(
					RiderViewModel.class),
				null, null, kind, false, false, null,
				$receiver1, 140, null
			);
			((Collection) $receiver.a()).add(factory);
			Function1<org.koin.a.c.a_2, PickupViewModel> $receiver2
				= new Function1<org.koin.a.c.a_2, PickupViewModel>() {

				@Override public PickupViewModel invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					// Needs both RiderService and OrderApiService, each fetched by its class on
					// every creation and each resolving to the network module's singleton.
					return new PickupViewModel((RiderService) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(RiderService.class), null,
						org.koin.a.c.b_2.a())),
						(OrderApiService) $receiver.f().a().a(new org.koin.a.b.d_2(
							"", Reflection.getOrCreateKotlinClass(OrderApiService.class), null,
							org.koin.a.c.b_2.a()))
					);
				}
			};
			org.koin.b.b.b_2 kind1 = org.koin.b.b.b_2.Factory;
			org.koin.b.b.a_2 factory1 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(
					PickupViewModel.class),
				null, null, kind1, false, false, null,
				$receiver2, 140, null
			);
			((Collection) $receiver.a()).add(factory1);
			Function1<org.koin.a.c.a_2, ProfileViewModel> $receiver3
				= new Function1<org.koin.a.c.a_2, ProfileViewModel>() {

				@Override public ProfileViewModel invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					return new ProfileViewModel((RiderService) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(RiderService.class),
						null, org.koin.a.c.b_2.a()
					)));
				}
			};
			org.koin.b.b.b_2 kind2 = org.koin.b.b.b_2.Factory;
			org.koin.b.b.a_2 factory2 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(
					ProfileViewModel.class),
				null, null, kind2, false, false, null,
				$receiver3, 140, null
			);
			((Collection) $receiver.a()).add(factory2);
			Function1<org.koin.a.c.a_2, AccountDetailViewModel> $receiver4
				= new Function1<org.koin.a.c.a_2, AccountDetailViewModel>() {

				@Override public AccountDetailViewModel invoke(org.koin.a.c.a_2 it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					return new AccountDetailViewModel((RiderService) $receiver.f().a().a(new org.koin.a.b.d_2(
						"", Reflection.getOrCreateKotlinClass(RiderService.class),
						null, org.koin.a.c.b_2.a())
					));
				}
			};
			org.koin.b.b.b_2 kind3 = org.koin.b.b.b_2.Factory;
			org.koin.b.b.a_2 factory3 = new org.koin.b.b.a_2(
				"", Reflection.getOrCreateKotlinClass(
					AccountDetailViewModel.class),
				null, null, kind3, false, false, null,
				$receiver4, 140, null
			);
			((Collection) $receiver.a()).add(factory3);
		}
	}

	// Retrofit 2.5 refuses a service interface that extends another: it builds the annotated
	// interface, and the container serves it under the name that extends it (which adds no method).
	private static <T> T serveAs(final Object api, Class<T> type) {
		// Every call on the returned proxy, including equals, hashCode and toString, is forwarded
		// by reflection to api with the same arguments. type must be an interface, since a dynamic
		// proxy can only implement interfaces, and each method it exposes must be callable on
		// api's class, or method.invoke throws IllegalArgumentException. The cast itself cannot
		// fail, because the proxy implements type.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> method.invoke(api, args)));
	}

	public static final RiderService createRiderService(Retrofit retrofit)  {
		Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
		// retrofit.create checks RiderApi's annotations and builds the call proxy; serveAs then
		// exposes that proxy as RiderService, so callers only ever hold the RiderService type.
		return serveAs(retrofit.create(RiderApi.class), RiderService.class);
	}

	public static final OrderApiService createOrderApiService(Retrofit retrofit)  {
		Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
		// Follows the same pattern as createRiderService, using the shared Retrofit passed in.
		return serveAs(retrofit.create(OrderApi.class), OrderApiService.class);
	}

	// Upload calls use their own client with a 90-second timeout and a separate base path.
	public static final UploadService createUploadService(Gson gson) {
		Intrinsics.checkParameterIsNotNull(gson, "gson");
		HttpLoggingInterceptor loggingInterceptor= new HttpLoggingInterceptor();
		// At level NONE the interceptor stays in the chain but logs nothing; raising the level
		// here affects upload traffic only.
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		// This is the same chain as createOkHttpClient without ResponseUnwrapInterceptor, so
		// upload responses reach Gson without that step. Application interceptors run in the order
		// they were added, then the network logger sees the request as it goes on the wire, and
		// TokenAuthenticator is asked for new credentials when a response is 401.
		OkHttpClient okHttpClient= new OkHttpClient.Builder().addInterceptor((Interceptor)new NetworkCheckInterceptor()).addInterceptor((Interceptor)new RetryInterceptor()).addInterceptor((Interceptor)new UrlSigningInterceptor()).callTimeout(90L, TimeUnit.SECONDS).addNetworkInterceptor((Interceptor)loggingInterceptor).authenticator((Authenticator)new TokenAuthenticator()).build();
		// A separate Retrofit with its own base path, but with the same Gson and the same
		// io-scheduler call adapter as createRetrofit.
		Retrofit retrofit= new Retrofit.Builder().baseUrl(ApiBase.url("https://api.courier.example/ra/")).addConverterFactory((Converter.Factory)GsonConverterFactory.create(gson)).addCallAdapterFactory((CallAdapter.Factory)RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
																			.client(okHttpClient).build();
		// Each call builds a new client with its own connection pool; only because the module
		// marks UploadService as Single does this run once.
		return serveAs(retrofit.create(UploadApi.class), UploadService.class);
	}

	public static final Retrofit createRetrofit(OkHttpClient okHttpClient, Gson gson)   {
		Intrinsics.checkParameterIsNotNull(okHttpClient, "okHttpClient");
		Intrinsics.checkParameterIsNotNull(gson, "gson");
		// RxJava2CallAdapterFactory with Schedulers.io makes each returned observable subscribe on
		// the io scheduler by default, so requests run off the calling thread unless a caller
		// changes that.
		Retrofit retrofit=new Retrofit.Builder().baseUrl(ApiBase.url("https://api.courier.example/")).addConverterFactory((Converter.Factory)GsonConverterFactory.create(gson)).addCallAdapterFactory((CallAdapter.Factory)RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
															 .client(okHttpClient).build();

		return retrofit;
	}

	public static final OkHttpClient createOkHttpClient() {
		HttpLoggingInterceptor loggingInterceptor= new HttpLoggingInterceptor();
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		// Requests pass through NetworkCheck, Retry, UrlSigning and ResponseUnwrap in that order,
		// and responses travel back through them in reverse, so ResponseUnwrapInterceptor handles
		// a response before RetryInterceptor sees it. No call timeout is set here, unlike the
		// upload client.
		OkHttpClient okHttpClient= new OkHttpClient.Builder().addInterceptor((Interceptor)new NetworkCheckInterceptor()).addInterceptor((Interceptor)new RetryInterceptor()).addInterceptor((Interceptor)new UrlSigningInterceptor()).addInterceptor((Interceptor)new ResponseUnwrapInterceptor()).addNetworkInterceptor((Interceptor)loggingInterceptor).authenticator((Authenticator)new TokenAuthenticator()).build();
		return okHttpClient;
	}

}
