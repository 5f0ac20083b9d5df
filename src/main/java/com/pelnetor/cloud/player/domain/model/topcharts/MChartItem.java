/*
 * Describes one top chart the app can open, built either from a SoundCloud genre or from a Spotify
 * country. host records which service the chart comes from, type records which list it is, and id
 * holds the genre key or the country code. getKeyForType turns type and host into a short key
 * string. getImageUrl builds the chart image URL from imageName. The @Parcel annotation lets the
 * item pass through its generated Parcelable wrapper.
 */
package com.pelnetor.cloud.player.domain.model.topcharts;

import android.support.annotation.StringDef;

import com.pelnetor.cloud.player.di.module.BaseUrl;
import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.spotify.MCountry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.parceler.Parcel;

@Parcel
public class MChartItem {
    /**
     * Source-only marker that limits host strings to the two CHART_FROM constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({CHART_FROM_SPOTIFY, CHART_FROM_SOUNDCLOUD})
    public @interface ChartHost {}

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_TOP_CHART, TYPE_VIRAL, TYPE_NEW_HOT,TYPE_NONE})
    public @interface ChartType {}

    public static final String CHART_FROM_SPOTIFY = "Spotify";
    public static final String CHART_FROM_SOUNDCLOUD = "SoundCloud";

    /**
     * getKeyForType compares these strings by exact match, trailing space included.
     */
    public static final String TYPE_TOP_CHART = "Top 50 ";
    public static final String TYPE_VIRAL = "Viral 50 ";
    public static final String TYPE_NEW_HOT = "New & Hot ";
    public static final String TYPE_NONE = "";

    public String imageName;
    public String host;
    public String id;
    public String type;
    public String title;

    //for Parcel
    public MChartItem(){}

    public String getImageUrl(){
        // Joins the base from BaseUrl.of directly to imageName; no separator is added between
        // them.
        return BaseUrl.of("https://assets.example/resources/master/") + imageName;
    }

    /**
     * SoundCloud chart: the genre key serves as the id and the genre name as the title.
     */
    public MChartItem(MGenre genre, @ChartType String type){
        this.type = type;
        this.host = CHART_FROM_SOUNDCLOUD;
        this.id = genre.key;
        this.title = genre.name;
        this.imageName = genre.imageName;
    }

    /**
     * Spotify chart: the country code serves as the id and the country name as the title.
     */
    public MChartItem(MCountry country, @ChartType String type){
        this.type = type;
        this.host = CHART_FROM_SPOTIFY;
        this.id = country.code;
        this.imageName = country.imageName;
        this.title = country.name;
    }

    /**
     * Top 50 gives top for SoundCloud and regional for any other host, Viral 50 gives viral, New &
     * Hot gives trending, and any other type, TYPE_NONE included, gives an empty string.
     */
    public String getKeyForType() {
        // A switch on a null String throws NullPointerException, so type must be set first.
        switch (type){
            case TYPE_TOP_CHART:
                // The comparison ignores case, and any host other than SoundCloud takes the
                // regional branch.
                if(host.equalsIgnoreCase(CHART_FROM_SOUNDCLOUD)) {
                    return "top";
                }else{
                    return "regional";
                }

            case TYPE_VIRAL:
                return "viral";

            case TYPE_NEW_HOT:
                return "trending";

            default: return "";
        }
    }
}
