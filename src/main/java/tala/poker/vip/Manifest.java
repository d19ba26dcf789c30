/*
 * Holds the name of the app's push message permission as a string constant.
 */
package tala.poker.vip;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "tala.poker.vip.permission.C2D_MESSAGE";
    }
}
