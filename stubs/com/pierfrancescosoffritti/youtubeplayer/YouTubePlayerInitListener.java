/*
 * Stand-in for the web YouTube player library's initialization listener: onInitSuccess() runs once
 * the player is ready.
 */
package com.pierfrancescosoffritti.youtubeplayer;

public interface YouTubePlayerInitListener {
    void onInitSuccess();
}
