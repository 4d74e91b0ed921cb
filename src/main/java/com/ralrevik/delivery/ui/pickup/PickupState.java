/*
 * Defines the closed set of events that PickupViewModel posts to its screens. The only constructor
 * is private, so the nested classes below are the only subclasses. States without data are
 * singletons compared with instanceof. OrderLoaded and OrderDetailLoaded each carry a non-null
 * Order. PickupFragment reacts to four of them, the online and offline states, and ignores the
 * rest.
 */
package com.ralrevik.delivery.ui.pickup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ralrevik.delivery.entities.Order;

public abstract class PickupState {
   /**
    * Private, so code outside this class cannot add a subclass. The nested classes reach it
    * through the marker overload.
    */
   private PickupState() {
   }

   // Marker overload used by the nested state classes.
   public PickupState(DefaultConstructorMarker marker) {
      this();
   }

   public static final class GoingOffline extends PickupState {
      /**
       * A single shared instance. Every post of this state reuses it.
       */
      public static final PickupState.GoingOffline INSTANCE = new PickupState.GoingOffline();

      private GoingOffline() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class GoingOnline extends PickupState {
      public static final PickupState.GoingOnline INSTANCE = new PickupState.GoingOnline();

      private GoingOnline() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class ImageUploaded extends PickupState {
      public static final PickupState.ImageUploaded INSTANCE = new PickupState.ImageUploaded();

      private ImageUploaded() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class Offline extends PickupState {
      public static final PickupState.Offline INSTANCE = new PickupState.Offline();

      private Offline() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class OrderCancelled extends PickupState {
      public static final PickupState.OrderCancelled INSTANCE = new PickupState.OrderCancelled();

      private OrderCancelled() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class OrderDetailLoaded extends PickupState {
      private final Order order;

      /**
       * Rejects a null order at construction, so getOrder never returns null. The same check
       * guards OrderLoaded below.
       */
      public OrderDetailLoaded(Order order) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkParameterIsNotNull(order, "order");
         this.order = order;
      }

      public final Order getOrder() {
         return this.order;
      }
   }

   public static final class Online extends PickupState {
      public static final PickupState.Online INSTANCE = new PickupState.Online();

      private Online() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class OrderLoaded extends PickupState {
      private final Order order;

      public OrderLoaded(Order order) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkParameterIsNotNull(order, "order");
         this.order = order;
      }

      public final Order getOrder() {
         return this.order;
      }
   }
}
