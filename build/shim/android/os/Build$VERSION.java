package android.os;

/**
 * Test class path only (see build/android-resources.sh): RxJava 1 reads the SDK level through the
 * system class loader, where the real class cannot initialise outside Robolectric's sandbox.
 */
public class Build$VERSION {
    public static final int SDK_INT = 35;
}
