package com.telralor.mosmobile.CalanderView;

/**
 * Logging hooks for the calendar view; these do nothing.
 */
final class Logr {

    public static void d(final String message) {
    }

    /**
     * Varargs form; the caller still builds the args array even though nothing is logged.
     */
    public static void d(final String message, final Object... args) {
    }
}
