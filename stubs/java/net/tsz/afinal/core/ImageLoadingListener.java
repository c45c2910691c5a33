/*
 * Replacement for the customised afinal's loading listener (the callbacks XImageView implements),
 * called by the replacement FinalBitmap on the main thread.
 */
package net.tsz.afinal.core;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
