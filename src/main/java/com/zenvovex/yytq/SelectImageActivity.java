/*
 * Lets the user pick an image from the gallery and hands the decoded bitmap, turned upright by its
 * EXIF orientation, to a BitmapCallback. pickImage stores the callback and starts the pick.
 * onActivityResult decodes the returned image and passes it through rotateAndDeliver, which always
 * calls the stored callback, passing null when the pick was cancelled or decoding failed.
 * pickImage must run before a result arrives, since it is the only place callback is set.
 */
package com.zenvovex.yytq;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenvovex.yytq.web.utils.MyAdActivity;

import java.io.InputStream;

import app.ui.BitmapCallback;

public class SelectImageActivity extends MyAdActivity {
    private final int pickRequestCode = 1235;

    private BitmapCallback callback;

    /**
     * Rotates the bitmap by getRotationDegrees when it is non-null and the angle is non-zero. The
     * original is recycled only when createBitmap returned a different object, so the bitmap being
     * delivered is never recycled.
     */
    private void rotateAndDeliver(Bitmap bitmap, Uri imageUri) {
        if (bitmap != null) {
            int degrees = getRotationDegrees(imageUri);
            if (degrees != 0) {
                int imgWidth = bitmap.getWidth();
                int imgHeight = bitmap.getHeight();
                Matrix mtx = new Matrix();
                mtx.setRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, mtx, false);
                if (!rotated.equals(bitmap)) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
        }
        callback.onBitmapLoaded(bitmap);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Every other value, a missing tag,
     * or any exception while reading gives 0. From Android Q onward the tag is read from the
     * content stream; on earlier versions it is read from the file path in the media store.
     */
    public int getRotationDegrees(Uri imageUri) {
        int orientation = 0;
        ExifInterface exif = null;
        InputStream imagein = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imagein = getContentResolver().openInputStream(imageUri);
                exif = new ExifInterface(imagein);
            } else
                exif = new ExifInterface(getPathFromUri(imageUri));

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (imagein != null) imagein.close();
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Resolves a content uri to a file path by reading the media DATA column of the first row.
     */
    public String getPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(proj[0]));
        cursor.close();
        return path;
    }

    public void pickImage(BitmapCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == pickRequestCode) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        rotateAndDeliver(bitmap, imageUri);
                    } catch (Exception e) {
                        rotateAndDeliver(null, imageUri);
                    }
                } else {
                    // With no uri, falls back to a bitmap passed in the data extra.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        rotateAndDeliver((Bitmap) extras.getParcelable("data"), imageUri);
                    } else
                        rotateAndDeliver(null, imageUri);
                }
            } else
                rotateAndDeliver(null, null);
        }
    }
}
