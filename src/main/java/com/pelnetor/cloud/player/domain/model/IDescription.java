/*
 * Display contract in which each model supplies a title string and a subtitle string.
 */
package com.pelnetor.cloud.player.domain.model;

public interface IDescription {
    String getTitle();
    String getSubtitle();
}
