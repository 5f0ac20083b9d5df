/*
 * Describes a media-type section with an element count. The title is the enum constant's name, and
 * the subtitle is the count as text, e.g. 12 becomes "12".
 */
package com.pelnetor.cloud.player.domain.model;

import com.pelnetor.cloud.player.domain.enums.MediaType;

public class MSection extends MBase {
    public int numberOfElements;
    public MediaType type;

    public MSection() {
        super();
    }

    @Override
    public String getTitle() {
        return type != null ? type.name() : null;
    }

    @Override
    public String getSubtitle() {
        return String.valueOf(numberOfElements);
    }

    @Override
    public long getId() {
        // The enum ordinal serves as a stable small id; -1 marks a section whose type is unset.
        return type != null ? type.ordinal() : -1;
    }
}
