/*
 * Part of the stand-in server (see StandInServer): the plain one-colour picture it serves for the
 * profile and classroom pictures that the seed names.
 */
package standin;

final class Media {

    private Media() {
    }

    /** A 1x1 PNG in the app's accent green. */
    static final byte[] PICTURE = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0, -112, 119, 83, -34, 0, 0, 0, 12, 73, 68, 65, 84, 120, -100, 99, -48, 92, -35, 14, 0, 2, 92, 1, 92, -45, -34, 90, 97, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
}
