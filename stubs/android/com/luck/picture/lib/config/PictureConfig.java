// Stand-in for PictureSelector's PictureConfig: selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** One item picked; any other mode lets several be picked. */
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
