/*
 * One facet entry as Gson parses it: a value, its filter string and a count of matches.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud.v2;

@SuppressWarnings({"unused", "Used for json parses from Retrofit"})
public class MFilter {
    public String value;
    public String filter;
    public int count;

}
