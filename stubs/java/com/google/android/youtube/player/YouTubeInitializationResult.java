// Stand-in for the YouTube player service's initialization result (stubs/, see README).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
