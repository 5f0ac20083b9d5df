package com.pelnetor.cloud.player.domain.model;

/**
 * Folder holding tracks, with its track count.
 */
public class MDirectory extends MBase
{
	/** The directory name **/
	public String name;

	/** The directory path **/
	public String path;

	/** Track count in directory **/
	public int songCount;
}
