/*
 * Stand-in for the native library loader and profiler of the modified ijkplayer
 * (tv.danmaku.ijk.media), which no registry serves. The stand-in player (IjkVideoView) is plain
 * Java, so there is nothing to load or profile here.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    /** libLoader: the loader for the native libraries, or null for the system one. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
