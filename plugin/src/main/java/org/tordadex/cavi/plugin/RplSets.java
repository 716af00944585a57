package org.tordadex.cavi.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * RplSets holds the names of the RPL sets of a TordaDex model. A single set is null when the
 * model has none; the lists are never null.
 *
 */
public class RplSets
{
	public String rbsSet = null;
	public String optSet = null;
	public String initSet = null;
	public String slotSet = null;
	public String mrmSet = null;
	public String udamSet = null;

	public List<String> gfsList = new ArrayList<String>();
	public List<String> rbsList = new ArrayList<String>();
	public List<String> optList = new ArrayList<String>();
}
