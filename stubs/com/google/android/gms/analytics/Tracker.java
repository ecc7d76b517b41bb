// A stand-in for the Google Analytics Tracker, written for this app: the service is not rebuilt; the app only
// creates and keeps trackers.
package com.google.android.gms.analytics;

public class Tracker {
}
