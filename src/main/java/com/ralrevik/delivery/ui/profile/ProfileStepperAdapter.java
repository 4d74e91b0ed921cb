/*
 * Supplies the four steps of the profile stepper: position 0 is the user profile step, 1 the
 * vehicle step, 2 the license photos step and 3 the training step. getCount and the switch in d
 * must stay in line with each other, because d throws for any position outside 0 to 3.
 */
package com.ralrevik.delivery.ui.profile;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ralrevik.delivery.ui.profile.base.LicensePhotosFragment;
import com.ralrevik.delivery.ui.profile.base.TrainingStepFragment;
import com.ralrevik.delivery.ui.profile.base.UserProfileStep;
import com.ralrevik.delivery.ui.profile.base.VehicleStepFragment;

public final class ProfileStepperAdapter extends com.stepstone.stepper.a.a_2 {
   public ProfileStepperAdapter(FragmentManager fm, Context context) {
      super(fm, context);
   }

   @Override
   public com.stepstone.stepper.b.a_2 c(int position) {
      // Every position gets the same view model, built from the inherited a_6 field, with no
      // per-step title or settings.
      com.stepstone.stepper.b.a_2 viewModel = (new com.stepstone.stepper.b.a_2.a_3(this.a_6)).a();
      Intrinsics.checkExpressionValueIsNotNull(viewModel, "StepViewModel.Builder(co\u2026xt)\n            .create()");
      return viewModel;
   }

   @Override
   public com.stepstone.stepper.b_2 d(int position) {
      com.stepstone.stepper.b_2 step;
      // Each call creates a new fragment instance. For example, position 2 returns a fresh
      // LicensePhotosFragment, and position 4 reaches the default branch and throws.
      switch(position) {
      case 0:
         step = (com.stepstone.stepper.b_2)(new UserProfileStep());
         break;
      case 1:
         step = (com.stepstone.stepper.b_2)(new VehicleStepFragment());
         break;
      case 2:
         step = (com.stepstone.stepper.b_2)(new LicensePhotosFragment());
         break;
      case 3:
         step = (com.stepstone.stepper.b_2)(new TrainingStepFragment());
         break;
      default:
         throw new IllegalArgumentException("Unsupported position: " + position);
      }

      return step;
   }

   @Override
   public int getCount() {
      return 4;
   }
}
