/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package jalvano.ilya.com.pokemonmap;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "jalvano.ilya.com.pokemonmap.permission.C2D_MESSAGE";
    }
}
