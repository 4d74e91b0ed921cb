/*
 * Collects six required photos, two of a driving licence and four showing the vehicle, as one step
 * of a profile stepper. At view creation, photo URLs are read from a saved profile JSON into
 * photoMap and shown in their image views. Tapping a slot opens a single-image gallery picker, and
 * its result marks that entry for upload. On the next button, newly picked photos are uploaded one
 * by one on an IO thread. The resulting URLs, keyed by each type's field key, are then passed to
 * the view model. verifyStep decides whether the stepper may move on, based on the parent's step
 * count and this fragment's state.
 */
package com.ralrevik.delivery.ui.profile.base

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ralrevik.delivery.R
import com.ralrevik.delivery.common.PreferenceUtils
import com.ralrevik.delivery.entities.ProfileResult
import com.ralrevik.delivery.http.api.UploadService
import com.ralrevik.delivery.http.response.ApiResponse
import com.ralrevik.delivery.ui.profile.ProfileStepsFragment
import com.ralrevik.delivery.ui.profile.ProfileState
import com.ralrevik.delivery.ui.profile.ProfileViewModel
import com.ralrevik.delivery.view.ImageWrapperLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureConfig.SINGLE
import com.luck.picture.lib.config.PictureMimeType
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Call
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.TreeMap

class LicensePhotosFragment : BaseProfileStep(), Step {

  private val gson by inject<Gson>()
  private val uploadService by inject<UploadService>()
  private val profileViewModel by viewModel<ProfileViewModel>()

  private val disposables = CompositeDisposable()
  /**
   * Set once handleState runs and never cleared. verifyStep lets an early step pass only after
   * this is true.
   */
  private var stateRestored = false
  /**
   * Sorted by enum ordinal, so checks and uploads always run from LICENSE_FRONT through
   * VEHICLE_BACK. The map is empty until onViewCreated fills all six types.
   */
  private val photoMap = TreeMap<PhotoType, PhotoEntry>()

  @LayoutRes override fun getLayoutRes() = R.layout.fragment_step_license

  /**
   * Steps of 3 or more always pass. Below 3, the step passes only if state has been restored and
   * every photo is present. For example, steps = 2 with a missing side view returns the "complete
   * previous step" error.
   */
  override fun verifyStep(): VerificationError? {
    val activeStep = (parentFragment as ProfileStepsFragment).getProfileResult().steps

    if (activeStep < 3) {
      if (stateRestored && hasAllRequiredPhotos()) {
        return null
      }
      return VerificationError(getString(R.string.profile_error_complete_previous_step))
    }

    return null
  }

  /**
   * A photo counts as present if it has either a remote URL or a freshly picked local path. An
   * empty map returns true.
   */
  private fun hasAllRequiredPhotos(): Boolean {
    for (entry in photoMap.entries) {
      if (entry.value.url.isEmpty() && entry.value.localPath.isEmpty()) {
        return false
      }
    }
    return true
  }

  override fun onSelected() {

  }

  override fun onError(error: VerificationError) {
    ToastUtils.showShort(error.errorMessage)
  }

  /**
   * Each type's request code lets onActivityResult tell the picked slot apart. Compression is
   * requested here because onPhotoSelected ignores uncompressed results.
   */
  private fun pickPhoto(type: PhotoType) {
    PictureSelector
        .create(this)
        .openGallery(PictureMimeType.ofImage())
        .selectionMode(SINGLE)
        .compress(true)
        .forResult(type.requestCode)
  }

