// A stand-in for the Splunk MINT crash-reporting service, written for this app: the service is not rebuilt, so a
// session start does nothing.
package com.splunk.mint;

import android.content.Context;

public class Mint {
    public static void initAndStartSession(Context context, String apiKey) {
    }
}
