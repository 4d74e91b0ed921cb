// Stand-in for PictureSelector: picks images through the system picker and compresses what comes back.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class PictureSelector {
    /** Set by the last request built; the picker's answer carries no settings of its own. */
    static volatile boolean compress;
    private final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(fragment, mimeType);
    }

    /** The items picked, read from the picker's answer; empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        Context context = Utils.getApp();
        List<LocalMedia> media = new ArrayList<>();
        for (Uri uri : uris) {
            String compressPath = null;
            if (compress) {
                try {
                    compressPath = Luban.compress(context, uri).getAbsolutePath();
                } catch (IOException e) {
                    Timber.w(e, "Could not compress %s", uri);
                }
            }
            media.add(new LocalMedia(uri.toString(), compressPath));
        }
        return media;
    }
}
