/*
 * An AppCompatActivity that adds no behaviour of its own.
 */
package com.ralrevik.delivery.deeplink;

import androidx.appcompat.app.AppCompatActivity;

public final class DeepLinkActivity extends AppCompatActivity {
}
