package com.ralrevik.delivery.deeplink;

import androidx.appcompat.app.d_2;

/**
 * Declares no behavior of its own; everything comes from its superclass.
 */
public final class DeepLinkActivity extends d_2 {
}
