/*
 * Sends rider profile and onboarding requests through RiderApi and reports the outcomes on one
 * LiveData stream. Every request is piped through ErrorWrapTransformer and subscribed, and its
 * Disposable goes into the base class's getDisposables() collection. A success posts a
 * ConsumableEvent wrapping a ProfileState subtype. Loads carry their data, while the four submit
 * calls all post the shared Empty instance. Any failure goes through handleError to the base
 * class's postError, so errors never arrive on the state stream.
 */
package com.ralrevik.delivery.ui.profile;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import com.ralrevik.delivery.base.mvp.BaseViewModel;
import com.ralrevik.delivery.base.mvp.ErrorWrapTransformer;
import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.entities.AreaItem;
import com.ralrevik.delivery.entities.ProfileResult;
import com.ralrevik.delivery.entities.TrainingLocation;
import com.ralrevik.delivery.entities.TrainingTime;
import com.ralrevik.delivery.http.api.RiderApi;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;

public final class ProfileViewModel extends BaseViewModel {

    private final RiderApi riderService;
    /**
     * This is the only success channel, and observers tell results apart by the ProfileState
     * subtype inside the event.
     */
    private final MutableLiveData<ConsumableEvent<ProfileState>> state;

    public ProfileViewModel(final RiderApi riderService) {
        super();
        Intrinsics.checkParameterIsNotNull(riderService, "riderService");
        this.riderService = riderService;
        // Created with no initial value, so an observer receives nothing until the first request
        // succeeds.
        state = new MutableLiveData();
    }

    // Default-argument bridge: bit 0 and bit 1 of the mask replace the matching code with "".
    public static void loadAreasWithDefaults(final ProfileViewModel profileViewModel, String provinceCode, String cityCode, final int mask, final Object marker) {
        // The example traces how the mask replaces codes. Mask 1 calls loadAreas("", cityCode),
        // mask 2 calls loadAreas(provinceCode, ""), and mask 3 blanks both.
        profileViewModel.loadAreas((mask & 1) != 0 ? "" : provinceCode, (mask & 2) != 0 ? "" : cityCode);
    }

    // Lets the subscribers report failures through the base class.
    public static final void handleError(final ProfileViewModel profileViewModel, final Throwable throwable) {
        profileViewModel.postError(throwable);
    }

    /**
     * On success this posts the same Empty event as addVehicle, updateProfile and
     * bookTraining, so the state alone does not show which step was sent.
     */
    private void submitProfile(final HashMap<String, Object> hashMap) {
        // The step fields in hashMap are sent unchanged as the body of addSteps.
        getDisposables().add(riderService.addSteps(hashMap).compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe((io.reactivex.functions.Consumer) result -> getState().postValue(new ConsumableEvent(ProfileState.Empty.INSTANCE)), (io.reactivex.functions.Consumer) error -> handleError(this, (Throwable) error)));
    }

    public final void loadTrainingTimes(final String trainingSite) {
        Intrinsics.checkParameterIsNotNull(trainingSite, "trainingSite");
        // The trainingSite string is passed straight to findTrainingTimes, and the resulting list
        // is posted as TimeDataLoaded.
        getDisposables().add(riderService.findTrainingTimes(trainingSite).compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe((io.reactivex.functions.Consumer) list -> getState().postValue(new ConsumableEvent(new ProfileState.TimeDataLoaded((List<TrainingTime>) list))), (io.reactivex.functions.Consumer) error -> handleError(this, (Throwable) error)));
    }

    public final void loadAreas(String provinceCode, String cityCode) {
        Intrinsics.checkParameterIsNotNull(provinceCode, "provinceCode");
        Intrinsics.checkParameterIsNotNull(cityCode, "cityCode");
        // Both codes go to findProvinces as given, and the area list comes back as AreasLoaded.
        getDisposables().add(riderService.findProvinces(provinceCode, cityCode).compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe((io.reactivex.functions.Consumer) list -> getState().postValue(new ConsumableEvent(new ProfileState.AreasLoaded((List<AreaItem>) list))), (io.reactivex.functions.Consumer) error -> handleError(this, (Throwable) error)));
    }

    public final void addVehicle(String brand, String number, String license) {
        Intrinsics.checkParameterIsNotNull(brand, "brand");
        Intrinsics.checkParameterIsNotNull(number, "number");
        Intrinsics.checkParameterIsNotNull(license, "license");
        // The mask 8 sets only bit 3. Under Kotlin's default-argument convention, the fourth
        // argument, passed here as null, therefore takes its declared default.
        getDisposables().add(RiderApi.DefaultImpls.submitStep2WithDefaults(riderService, brand, number, license, null, 8, null).compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe((io.reactivex.functions.Consumer) result -> getState().postValue(new ConsumableEvent(ProfileState.Empty.INSTANCE)), (io.reactivex.functions.Consumer) error -> handleError(this, (Throwable) error)));
    }

    public final void updateProfile(String firstName, String middleName, String lastName, String birthday, String addr, String city, String cityCode, String avatar) {
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(middleName, "middleName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(birthday, "birthday");
        Intrinsics.checkParameterIsNotNull(addr, "addr");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(cityCode, "cityCode");
        Intrinsics.checkParameterIsNotNull(avatar, "avatar");
        // The mask 256 is bit 8, so only the ninth argument, the null after avatar, falls back to
        // its default.
        getDisposables().add(RiderApi.DefaultImpls.submitStep1WithDefaults(riderService, firstName, middleName, lastName, birthday, addr, city, cityCode, avatar, null, 256, null).compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe((io.reactivex.functions.Consumer) result -> getState().postValue(new ConsumableEvent(ProfileState.Empty.INSTANCE)), (io.reactivex.functions.Consumer) error -> handleError(this, (Throwable) error)));
    }

    public final void updateSteps(HashMap<String, Object> paramsMap) {
        Intrinsics.checkParameterIsNotNull(paramsMap, "params");
        // This writes into the caller's own map and overwrites any "steps" value the caller had
        // put there.
        paramsMap.put("steps", 3);
        submitProfile((HashMap)paramsMap);
    }

    /**
     * Callers receive the mutable instance itself, so they could also post to it.
     */
    public final MutableLiveData<ConsumableEvent<ProfileState>> getState() {
        return state;
    }

    public final void bookTraining(String time, String location) {
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(location, "location");
        // The mask 4 is bit 2, so the trailing null after time and location takes its default.
        getDisposables().add(RiderApi.DefaultImpls.submitStep4WithDefaults(riderService, time, location, null, 4, null).compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe((io.reactivex.functions.Consumer) result -> getState().postValue(new ConsumableEvent(ProfileState.Empty.INSTANCE)), (io.reactivex.functions.Consumer) error -> handleError(this, (Throwable) error)));
    }

    public final void loadProfile() {
        // Fetches the step status and posts it as Loaded with the ProfileResult.
        getDisposables().add(riderService.checkSteps().compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe((io.reactivex.functions.Consumer) result -> getState().postValue(new ConsumableEvent(new ProfileState.Loaded((ProfileResult) result))), (io.reactivex.functions.Consumer) error -> handleError(this, (Throwable) error)));
    }

    public final void loadTrainingLocations() {
        // Takes no arguments and posts the location list as LocationsLoaded.
        getDisposables().add(riderService.getTrainingLocations().compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe((io.reactivex.functions.Consumer) list -> getState().postValue(new ConsumableEvent(new ProfileState.LocationsLoaded((List<TrainingLocation>) list))), (io.reactivex.functions.Consumer) error -> handleError(this, (Throwable) error)));
    }
}
