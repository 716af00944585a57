package org.tordadex.cavi.plugin;

/**
 * OutputDevice is an output device of a TordaDex simulation object.
 *
 */
public class OutputDevice
{
	public String name = null;
}