  /**
   * Stops at the first missing photo in enum order and shows that type's own message. If both
   * licence sides are missing, only the front-licence message appears.
   */
  private fun submitProfile() {
    for (entry in photoMap.entries)
      if (entry.value.url.isEmpty() && entry.value.localPath.isEmpty()) {
        ToastUtils.showShort(entry.key.onErrorMsg)
        return
      }

    showLoadingDialog()
    // Entries are handled in order on one IO thread, so uploads run one after another. A failure
    // ends the stream before doComplete, and no data reaches the view model.
    val disposable = Observable.fromIterable(photoMap.entries)
        .subscribeOn(Schedulers.io())
        .map { e ->
          // newly picked photos are uploaded and replaced by their remote URL
          if (e.value.needsUpload) {
            // Compresses the local file again and takes the first output file for the upload.
            val file = Luban.with(context)
                .load(File(e.value.localPath))
                .get()[0]
            val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)

            // The multipart part name is "file". The current date string is used as the file name.
            val body = MultipartBody.Part.createFormData("file", Date().toString(), fileBody)
            val call: Call<ApiResponse<String>> = uploadService.uploadFileCall(body)
            val response = call.execute()
            if (response.isSuccessful) {
              val resultUrl: String? = response.body()?.data
              // A successful response with null data leaves the entry's URL unchanged. That URL
              // may still be empty for a newly picked photo.
              resultUrl?.let { url -> e.value.url = url }
            } else {
              throw IOException(response.errorBody()?.string())
            }
          }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete {
          // Runs on the main thread once every entry has been processed. Photos that were not
          // re-picked send their saved URL unchanged.
          val data = HashMap<String, Any>()
          for (e in photoMap.entries) {
            data[e.key.fieldKey] = e.value.url
          }

          profileViewModel.updateSteps(data)
        }
        .subscribe(Consumer {},
            Consumer {
              // Any error, including the IOException from a failed upload, hides the dialog and
              // shows a message.
              hideLoadingDialog()
              ToastUtils.showShort(getErrorMessage(it))
            })
    disposables.add(disposable)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (resultCode == RESULT_OK) {
      // Request codes not owned by this fragment return early, so no photo is changed.
      val (type, view) = when (requestCode) {

        PhotoType.LICENSE_FRONT.requestCode ->
          PhotoType.LICENSE_FRONT to requireView().findViewById<View>(R.id.image_license_front) as ImageView

        PhotoType.LICENSE_BACK.requestCode ->
          PhotoType.LICENSE_BACK to requireView().findViewById<View>(R.id.image_license_back) as ImageView

        PhotoType.GROUP_PHOTO.requestCode ->
          PhotoType.GROUP_PHOTO to requireView().findViewById<View>(R.id.image_license_group) as ImageView

        PhotoType.VEHICLE_FRONT.requestCode ->
          PhotoType.VEHICLE_FRONT to requireView().findViewById<View>(R.id.image_vehicle_front) as ImageView

        PhotoType.VEHICLE_BACK.requestCode ->
          PhotoType.VEHICLE_BACK to requireView().findViewById<View>(R.id.image_vehicle_back) as ImageView

        PhotoType.VEHICLE_SIDE.requestCode ->
          PhotoType.VEHICLE_SIDE to requireView().findViewById<View>(R.id.image_vehicle_side) as ImageView

        else -> return
      }
      onPhotoSelected(data, type, view)
    }
  }

