// Stand-in for PictureSelector's PictureMimeType: the kinds of media a gallery may pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
