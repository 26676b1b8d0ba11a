/*
 * Stand-in for the web YouTube player library's initialization listener: e() runs once the
 * player is ready.
 */
package com.pierfrancescosoffritti.youtubeplayer;

public interface a_2 {
    void e();
}
