/*
 * Answers OkHttp authentication challenges. When the session is not logged in or a token refresh
 * fails, it logs the user out, posts an event on the default EventBus and gives up. Otherwise it
 * stores the refreshed tokens on the saved login result and retries the request with a URL
 * re-signed by UrlSigner.
 */
package com.ralrevik.delivery.http

import com.ralrevik.delivery.auth.SessionManager
import com.ralrevik.delivery.event.OrderEvent
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class TokenAuthenticator : Authenticator {

    private fun postLogoutEvent() {
        EventBus.getDefault().post(OrderEvent.Delivered.INSTANCE)
    }

    /**
     * Returning null makes OkHttp stop retrying and hand the failed response back to the caller.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        Timber.d("--------------authenticate called--------------")
        if (!SessionManager.instance.isLoggedIn()) {
            SessionManager.instance.logout()
            postLogoutEvent()
            return null
        }

        SessionManager.instance.refreshToken?.let { refreshToken ->
            val result = TokenRefresher.instance.refreshToken(refreshToken)
            if (result == null || result.access_token.isEmpty() || result.refresh_token.isEmpty()) {
                SessionManager.instance.logout()
                postLogoutEvent()
                return null
            }
            SessionManager.instance.saveLoginResult(SessionManager.instance.loginResult?.copy(
                access_token = result.access_token,
                refresh_token = result.refresh_token
            ))
        }

        // Also reached when no refresh token is stored, in which case the request is retried with
        // only a freshly signed URL.
        val newUrl = UrlSigner.instance.signUrl(response.request().url())
        return response.request().newBuilder().url(newUrl).build()
    }
}
