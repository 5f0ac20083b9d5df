/*
 * Base for models that give a title, a subtitle and an id; toString prints the object's fields as
 * JSON through GsonProvider.
 */
package com.pelnetor.cloud.player.domain.model;

import com.pelnetor.cloud.player.ui2.GsonProvider;

public abstract class MBase implements IDescription, IMetadata {
    @Override
    public String toString() {
        return GsonProvider.getGson().toJson(this);
    }
}
