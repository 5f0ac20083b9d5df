/*
 * Has no fields, so an instance carries meaning only through its type.
 */
package com.pelnetor.cloud.player.domain.model.bus;

public class UpdateHighlightedTrackEvent {
    public UpdateHighlightedTrackEvent(){
    }

}
