/*
 * Adds a list of image URLs to the title and subtitle contract.
 */
package com.pelnetor.cloud.player.domain;

import com.pelnetor.cloud.player.domain.model.IDescription;

import java.util.List;

public interface IImageDescription extends IDescription {
    List<String> getImageUrls();
}
