/*
 * Stand-in for Google Play services' Plus (not served by any registry here): the API and scope
 * that PopLite names when it builds its client.
 */
package com.google.android.gms.plus;

public final class Plus {
    public static final Object API = "Plus.API";
    public static final Object SCOPE_PLUS_LOGIN = "Plus.SCOPE_PLUS_LOGIN";
}
