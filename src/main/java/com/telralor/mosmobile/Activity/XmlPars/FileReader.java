/*
 * Reads a text asset or any input stream into one String, returning null when reading fails.
 * readFileFromAsset opens the named asset through the context's AssetManager and hands the stream
 * to readFileFromInputStream, which buffers it line by line and closes its readers when done.
 */
package com.telralor.mosmobile.Activity.XmlPars;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReader {

    public static String readFileFromAsset(@NonNull final Context context,
                                           @NonNull final String fileName) {
        String text = null;

        try {
            final InputStream is = context.getAssets().open(fileName);
            text = readFileFromInputStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            text = null;
        }

        return text;
    }


    public static String readFileFromInputStream(@NonNull final InputStream in) {
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        final StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Line terminators are dropped, so a stream holding the lines "a" and "b" yields
                // "ab", not "a\nb".
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            // A read error discards any partial text, and null is returned instead of what was
            // read so far.
            return null;
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped InputStreamReader and stream,
                // so the later close calls, here and in readFileFromAsset, find them already
                // closed.
                reader.close();
            } catch (IOException e) {
                // Ignore
            }
            try {
                inputStreamReader.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
