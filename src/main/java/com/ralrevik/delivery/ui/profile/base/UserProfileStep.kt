/*
 * A profile step in a stepper that fills the rider's details from a JSON profile kept in
 * preferences, lets the user change the avatar, birthday and area, and submits the result. The
 * `compressed` flag marks unsaved changes: text edits or a newly picked image set it, and a
 * `ProfileState.Empty` clears it. On next, an unchanged form only advances the parent stepper. A
 * changed form first uploads the avatar if a new one was picked, then calls `sendProfile`. Area
 * choice is a loop: `loadAreas` leads to an `AreasLoaded` state, which reopens the dialog one
 * level deeper.
 */
package com.ralrevik.delivery.ui.profile.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.ralrevik.delivery.R
import com.ralrevik.delivery.entities.AreaItem
import com.ralrevik.delivery.entities.ProfileResult
import com.ralrevik.delivery.http.api.UploadService
import com.ralrevik.delivery.common.PreferenceUtils
import com.ralrevik.delivery.ui.profile.ProfileStepsFragment
import com.ralrevik.delivery.ui.profile.ProfileState
import com.ralrevik.delivery.ui.profile.ProfileViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class UserProfileStep : BaseProfileStep(), Step {

    /**
     * Set on the first state from the view model; until then `verifyStep` blocks a profile that
     * has no completed steps.
     */
    private var stateReceived: Boolean = false
    /**
     * Despite its name, this is the unsaved-changes flag that `onNextClicked` reads, not just an
     * image-compression marker.
     */
    private var compressed: Boolean = false
    /**
     * Guards against adding the shared watcher twice to the same fields; `onDestroyView` resets it
     * so a recreated view gets fresh listeners.
     */
    private var listenersAttached: Boolean = false
    private val disposables = CompositeDisposable()
    /**
     * Built up level by level in `showAreaPicker` as comma-joined names and codes, for example
     * "Province,City,Area".
     */
    private var areaNames: StringBuilder = StringBuilder()
    private var areaCodes: StringBuilder = StringBuilder()
    /**
     * Local path of a newly picked, compressed avatar; emptied after a successful upload.
     */
    private var compressPath: String = ""
    /**
     * Server URL of the current avatar, taken from the stored profile or from the upload response.
     */
    private var portraitUrl: String = ""

    private val gson by inject<Gson>()
    private val uploadService by inject<UploadService>()
    private val profileViewModel by viewModel<ProfileViewModel>()
    override fun getViewModel(): ProfileViewModel = profileViewModel

    override fun getLayoutRes(): Int = R.layout.fragment_step_user_profile

    override fun verifyStep(): VerificationError? {
        // For example, steps = 0 with no state received yet gives an error, while steps >= 1
        // passes without checking the form.
        val r = (parentFragment as ProfileStepsFragment).getProfileResult()
        if (r.steps < 1) {
            return if (stateReceived && isFormComplete()) null
            else VerificationError(getString(R.string.profile_error_complete_previous_step))
        }
        return null
    }

    override fun onError(error: VerificationError) {
        ToastUtils.showShort(error.errorMessage)
    }

    override fun onSelected() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<TextInputEditText>(R.id.first_name)
            .removeTextChangedListener(textWatcher)
        requireView().findViewById<TextInputEditText>(R.id.middle_name)
            .removeTextChangedListener(textWatcher)
        requireView().findViewById<TextInputEditText>(R.id.last_name)
            .removeTextChangedListener(textWatcher)
        requireView().findViewById<TextInputEditText>(R.id.birthday)
            .removeTextChangedListener(textWatcher)
        requireView().findViewById<TextInputEditText>(R.id.city)
            .removeTextChangedListener(textWatcher)
        requireView().findViewById<TextInputEditText>(R.id.addr)
            .removeTextChangedListener(textWatcher)
        listenersAttached = false
    }

    override fun handleState(state: ProfileState) {
        stateReceived = true
        super.handleState(state)
        when (state) {
            //|= Arrange areas dialog
            is ProfileState.AreasLoaded -> showAreaPicker(state.areas as ArrayList<AreaItem>)

            is ProfileState.Empty -> {
                // An Empty state means nothing is pending, so the next tap on next skips the
                // upload.
                compressed = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 1234 matches the request code passed to `forResult` in `openGallery2`.
            if (requestCode == 1234) {
                val images: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                if (images.isNotEmpty()) {
                    // An image that was not compressed is ignored, so the avatar and flags stay
                    // unchanged.
                    if (images[0].isCompressed) {
                        compressed = true
                        compressPath = images[0].compressPath
                        Glide
                            .with(this@UserProfileStep)
                            .load(images[0].compressPath)
                            .into(requireView().findViewById<ImageView>(R.id.image_avatar))
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields are filled before the watcher is attached, so loading saved values does not
        // count as an edit.
        loadProfile()
        if (!listenersAttached) {
            requireView().findViewById<TextInputEditText>(R.id.first_name)
                .addTextChangedListener(textWatcher)
            requireView().findViewById<TextInputEditText>(R.id.middle_name)
                .addTextChangedListener(textWatcher)
            requireView().findViewById<TextInputEditText>(R.id.last_name)
                .addTextChangedListener(textWatcher)
            requireView().findViewById<TextInputEditText>(R.id.birthday)
                .addTextChangedListener(textWatcher)
            requireView().findViewById<TextInputEditText>(R.id.city)
                .addTextChangedListener(textWatcher)
            requireView().findViewById<TextInputEditText>(R.id.addr)
                .addTextChangedListener(textWatcher)
            listenersAttached = true
        }
        //|= avatar
        requireView().findViewById<LinearLayout>(R.id.avatar_container).setOnClickListener {
            openGallery2()
        }
        //|= birthday
        requireView().findViewById<TextInputEditText>(R.id.birthday).setOnClickListener {
            showBirthdayPicker()
        }
        //|= city
        requireView().findViewById<TextInputEditText>(R.id.city).setOnClickListener {
            // Tapping the city field starts the area dialog chain rather than allowing free text.
            proceedToNextStep()
        }
        //|= next
        requireView().findViewById<Button>(R.id.next_button).setOnClickListener {
            onNextClicked()
        }
    }

    private fun loadProfile() {
        // With no saved profile, or JSON that yields null, the safe calls below leave the fields
        // empty.
        val userProfile = gson.fromJson(
            PreferenceUtils.getString("rider_profile", ""),
            ProfileResult::class.java
        )
        requireView().findViewById<ImageView>(R.id.image_avatar).apply {
            Glide.with(this)
                .load(userProfile?.portrait)
                .into(this)
        }
        requireView().findViewById<TextInputEditText>(R.id.first_name)
            .setText(userProfile?.firstName)
        requireView().findViewById<TextInputEditText>(R.id.middle_name)
            .setText(userProfile?.surname)
        requireView().findViewById<TextInputEditText>(R.id.last_name)
            .setText(userProfile?.theName)
        requireView().findViewById<TextInputEditText>(R.id.birthday)
            .setText(userProfile?.birthday)
        requireView().findViewById<TextInputEditText>(R.id.city)
            .setText(userProfile?.city)
        requireView().findViewById<TextInputEditText>(R.id.addr)
            .setText(userProfile?.addressHome)
        // Keeps the stored code, so the profile is sent with the old code if the user never
        // reopens the area picker.
        areaCodes = StringBuilder(userProfile?.cityCode ?: "")
        userProfile?.portrait?.let {
            portraitUrl = it
        }
    }


    /**
     * The avatar counts as present if there is either a new local image or an existing URL.
     */
    private fun isFormComplete(): Boolean =
        requireView().findViewById<TextInputEditText>(R.id.first_name).text.isNullOrEmpty().not()
                && requireView().findViewById<TextInputEditText>(R.id.middle_name).text.isNullOrEmpty().not()
                && requireView().findViewById<TextInputEditText>(R.id.last_name).text.isNullOrEmpty().not()
                && requireView().findViewById<TextInputEditText>(R.id.birthday).text.isNullOrEmpty().not()
                && requireView().findViewById<TextInputEditText>(R.id.city).text.isNullOrEmpty().not()
                && requireView().findViewById<TextInputEditText>(R.id.addr).text.isNullOrEmpty().not()
                && (compressPath.isNotEmpty() || portraitUrl.isNotEmpty())

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Any edit to a watched field, including text set by the birthday and area pickers,
            // marks the form as changed.
            compressed = true
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private fun showBirthdayPicker() {
        var selectedDate = Calendar.getInstance()
        var startDate = Calendar.getInstance()
        var endDate = Calendar.getInstance()

        //|-----Time Span------BEGIN
        selectedDate.set(1990, 0, 1)
        // Calendar months are zero-based, so these dates are January 1 of 1909 and 2019, and the
        // picker opens at 1990-01-01.
        startDate.set(1909, 0, 1)
        endDate.set(2019, 0, 1)
        //|-----Time Span------END

        val pvTime = TimePickerBuilder(
            activity,
            OnTimeSelectListener { date, v ->//|= Choose trigger
                val simpleFormat = SimpleDateFormat("yyyy-MM-dd")
                // A chosen date is written as, for example, 1995-07-04.
                requireView().findViewById<TextInputEditText>(R.id.birthday)
                    .setText(simpleFormat.format(date))
            })
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .build()

        //|= Pop-up
        pvTime.c()
    }

    private fun proceedToNextStep() {
        showLoadingDialog()
        // Empty codes request the top level of areas; the result comes back through `handleState`
        // as `AreasLoaded`.
        profileViewModel.loadAreas("", "")
    }

    private fun onNextClicked() {
        if (!isFormComplete()) {
            ToastUtils.showShort(R.string.profile_error_information_miss)
            return
        }
        // With nothing changed, the server is not contacted.
        if (!compressed) {
            (parentFragment as ProfileStepsFragment).goToNextStep()
            return
        }
        uploadAvatar()
    }

    private fun showAreaPicker(areas: ArrayList<AreaItem>) {
        // Clears the loading dialog that was shown before this level of areas was requested.
        hideLoadingDialog()
        val fragmentActivity = activity ?: return
        val areaItems = areas.map { it.toString() }
        val builder = AlertDialog.Builder(fragmentActivity)
        builder.setTitle("Choose area")
        builder.setItems(areaItems.toTypedArray()) { dialog, which ->
            val item = areas[which]
            when {
                item.isProvince() -> {
                    // Choosing a province restarts the chain, dropping any earlier names, codes
                    // and city text.
                    areaNames.clear()
                    areaCodes.clear()
                    requireView().findViewById<TextInputEditText>(R.id.city).setText("")
                    areaNames.append(item.province).append(",")
                    areaCodes.append(item.provinceCode).append(",")
                    profileViewModel.loadAreas(item.provinceCode, "")
                }
                item.isCity() -> {
                    // City entries append after the province, so the builders read
                    // "Province,City,".
                    areaNames.append(item.city).append(",")
                    areaCodes.append(item.cityCode).append(",")
                    profileViewModel.loadAreas("", item.cityCode)
                }
                else -> {
                    if (item.isArea()) {
                        // The final area is appended without a trailing comma, completing
                        // "Province,City,Area", which is shown in the city field.
                        areaNames.append(item.area)
                        areaCodes.append(item.areaCode)
                        requireView().findViewById<TextInputEditText>(R.id.city)
                            .setText(areaNames.toString())
                    }
                    //|= do nothing
                    return@setItems
                }
            }
            //|= Set loading
            showLoadingDialog()
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun openGallery2() {
        PictureSelector.create(this@UserProfileStep)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(1)
            .compress(true)
            .forResult(1234)
    }

    private fun uploadAvatar() {
        showLoadingDialog()
        // If no new image was picked, the existing avatar URL is sent again without uploading.
        if (compressPath.isEmpty() && portraitUrl.isNotEmpty()) {
            sendProfile(portraitUrl)
            return
        }
        val disposable = Observable.just(compressPath)
            .subscribeOn(Schedulers.io())
            .flatMap { img ->
                val file = Luban.with(activity).load(File(img)).get()[0]
                val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                // The form part is named "file", and its filename is the current date's `toString`
                // text.
                val body = MultipartBody.Part.createFormData("file", Date().toString(), requestFile)
                uploadService.uploadFile(body)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if (t.data == null) throw IOException("Image upload failed!")
                portraitUrl = t.data!!
                // Clearing the path lets a later submit take the URL-only branch instead of
                // uploading the same image again.
                compressPath = ""
                sendProfile(t.data!!)
            }, { t: Throwable? ->
                hideLoadingDialog()
                ToastUtils.showShort(getErrorMessage(t!!))
            })
        disposables.add(disposable)
    }

    private fun sendProfile(url: String) {
        // The city text and the joined area codes are sent separately from the avatar URL.
        profileViewModel.updateProfile(
            requireView().findViewById<TextInputEditText>(R.id.first_name).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.middle_name).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.last_name).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.birthday).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.addr).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.city).text.toString(),
            areaCodes.toString(),
            url
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the subscription means an upload that finishes after destruction does not touch
        // the view that is gone.
        disposables.clear()
    }
}
