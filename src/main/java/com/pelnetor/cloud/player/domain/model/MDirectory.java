/*
 * One folder entry for display, with its name as the title, a pluralised song count as the
 * subtitle and an id derived from its path.
 */
package com.pelnetor.cloud.player.domain.model;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.melocloud.free.R;

public class MDirectory extends MBase
{
	/** The directory name **/
	public String name;

	/** The directory path **/
	public String path;

	/** Track count in directory **/
	public int songCount;

	@Override
	public String getTitle()
	{
		return name;
	}

	@Override
	public String getSubtitle()
	{
		return songCount + " " + App.getAppContext().getResources()
				.getQuantityString(R.plurals.plurals_song, songCount);
	}

	@Override
	public long getId()
	{
		// The int hash widens to a long, and different paths can share an id.
		return path.hashCode();
	}
}
