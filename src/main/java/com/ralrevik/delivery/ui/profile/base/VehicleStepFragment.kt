/*
 * Drives the vehicle step of the profile stepper, collecting brand, plate number and driver
 * license and sending them with addVehicle. The fields are pre-filled from the stored profile JSON
 * before text watchers are attached. Every ProfileState reaching handleState sets stateReceived,
 * which verifyStep combines with the field check and the profile's steps count to decide whether
 * the stepper may leave this step. Any error verifyStep returns is shown as a toast in onError.
 */
package com.ralrevik.delivery.ui.profile.base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.ralrevik.delivery.R
import com.ralrevik.delivery.base.mvp.BaseViewModel
import com.ralrevik.delivery.entities.ProfileResult
import com.ralrevik.delivery.common.PreferenceUtils
import com.ralrevik.delivery.ui.profile.ProfileStepsFragment
import com.ralrevik.delivery.ui.profile.ProfileState
import com.ralrevik.delivery.ui.profile.ProfileViewModel
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError
import kotlinx.android.synthetic.main.fragment_step_vehicle.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class VehicleStepFragment : BaseProfileStep(), Step {

    private val gson: Gson by inject()

    private val profileViewModel: ProfileViewModel by viewModel()

    private var textEdited = false

    /**
     * Set after the watchers are first added so a repeated onViewCreated does not stack them.
     */
    private var listenersAttached = false

    /**
     * Set by any state from the ViewModel, not only a successful save, and never cleared in this
     * class.
     */
    private var stateReceived = false

    fun getBaseViewModel(): BaseViewModel = getViewModel()

    override fun getViewModel(): ProfileViewModel = profileViewModel

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            //we don't need do anything here now
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            //we don't need do anything here now
        }

        override fun afterTextChanged(s: Editable) {
            textEdited = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // save data
        next_button.setOnClickListener {
            // All three fields must be non-empty before any request is sent.
            if (!checkFieldsFilled()) {
                ToastUtils.showShort(R.string.profile_error_information_miss)
                return@setOnClickListener
            }
            showLoadingDialog()
            // The reply arrives through handleState, which records it and then defers to the base
            // class handling.
            profileViewModel.addVehicle(vehicle_brand.text.toString(), plate_number.text.toString(), driver_license.text.toString())
        }
        val rootFragment: ProfileStepsFragment = parentFragment as ProfileStepsFragment
        val profile = PreferenceUtils.getString("rider_profile", "")
        // An empty stored value yields null from Gson, so each field falls back through the safe
        // calls.
        val data = gson.fromJson(profile, ProfileResult::class.java)
        vehicle_brand.setText(data?.vhicaelBrand)
        plate_number.setText(data?.vhicaelPlateNumber)
        driver_license.setText(data?.driverLicenseNumber)
        // Attached after the pre-fill so restored values do not count as edits.
        if (!listenersAttached) {
            vehicle_brand.addTextChangedListener(textWatcher)
            plate_number.addTextChangedListener(textWatcher)
            driver_license.addTextChangedListener(textWatcher)
            listenersAttached = true
        }
    }

    override fun handleState(state: ProfileState) {
        stateReceived = true
        super.handleState(state)
    }

    override fun onError(error: VerificationError) {
        ToastUtils.showShort(error.errorMessage)
    }

    override fun onSelected() {
    }

    override fun getLayoutRes(): Int = R.layout.fragment_step_vehicle

    override fun verifyStep(): VerificationError? {
        val rootFragment: ProfileStepsFragment = parentFragment as ProfileStepsFragment
        // With steps below 2 the step passes only after a reply and with all fields filled; for
        // example steps 1 with no reply yet returns the error, while steps 2 passes whatever the
        // fields hold.
        return if (rootFragment.profileResult.steps < 2) {
            if (stateReceived && checkFieldsFilled()) {
                null
            } else {
                VerificationError(getString(R.string.profile_error_complete_previous_step))
            }
        } else {
            null
        }
    }

    private fun checkFieldsFilled(): Boolean {
        // isNullOrEmpty treats a blank-free empty field as missing but accepts whitespace-only
        // text.
        return !vehicle_brand.text.isNullOrEmpty() && !plate_number.text.isNullOrEmpty() && !driver_license.text.isNullOrEmpty()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the watchers from the views that are being destroyed.
        vehicle_brand.removeTextChangedListener(textWatcher)
        plate_number.removeTextChangedListener(textWatcher)
        driver_license.removeTextChangedListener(textWatcher)
    }
}
