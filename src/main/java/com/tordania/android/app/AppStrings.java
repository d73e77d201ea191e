/*
 * Holds one process-wide string in a public static field that any code may read or overwrite.
 */
package com.tordania.android.app;

public class AppStrings {
    /**
     * The OAID, written by DeviceIdHelper once the ID SDK answers; null until then or when the
     * device gives none.
     */
    public static String text;
}
