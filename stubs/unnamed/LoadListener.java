/*
 * Stand-in for the ad network's client library, which is not part of this game.
 * Receives the answer of an AdLoader.
 */
package unnamed;

import java.util.Vector;

public interface LoadListener {

    /** data: the ad's Image at 0, its link String at 1. */
    void onDataLoaded(Vector data);

    void onLoadError();
}
