/*
 * Stand-in for the Keen IO Android SDK (io.keen.client.android, 1.x jar line), which is not served on
 * Maven Central here. Written from the project's callers (KeenHelper); analytics is an outside
 * service, so nothing is sent anywhere.
 */
package io.keen.client.android.exceptions;

/**
 * Checked error of {@code KeenClient.initialize}: the client could not be set up.
 */
public class KeenInitializationException extends Exception {

    public KeenInitializationException(String message) {
        super(message);
    }
}
