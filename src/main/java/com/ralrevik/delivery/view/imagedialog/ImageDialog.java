/*
 * Shows one image in a dialog that back presses and outside taps cannot cancel, and closes only
 * when the image is tapped, after passing that tap to the caller's listener. Callers construct it,
 * may set a URL through the chained setter, then call show; onCreate inflates the layout and wires
 * the tap, and show starts the Glide load afterwards, once the image view exists.
 */
package com.ralrevik.delivery.view.imagedialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.ralrevik.delivery.R;

public final class ImageDialog extends AppCompatDialog {

    private Integer imageResId;
    private String imageUrl;
    private final View.OnClickListener clickListener;

    public ImageDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.clickListener = onClickListener;
    }

    public final ImageDialog setImageUrl(String str) {
        this.imageUrl = str;
        return this;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.message_image);
        setCancelable(false);
        ((ImageView)findViewById(R.id.dialog_imageview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener runs before dismiss, so it sees the dialog still showing; a null
                // listener given to the constructor fails here.
                ImageDialog.this.clickListener.onClick(view);
                ImageDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (this.imageResId != null) {
            Glide.with(getContext()).load(imageResId).into((ImageView)findViewById(R.id.dialog_imageview));
        }
        if (this.imageUrl != null) {
            Glide.with(getContext()).load(imageUrl).into((ImageView)findViewById(R.id.dialog_imageview));
        }

    }
}
