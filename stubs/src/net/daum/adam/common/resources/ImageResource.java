// Stand-in for the Daum Ad@m ad SDK class (its built-in images): the close button is the platform's close icon.
package net.daum.adam.common.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public enum ImageResource {
    CLOSE_BUTTON;

    public Bitmap getBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_close_clear_cancel);
    }
}
