/*
 * Decodes a Base64 image string in the background and shows it in the given ImageView. When
 * decoding fails or yields no bitmap, a default flight icon is shown instead. Execute arguments
 * are ignored, because the source comes from the constructor.
 */
package com.telralor.mosmobile.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import com.telralor.mosmobile.R;

import java.util.ArrayList;

public class LoadImage extends AsyncTask<String, String, Bitmap> {
    Bitmap bitmap;
    ImageView ivItem;
    String imgSource;
    int position;
    ArrayList<byte[]> images;

    public LoadImage(ImageView ivItem, String imgSource) {
        this.ivItem = ivItem;
        this.imgSource = imgSource;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        try {
            // An invalid Base64 string throws and is caught below, leaving bitmap null.
            byte[] imgBytes = Base64.decode(imgSource, Base64.DEFAULT);
            // decodeByteArray returns null for bytes it cannot read as an image, which also leads
            // to the fallback icon.
            bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap image) {

        if (bitmap != null) {
            ivItem.setImageBitmap(bitmap);

        } else {
            ivItem.setImageResource(R.drawable.list_flight_icon);

        }
    }
}
