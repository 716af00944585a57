package org.tordadex.cavi.plugin;

/**
 * SimObj is a simulation object of the TordaDex model: its name, type, description and
 * location (easting and northing).
 *
 */
public class SimObj
{
	public String name = null;
	public String type = null;
	public String description = null;
	public double e = 0.0;
	public double n = 0.0;

	/**
	 * isReservoirType tells whether the object is a reservoir, whose TordaDex types all end in
	 * "Reservoir" (StorageReservoir, LevelPowerReservoir, SlopePowerReservoir).
	 * 
	 * @return true for a reservoir
	 */
	public boolean isReservoirType()
	{
		return type.endsWith("Reservoir");
	}
}
