/*
 * Stand-in for the web YouTube player library's listener holder: b_2 hears the playback state
 * (0 ended, 1 playing, 2 paused), a_2 hears errors.
 */
package com.pierfrancescosoffritti.youtubeplayer;

public class c_2 {
    public interface a_2 {
        void b(int error);
    }

    public interface b_2 {
        void a(int state);
    }
}
