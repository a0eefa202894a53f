/*
 * Replacement for Fast Android Networking's Priority (the library is not served here): the one
 * priority the app asks for. Every request of this replacement runs at once on its own thread.
 */
package com.androidnetworking.common;

public enum Priority {
    IMMEDIATE
}
