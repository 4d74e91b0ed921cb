/*
 * Models the results the profile screen can receive: a loaded profile, a list of areas, training
 * locations or training times, and an empty marker. Each subclass that carries data holds one
 * reference set in its constructor and exposes it through a getter. Observers tell the cases apart
 * with instanceof checks on the consumed event.
 */
package com.ralrevik.delivery.ui.profile;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ralrevik.delivery.entities.AreaItem;
import com.ralrevik.delivery.entities.ProfileResult;
import com.ralrevik.delivery.entities.TrainingLocation;
import com.ralrevik.delivery.entities.TrainingTime;

import java.util.List;

// States emitted by the profile view model.
public abstract class ProfileState {
   /**
    * The private no-argument constructor is reached only through the marker overload, which each
    * nested subclass calls with a null marker; the marker value is never read.
    */
   private ProfileState() {
   }

   public ProfileState(DefaultConstructorMarker marker) {
      this();
   }

   public static final class AreasLoaded extends ProfileState {
      private final List<AreaItem> areas;

      public AreasLoaded(List<AreaItem> data) {
         super((DefaultConstructorMarker)null);
         // A null list fails here with an exception instead of creating a state with no data. The
         // list is stored as given, so later changes made through the caller's reference show
         // through the getter.
         Intrinsics.checkParameterIsNotNull(data, "data");
         this.areas = data;
      }

      public final List<AreaItem> getAreas() {
         return this.areas;
      }
   }

   public static final class Empty extends ProfileState {
      /**
       * Empty carries no data, so one shared instance serves every use and can be compared by
       * identity.
       */
      public static final ProfileState.Empty INSTANCE = new ProfileState.Empty();

      private Empty() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class Loaded extends ProfileState {
      private final ProfileResult profileResult;

      public Loaded(ProfileResult profileResult) {
         super((DefaultConstructorMarker)null);

         // A null result throws here, so getProfileResult never returns null for a constructed
         // Loaded state.
         Intrinsics.checkParameterIsNotNull(profileResult, "profileResult");
         this.profileResult = profileResult;
      }

      public final ProfileResult getProfileResult() {
         return this.profileResult;
      }
   }

   public static final class LocationsLoaded extends ProfileState {
      private final List<TrainingLocation> locations;

      public LocationsLoaded(List<TrainingLocation> locations) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkParameterIsNotNull(locations, "locations");
         this.locations = locations;
      }

      public final List<TrainingLocation> getLocations() {
         return this.locations;
      }
   }

   public static final class TimeDataLoaded extends ProfileState {
      private final List<TrainingTime> timeData;

      public TimeDataLoaded(List<TrainingTime> timeData) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkParameterIsNotNull(timeData, "timeData");
         this.timeData = timeData;
      }

      public final List<TrainingTime> getTimeData() {
         return this.timeData;
      }
   }
}
