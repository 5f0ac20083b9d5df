/*
 * Lists artwork size names, each with the token it puts into an artwork URL; MTrack.getArtworkUrl
 * swaps the LARGE token for the chosen one.
 */
package com.pelnetor.cloud.player.domain.model;

public enum MTrack$ArtworkSize
{

    T500x500("t500x500"),
    CROP("crop"),
    T300x300("t300x300"),
    LARGE("large"),
    T67x67("t67x67"),
    BADGE("badge"),
    SMALL("small"),
    TINY("tiny"),
    MINI("mini");
    private String value;

    private MTrack$ArtworkSize(String s)
    {
        value = s;
    }

    public final String getValue()
    {
        return value;
    }
}