  /**
   * Only a compressed first result is taken. The entry keeps its old URL, and that URL is replaced
   * once the upload succeeds.
   */
  private fun onPhotoSelected(data: Intent?, type: PhotoType, imageView: ImageView) {
    val selectList = PictureSelector.obtainMultipleResult(data)
    if (selectList.isNotEmpty()) {
      if (selectList[0].isCompressed) {
        photoMap[type]?.localPath = selectList[0].compressPath
        photoMap[type]?.needsUpload = true
        Glide.with(this)
            .load(selectList[0].compressPath)
            .into(imageView)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<ImageWrapperLayout>(R.id.license_front)
        .setOnClickListener {
          pickPhoto(PhotoType.LICENSE_FRONT)
        }

    requireView().findViewById<ImageWrapperLayout>(R.id.license_back)
        .setOnClickListener {
          pickPhoto(PhotoType.LICENSE_BACK)
        }

    requireView().findViewById<ImageWrapperLayout>(R.id.group_photo)
        .setOnClickListener {
          pickPhoto(PhotoType.GROUP_PHOTO)
        }

    requireView().findViewById<ImageWrapperLayout>(R.id.vehicle_front)
        .setOnClickListener {
          pickPhoto(PhotoType.VEHICLE_FRONT)
        }

    requireView().findViewById<ImageWrapperLayout>(R.id.vehicle_side)
        .setOnClickListener {
          pickPhoto(PhotoType.VEHICLE_SIDE)
        }

    requireView().findViewById<ImageWrapperLayout>(R.id.vehicle_back)
        .setOnClickListener {
          pickPhoto(PhotoType.VEHICLE_BACK)
        }

    // Gson returns null for an empty string, so a missing saved profile falls back to a default
    // ProfileResult.
    val json = PreferenceUtils.getString("rider_profile", "")
    val profileResult = gson.fromJson(
        json,
        ProfileResult::class.java
    ) ?: ProfileResult()

    // Entries start with saved URLs only, no local path and no upload pending. A photo that was
    // never re-picked is therefore not uploaded again.
    photoMap[PhotoType.LICENSE_FRONT] = PhotoEntry(profileResult.drivingLicenceFront)
    photoMap[PhotoType.LICENSE_BACK] = PhotoEntry(profileResult.drivingLicenceBack)
    photoMap[PhotoType.GROUP_PHOTO] = PhotoEntry(profileResult.pictureWithTheVhiecal)
    photoMap[PhotoType.VEHICLE_FRONT] = PhotoEntry(profileResult.frontViewOfTheVhiecal)
    photoMap[PhotoType.VEHICLE_SIDE] = PhotoEntry(profileResult.sideViewOfTheVhiecal)
    photoMap[PhotoType.VEHICLE_BACK] = PhotoEntry(profileResult.backViewOfTheVhiecal)

    // Shows the saved remote images so the user can see what is already stored.
    Glide.with(requireView().findViewById<ImageView>(R.id.image_license_back))
        .load(profileResult?.drivingLicenceBack)
        .into(requireView().findViewById<ImageView>(R.id.image_license_back))

    Glide.with(requireView().findViewById<ImageView>(R.id.image_license_front))
        .load(profileResult?.drivingLicenceFront)
        .into(requireView().findViewById<ImageView>(R.id.image_license_front))

    Glide.with(requireView().findViewById<ImageView>(R.id.image_license_group))
        .load(profileResult?.pictureWithTheVhiecal)
        .into(requireView().findViewById<ImageView>(R.id.image_license_group))

    Glide.with(requireView().findViewById<ImageView>(R.id.image_vehicle_front))
        .load(profileResult?.frontViewOfTheVhiecal)
        .into(requireView().findViewById<ImageView>(R.id.image_vehicle_front))

    Glide.with(requireView().findViewById<ImageView>(R.id.image_vehicle_side))
        .load(profileResult?.sideViewOfTheVhiecal)
        .into(requireView().findViewById<ImageView>(R.id.image_vehicle_side))

    Glide.with(requireView().findViewById<ImageView>(R.id.image_vehicle_back))
        .load(profileResult?.backViewOfTheVhiecal)
        .into(requireView().findViewById<ImageView>(R.id.image_vehicle_back))

    requireView().findViewById<Button>(R.id.next_button)
        .setOnClickListener {
          submitProfile()
          return@setOnClickListener
        }
  }

  override fun handleState(state: ProfileState) {
    // Set before delegating, so verifyStep sees restored state even if the base handling shows an
    // error.
    stateRestored = true
    super.handleState(state)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing disposes any upload still running, so its callbacks do not touch a destroyed
    // fragment.
    disposables.clear()
  }

  /**
   * url holds the remote address, and localPath holds the compressed picker output. needsUpload
   * tells submitProfile to upload localPath and replace url.
   */
  internal class PhotoEntry(
      var url: String = "",
      var localPath: String = "",
      var needsUpload: Boolean = false
  )

  /**
   * fieldKey names the value sent to updateSteps, and requestCode routes the picker result.
   * onErrorMsg is shown when the photo is missing, and declaration order sets the order in which
   * photos are checked and uploaded.
   */
  enum class PhotoType(
      val fieldKey: String,
      val requestCode: Int,
      @StringRes val onErrorMsg: Int
  ) {
    LICENSE_FRONT("drivingLicenceFront", 6111, R.string.profile_error_no_front_license),
    LICENSE_BACK("drivingLicenceBack", 6222, R.string.profile_error_no_back_license),
    GROUP_PHOTO("pictureWithTheVhiecal", 6333, R.string.profile_error_no_group_photo),
    VEHICLE_FRONT("frontViewOfTheVhiecal", 6444, R.string.profile_error_no_front_vehicle),
    VEHICLE_SIDE("sideViewOfTheVhiecal", 6555, R.string.profile_error_no_side_vehicle),
    VEHICLE_BACK("backViewOfTheVhiecal", 6666, R.string.profile_error_no_back_vehicle)
  }
}
