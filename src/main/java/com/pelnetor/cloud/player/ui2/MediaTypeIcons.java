package com.pelnetor.cloud.player.ui2;

import com.pelnetor.melocloud.free.R;

/**
 * Icons for the kinds of entry the folder browser lists.
 */
public final class MediaTypeIcons {

    /**
     * Only folders have an entry. Each constant carries the drawable of its icon.
     */
    public enum MediaType {
        DIRECTORY(R.drawable.ic_folder_black_24dp);

        // drawable resource of the entry's icon
        public final int icon;

        MediaType(int icon) {
            this.icon = icon;
        }
    }
}
