/*
 * Drives the training step of the profile stepper: the user picks a training location, then a time
 * slot for that location, and books it. Saved values from the stored profile JSON are shown first,
 * and picking requests go to ProfileViewModel, whose replies come back through handleState as
 * dialogs or navigation. A shared textEdited flag, set by text watchers on both fields, decides
 * whether submitting needs a fresh booking or can go straight to the success screen. Choosing a
 * different location clears the chosen time, because times are loaded per location.
 */
package com.ralrevik.delivery.ui.profile.base

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.ralrevik.delivery.R
import com.ralrevik.delivery.base.mvp.BaseViewModel
import com.ralrevik.delivery.entities.ProfileResult
import com.ralrevik.delivery.entities.TrainingLocation
import com.ralrevik.delivery.entities.TrainingTime
import com.ralrevik.delivery.common.PreferenceUtils
import com.ralrevik.delivery.scope.ScopeKt.transform
import com.ralrevik.delivery.ui.profile.ProfileStepsFragment
import com.ralrevik.delivery.ui.profile.ProfileState
import com.ralrevik.delivery.ui.profile.ProfileState.Empty
import com.ralrevik.delivery.ui.profile.ProfileState.LocationsLoaded
import com.ralrevik.delivery.ui.profile.ProfileState.TimeDataLoaded
import com.ralrevik.delivery.ui.profile.ProfileViewModel
import com.ralrevik.delivery.ui.profile.RegisterSuccessActivity
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError
import kotlinx.android.synthetic.main.fragment_step_training.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrainingStepFragment : BaseProfileStep(), Step {

    private val gson: Gson by inject()

    private val profileViewModel: ProfileViewModel by viewModel()

    /**
     * Set by the watcher on any change to either field after the watchers are attached; nothing in
     * this class sets it back to false.
     */
    private var textEdited = false

    /**
     * Guards against adding the same watcher twice; onDestroyView resets it so a recreated view
     * gets fresh watchers.
     */
    private var listenersAttached = false

    fun getBaseViewModel(): BaseViewModel = getViewModel()

    override fun getViewModel(): ProfileViewModel = profileViewModel

    /**
     * Only values picked from the dialogs land here; pre-filled text from the stored profile
     * leaves these null.
     */
    private var selectedLocation: TrainingLocation? = null

    private var selectedTime: TrainingTime? = null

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
        val rootFragment: ProfileStepsFragment = parentFragment as ProfileStepsFragment
        // With nothing stored, Gson returns null for the empty string, hence the safe calls below.
        val profile = PreferenceUtils.getString("rider_profile", "")
        val data = gson.fromJson(profile, ProfileResult::class.java)
        // The text is set before the watchers are attached, so restoring saved values does not
        // mark the form as edited.
        training_date.setText(data?.trainingTime)
        training_addr.setText(data?.trainingLocation)
        if (!listenersAttached) {
            training_date.addTextChangedListener(textWatcher)
            training_addr.addTextChangedListener(textWatcher)
            listenersAttached = true
        }
        training_addr.setOnClickListener { fetchLocations() }
        training_date.setOnClickListener { loadTrainingTimes() }
        next_button.setOnClickListener { submitTraining() }
    }

    // 1. fetch all training locations
    // 2. user select location=>fetch all training time for this location
    // 3. select one training time
    override fun handleState(state: ProfileState) {
        // Each request shows the loading dialog, so any reply, including unhandled states, hides
        // it first.
        hideLoadingDialog()
        // An Empty state is the reply to bookTraining and is taken as a successful booking.
        when (state) {
            is LocationsLoaded -> showLocationPicker(state.locations)
            is TimeDataLoaded -> showTimePicker(state.timeData)
            is Empty -> navigateToSuccess()
            else -> Unit
        }
    }

    private fun fetchLocations() {
        showLoadingDialog()
        profileViewModel.loadTrainingLocations()
    }

    private fun loadTrainingTimes() {
        // Times are only requested once a location has been picked in this session; otherwise the
        // user is told to choose a location first.
        val locationId = selectedLocation?.id
        if (locationId != null) {
            showLoadingDialog()
            profileViewModel.loadTrainingTimes(locationId)
        } else {
            transform(this) {
                ToastUtils.showShort(R.string.profile_error_training_location_first)
            }
        }
    }

    private fun showLocation(location: TrainingLocation) {
        // Uses equals; picking the same location again keeps the chosen time, while a different
        // one clears the time and its text.
        if (location != selectedLocation) {
            selectedTime = null
            training_date.setText("")
        }
        selectedLocation = location
        // This setText fires the watcher, so picking a location marks the form edited and forces a
        // real booking on submit.
        training_addr.setText(location.toString())
    }

    private fun showTime(time: TrainingTime) {
        selectedTime = time
        training_date.setText(selectedTime.toString())
    }

    private fun showTimePicker(times: List<TrainingTime>) {
        activity?.apply {
            // Labels come from toString in list order, so the tapped index maps back to the same
            // entry in times.
            val items = Array(times.size) { times[it].toString() }
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Choose training time")
            builder.setItems(items) { dialog, which ->
                showTime(times[which])
            }
            val locationPickerDialog: AlertDialog = builder.create()
            locationPickerDialog.show()
        }
    }

    private fun showLocationPicker(locations: List<TrainingLocation>) {
        activity?.apply {
            // Same index mapping as the time picker: which indexes straight into locations.
            val items = Array(locations.size) { locations[it].toString() }
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Choose training address")
            builder.setItems(items) { dialog, which ->
                showLocation(locations[which])
            }
            val locationPickerDialog: AlertDialog = builder.create()
            locationPickerDialog.show()
        }
    }

    private fun navigateToSuccess() {
        startActivity(Intent(activity, RegisterSuccessActivity::class.java))
        activity?.finish()
    }

    private fun submitTraining() {
        // Shortcut for an already completed step: both fields pre-filled from the stored profile
        // and untouched means success with no booking. If the user edits either field, textEdited
        // stays true and both values must then be picked from the dialogs.
        if (!textEdited && training_date.text.toString().isNotEmpty() && training_addr.text.toString().isNotEmpty()) { //completed training fields
            navigateToSuccess()
            return
        }
        when {
            // Location is checked before time, so a user missing both sees only the location
            // message.
            selectedLocation == null -> {
                ToastUtils.showShort(R.string.profile_error_training_location_miss)
            }
            selectedTime == null -> {
                ToastUtils.showShort(R.string.profile_error_training_time_miss)
            }
            else -> {
                // trainingTime may itself be null inside a chosen slot; that case falls to the
                // generic error below.
                val trainingTime = selectedTime?.trainingTime
                val location = selectedLocation
                if (trainingTime != null && location != null) {
                    showLoadingDialog()
                    // The booking result returns through handleState, where Empty opens the
                    // success screen.
                    profileViewModel.bookTraining(trainingTime, location.specificAddress)
                } else {
                    transform(this) {
                        ToastUtils.showShort(R.string.profile_error_training_unknown_error)
                    }
                }
            }
        }
    }

    override fun onError(error: VerificationError) {
    }

    override fun onSelected() {
    }

    override fun getLayoutRes(): Int = R.layout.fragment_step_training

    /**
     * Never blocks the stepper; this step moves on only through next_button and navigateToSuccess.
     */
    override fun verifyStep(): VerificationError? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the watchers from the views being torn down and clears the flag so
        // onViewCreated reattaches them.
        training_date.removeTextChangedListener(textWatcher)
        training_addr.removeTextChangedListener(textWatcher)
        listenersAttached = false
    }
}
