/*
 * Stand-in for the maker's hand-gesture recogniser (lgwifilib LogicGuest), a closed native
 * package that no registry serves. This plain stand-in recognises nothing by itself: it keeps the
 * listener and whether detection runs, so that a gesture can be played through the listener.
 */
package com.zenvevan.lgwifilib;

public class LogicGuest {
    private static final LogicGuest instance = new LogicGuest();

    /** Gesture states passed to CallbackGuestState. */
    public static final String GUEST_YES = "yes";               // photo
    public static final String GUEST_OK = "ok";                 // video
    public static final String GUEST_SHOUZHANG = "shouzhang";   // open hand

    public interface CallbackGuestListener {
        void CallbackGuestState(String state);
    }

    /** The listener the app set, and whether detection runs. */
    public volatile CallbackGuestListener Listener;
    public volatile boolean Running;

    public static LogicGuest getInstance() {
        return instance;
    }

    public void initLib() {
        Running = false;
    }

    public void releaseGuest() {
        Running = false;
        Listener = null;
    }

    public void setCallbackGuestListener(CallbackGuestListener listener) {
        Listener = listener;
    }

    public void startGuest() {
        Running = true;
    }

    public void stopGuest() {
        Running = false;
    }

    /** Takes a picture to look at; this stand-in finds no gesture in it. */
    public void setFrame(byte[] Frame, int W, int H, float Scale) {
    }
}
