/*
 * Handles Firebase Cloud Messaging for the rider app. Data entries under the order key are parsed
 * with Gson into an Order, then acknowledged through confirmPush on the injected Handler and
 * broadcast as OrderEvent.Selected on the default EventBus. A notification payload with both a
 * title and a body becomes a system notification that opens MainActivity. New FCM tokens go to the
 * server only while a session is logged in.
 */
package com.ralrevik.delivery.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.ralrevik.delivery.MainActivity
import com.ralrevik.delivery.R
import com.ralrevik.delivery.auth.SessionManager
import com.ralrevik.delivery.entities.Order
import com.ralrevik.delivery.event.OrderEvent
import com.ralrevik.delivery.http.api.RiderApi
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import timber.log.Timber

class CloudMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMsgService"
        private const val NOTIFICATION_CHANNEL_DEFAULT_ID = "default_channel"
        private const val NOTIFICATION_CHANNEL_DEFAULT_NAME = "Default Channel"
    }

    // Keys of the data payload entries handled by this service
    enum class MessageType(val key: String) {
        /**
         * A data entry whose key equals this value carries one Order as a JSON string.
         */
        ORDER("1000")
    }

    private val riderService: RiderApi by inject<com.ralrevik.delivery.http.api.RiderService>()
    private val gson: Gson by inject()
    private val mainHandler: Handler by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Log.e(TAG, "From: ${remoteMessage?.from}")
        remoteMessage?.data?.let {
            remoteMessage.data.entries.forEach {
                when (it.key) {
                    MessageType.ORDER.key -> {
                        // Gson parsing runs on the calling thread; only the acknowledgement and
                        // the event post are handed to mainHandler.
                        val order = gson.fromJson(it.value, Order::class.java)
                        mainHandler.post {
                            riderService.confirmPush(order.orderCode)
                                .subscribe(NoOpConsumer, IgnoreErrorConsumer)
                            EventBus.getDefault().post(OrderEvent.Selected(order))
                        }
                    }
                }
            }
            Log.e(TAG, "Message data payload: " + remoteMessage.data)
            onDataHandled()
        }

        // Check if message contains a notification payload.
        remoteMessage?.notification?.let {
            Log.e(TAG, "Message Notification Body: ${it.body}")
            val title = it.title
            val body = it.body
            // A notification payload missing either its title or its body shows nothing.
            if (title != null && body != null)
                showNotification(title, body)
        }
    }

    override fun onNewToken(token: String?) {
        Timber.d("Refreshed token: $token")
        sendTokenToServer(token)
    }

    @SuppressLint("CheckResult")
    private fun sendTokenToServer(token: String?) {
        // Null tokens, and tokens that arrive while logged out, are dropped without being sent.
        if (!SessionManager.instance.isLoggedIn() || token == null) return
        riderService.saveFcmToken(token)
            .subscribe(NoOpConsumer, ErrorLogConsumer)
    }

    private fun showNotification(title: String, body: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MainActivity; FLAG_ONE_SHOT
        // lets this pending intent fire only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        val defaultSoundUri = Uri.parse("android.resource://$packageName/${R.raw.coin_splash}")
        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_DEFAULT_ID)
            .setSmallIcon(R.drawable.ic_menu_send)
            .setContentText(body)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setVibrate(longArrayOf(0, 1 * 100L, 2 * 100L, 3 * 100L, 4 * 100L))
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From Android O the channel's sound, vibration and importance apply, and the builder's
        // sound and vibration only matter on older versions; creating a channel with an existing
        // ID is allowed, so this runs on each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_DEFAULT_ID, NOTIFICATION_CHANNEL_DEFAULT_NAME, importance)
            notificationChannel.enableVibration(true)
            notificationChannel.setSound(defaultSoundUri, audioAttributes)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // The ID is the current time in whole seconds, so two notifications in the same second
        // share an ID and the later one replaces the earlier; for example, 1700000000500 ms and
        // 1700000000900 ms both give 1700000000.
        notificationManager.notify((System.currentTimeMillis() / 1000).toInt() /* ID of notification */, notificationBuilder.build())
    }

    private fun onDataHandled() {}

    private object NoOpConsumer : Consumer<Any> {
        override fun accept(obj: Any?) {}
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {}
    }

    private object ErrorLogConsumer : Consumer<Any> {
        /**
         * Used as the error handler of saveFcmToken, so the value passed in is the subscription's
         * Throwable.
         */
        override fun accept(throwable: Any?) = logError(throwable as Throwable)

        fun logError(throwable: Throwable) = Timber.e(throwable)
    }
}
