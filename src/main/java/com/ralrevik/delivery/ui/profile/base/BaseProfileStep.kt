/*
 * Base for profile wizard steps that share a ProfileViewModel-driven flow. Each step observes the
 * model's state events and passes the unwrapped ProfileState to handleState. By default an Empty
 * state closes the loading dialog and tells the parent ProfileStepsFragment to advance. Subclasses
 * show the lazily created progress dialog. It is dismissed on Empty, on showError and in
 * onDestroy.
 */
package com.ralrevik.delivery.ui.profile.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ralrevik.delivery.base.fragment.ViewModelFragment
import com.ralrevik.delivery.base.mvp.BaseViewModel
import com.ralrevik.delivery.ui.profile.ProfileStepsFragment
import com.ralrevik.delivery.ui.profile.ProfileState
import com.ralrevik.delivery.ui.profile.ProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseProfileStep : ViewModelFragment<BaseViewModel>() {
    override fun onDestroy() {
        super.onDestroy()
        hideLoadingDialog()
    }

    /**
     * Created on first use with the current activity. Calling hideLoadingDialog before any show
     * still builds the dialog.
     */
    private val progressDialog by lazy {
        ProgressDialog(activity).apply {
            setMessage("Please wait...")
        }
    }
    /**
     * Koin's viewModel() scopes this instance to this fragment. State observation in onViewCreated
     * uses this property directly.
     */
    private val profileViewModel: ProfileViewModel by viewModel()

    /**
     * Open so subclasses can return a different model; getViewModel exposes whatever this returns.
     */
    open fun getProfileModel() = profileViewModel

    override fun getViewModel(): BaseViewModel {
        return getProfileModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileViewModel.state.observe(this, Observer {
            it?.consume()?.apply {
                handleState(this)
            }
        })
    }

    open fun handleState(state: ProfileState) {
        // Empty means the step is done: the dialog is dismissed and the flow moves on. This
        // requires the parent fragment to be a ProfileStepsFragment, otherwise the cast throws.
        if (state is ProfileState.Empty) {
            hideLoadingDialog()
            (parentFragment as ProfileStepsFragment).goToNextStep()
        }
    }

    override fun showError(throwable: Throwable) {
        super.showError(throwable)
        hideLoadingDialog()
    }

    /**
     * With the default true the user can cancel the dialog with back; pass false to block that
     * until hideLoadingDialog runs.
     */
    fun showLoadingDialog(cancelable: Boolean = true) {
        progressDialog.setCancelable(cancelable)
        progressDialog.show()
    }

    fun hideLoadingDialog() {
        progressDialog.dismiss()
    }
}
