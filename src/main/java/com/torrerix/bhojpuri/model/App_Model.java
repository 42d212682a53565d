/*
 * A plain bean of string fields, each with a getter and a setter, carried between screens,
 * adapters and the local database. It is Serializable so whole lists can travel in a Bundle, as
 * Fragment_dp_slide reads one from its arguments. Nothing is checked or defaulted, so a field that
 * was never set reads as null.
 */
package com.torrerix.bhojpuri.model;

import java.io.Serializable;

/**
 * One item of any list in the app. Screens reuse the fields for their own values (a view count in
 * thumbnail2, a date in song_url_path, ...), so each reader follows its writer's mapping.
 */
public class App_Model implements Serializable {
    /**
     * The fields are capitalized while the accessors keep the usual bean names, so setId writes
     * Id. All ten are Strings, so counts, times and ids all travel as text.
     */
    private String Id, Title, Desc, Thumbnail, Thumbnail2, Video_id, Song_id, Song_name, Song_url_path, SongsCount;

    public App_Model() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getThumbnail2() {
        return Thumbnail2;
    }

    public void setThumbnail2(String thumbnail2) {
        Thumbnail2 = thumbnail2;
    }

    public String getVideo_id() {
        return Video_id;
    }

    public void setVideo_id(String video_id) {
        Video_id = video_id;
    }

    public String getSong_id() {
        return Song_id;
    }

    public void setSong_id(String song_id) {
        Song_id = song_id;
    }

    public String getSong_name() {
        return Song_name;
    }

    public void setSong_name(String song_name) {
        Song_name = song_name;
    }

    public String getSong_url_path() {
        return Song_url_path;
    }

    public void setSong_url_path(String song_url_path) {
        Song_url_path = song_url_path;
    }

    public String getSongsCount() {
        return SongsCount;
    }

    public void setSongsCount(String songsCount) {
        SongsCount = songsCount;
    }
}
