/*
 * A country offered as a Spotify chart source; MChartItem takes its code as the chart id and its
 * imageName as the chart image.
 */
package com.pelnetor.cloud.player.domain.model.spotify;

public class MCountry {
    public String name;
    public String code;

    public String imageName;

    public MCountry(String name, String code){
        this.name = name;
        this.code = code;
        // With no image name given, the image falls back to ar.png.
        imageName = "ar.png";
    }

    public MCountry(String name, String code, String imageName) {
        this.name = name;
        this.code = code;
        this.imageName = imageName;
    }
}
