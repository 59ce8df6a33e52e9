/*
 * Stand-in for the Keen IO Android SDK (io.keen.client.android, 1.x jar line), which is not served on
 * Maven Central here. Written from the project's callers (KeenHelper, BaseActivity); analytics is an
 * outside service, so nothing is sent anywhere.
 */
package io.keen.client.android.exceptions;

/**
 * Checked error of {@code KeenClient.addEvent}.
 */
public class KeenException extends Exception {

    public KeenException(String message) {
        super(message);
    }
}
