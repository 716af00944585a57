/*
 * Plain holder of plugin settings in public fields: every string starts null and hostPort starts
 * at -1 until something assigns them.
 */
package org.tordadex.cavi.plugin;

/**
 * Config contains the plugin's configuration information.
 *
 */
public class Config
{
	public String appName = null;
	public String appDir = null;
	public String appIcon = null;
	public String appLogFile = null;
	public String appLogName = null;

	public int    hostPort = -1;

	public String inputDMI = null;
	public String outputDMI = null;

	public String timestep = null;
}
