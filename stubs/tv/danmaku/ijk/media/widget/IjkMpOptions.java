/*
 * Stand-in for the player options of the modified ijkplayer (tv.danmaku.ijk.media), which no
 * registry serves. This plain stand-in keeps the player options it is given by name, for
 * IjkVideoView.setOptions.
 */
package tv.danmaku.ijk.media.widget;

import java.util.LinkedHashMap;
import java.util.Map;

public class IjkMpOptions {
    public final Map<String, Object> playerOptions = new LinkedHashMap<>();

    public static IjkMpOptions defaultOptions() {
        return new IjkMpOptions();
    }

    public void setPlayerOption(String name, long value) {
        playerOptions.put(name, value);
    }

    public void setPlayerOption(String name, String value) {
        playerOptions.put(name, value);
    }
}
