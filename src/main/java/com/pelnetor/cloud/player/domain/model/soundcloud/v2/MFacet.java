/*
 * Gson binds each facet group of a SoundCloud v2 search reply: a group name plus its filter
 * entries.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud.v2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 payload structures
 */

@SuppressWarnings({"unused", "Used for json parses from Retrofit"})
public class MFacet {
    public String name;

    @SerializedName("facets")
    public List<MFilter> filters;

}
