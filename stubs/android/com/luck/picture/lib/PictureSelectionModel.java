// Stand-in for PictureSelector's PictureSelectionModel: the gallery request being built.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final Fragment fragment;
    private final int mimeType;
    private int selectionMode = PictureConfig.SINGLE;

    PictureSelectionModel(Fragment fragment, int mimeType) {
        this.fragment = fragment;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Whether obtainMultipleResult compresses the picked images. */
    public PictureSelectionModel compress(boolean compress) {
        PictureSelector.compress = compress;
        return this;
    }

    /** Opens the system picker; its answer reaches the fragment's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != PictureConfig.SINGLE);
        fragment.startActivityForResult(intent, requestCode);
    }
}
