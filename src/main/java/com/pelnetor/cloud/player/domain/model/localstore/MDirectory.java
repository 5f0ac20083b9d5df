/*
 * Folder model for lists: its title is the folder name and its subtitle is a localized song count.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.melocloud.free.R;

public class MDirectory extends MBase {
    // Metadata
    public String path;
    public String name;
    public int songCount;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSubtitle() {
        // For example, songCount 3 yields '3 ' followed by the plural form the resources choose
        // for 3.
        return songCount + " " + App.getAppContext().getResources()
                .getQuantityString(R.plurals.plurals_song, songCount);
    }

    @Override
    public long getId() {
        // The id is the path's int hash widened to long, so path must be non-null here.
        return path.hashCode();
    }
}
