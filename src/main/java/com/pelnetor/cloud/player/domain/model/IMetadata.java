package com.pelnetor.cloud.player.domain.model;

/**
 * An interface to provide metadata about a specific model object.
 */
public interface IMetadata {
    /**
     * A numeric id for the model object; it is not guaranteed to be unique, since some
     * implementations return a constant or a hash.
     */
    long getId();
}
