// Stand-in for Umeng social share's UMImage (com.umeng.socialize.media): an image to share and the
// format it is to be compressed in.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public final Bitmap bitmap;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
