package com.torrerix.bhojpuri.activity;

/**
 * One category's videos (HotTabs id in artist_id), listed like an actor's videos in Hot_video.
 */
public class Singer_video extends Hot_video {
    public Singer_video() {
        feed_action = "HotVideoSongs";
        feed_param = "&hot=";
    }
}
