/*
 * A single tag, holding its name and link.
 */
package com.pelnetor.cloud.player.domain.model.lastfm;

public class MTag {
    public String name;
    public String url;
}
