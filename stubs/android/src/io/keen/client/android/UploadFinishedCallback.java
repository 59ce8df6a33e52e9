/*
 * Stand-in for the Keen IO Android SDK (io.keen.client.android, 1.x jar line), which is not served on
 * Maven Central here. Written from the project's caller (BaseActivity.onStop passes a lambda).
 */
package io.keen.client.android;

/**
 * Told when {@link KeenClient#upload(UploadFinishedCallback)} has finished.
 */
public interface UploadFinishedCallback {

    void callback();
}
