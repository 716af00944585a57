package org.tordadex.cavi.plugin;

import hec2.model.DataLocation;
import hec2.model.DataLocationType;
import hec2.plugin.model.ModelAlternative;
import hec2.plugin.util.DataLocationUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * DataLocationList contains result locations, converts them from TordaDex
 * to CAVI and vice versa, and can be saved to and loaded from XML documents.
 *
 */
public class DataLocationList
{
	private List<DataLocation> dataLocList = new ArrayList<DataLocation>();
	
	/**
	 * list returns the list of data locations that are currently defined.
	 * 
	 * @return the current list of locations
	 */
	public List<DataLocation> list()
	{
		// Returns the live list, not a copy, so changes made by the caller alter this object.
		return dataLocList;
	}
	
	/**
	 * save saves the data location list to the given XML element.
	 * 
	 * @param parentElem is the XML element
	 */
	public void save(Element parentElem)
	{
		DataLocationUtilities.saveDataLocations(parentElem,dataLocList);
	}

	/**
	 * load loads a data location list from the given XML element.
	 * 
	 * @param parentElem is the XML element
	 */
	public void load(Element parentElem) throws Exception
	{
		// The ForecastAlternative child supplies the name and program of the model alternative
		// given to every loaded location.
		Element altElem = Utils.childElement(parentElem,"ForecastAlternative");
		
		ModelAlternative modelAlt = new ModelAlternative();
		modelAlt.setName(altElem.getAttributeValue("Name"));
		modelAlt.setProgram(altElem.getAttributeValue("Program"));
		
		// Clearing first makes a load replace the current locations rather than add to them.
		dataLocList.clear();
	        DataLocationUtilities.loadDataLocations(parentElem,dataLocList,modelAlt);
	}
	
	/**
	 * updateFromGet takes a list of desired data locations that were provided by a get
	 * operation, converts them to CAVI data locations, and replaces the 
	 * current list. Existing locations with the same name and parameter are reused.
	 * 
	 * @param modelAlt is the model alternative
	 * @param locList is the list of desired data locations
	 */
	public void updateFromGet(ModelAlternative modelAlt, List<RwInterface.DataLocation> locList) throws Exception
	{
		List<DataLocation> newLocList = new ArrayList<DataLocation>();
		List<DataLocation> oldLocList = new ArrayList<DataLocation>(dataLocList);
		
		for (RwInterface.DataLocation loc : locList)
		{
			// take removes the match from a copy of the current list, so the current list stays
			// whole if a type is refused. If a name and parameter appear twice in locList, the old
			// location is reused only for the first; the later one gets a new location.
			DataLocation dataLoc = take(oldLocList,loc.name,loc.parameter);
			if (dataLoc == null)
			{
				dataLoc = new DataLocation();
				dataLoc.setName(loc.name);
				dataLoc.setParameter(loc.parameter);
			}
			
			dataLoc.setDssPath(loc.dssPath);
				
			// Only "series" is accepted; any other type throws before the new list is installed.
			if (loc.type.equals("series"))
			{
				dataLoc.setType(DataLocationType.TIME_SERIES);
			}
				
			else throw new Exception("Unexpected data location type: " + loc.type);
						
			dataLoc.setModelAlternative(modelAlt);
				
			newLocList.add(dataLoc);
		}
		
		// Current locations that take did not claim are dropped here.
		dataLocList = newLocList;
	}
	
	/**
	 * updateFromSet replaces the current CAVI data location list with the given list.
	 * 
	 * @param modelAlt is the model alternative
	 * @param caviLocList is the CAVI data location list
	 */
	public void updateFromSet(ModelAlternative modelAlt, List<DataLocation> caviLocList)
	{
		List<DataLocation> newLocList = new ArrayList<DataLocation>();
		
		for (DataLocation caviLoc : caviLocList)
		{
			// The given locations are stored as they are, not copied, and their model alternative
			// is changed in place.
			caviLoc.setModelAlternative(modelAlt);
			newLocList.add(caviLoc);
		}
		
		dataLocList = newLocList;
	}
	
	/**
	 * getLinkedToDssPathMap returns a map from "name.parameter" keys to the DSS path
	 * of the linked-to location and the previous model index.
	 * 
	 * @return the map
	 */
	public Map<String,Pair<String,Integer>> getLinkedToDssPathMap()
	{
	    Map<String,Pair<String,Integer>> pathMap = new HashMap<>();
		
		for (int i = 0; i < dataLocList.size(); ++i)
		{
			DataLocation dataLoc = dataLocList.get(i);
			DataLocation linkedToLoc = dataLoc.getLinkedToLocation();
			if (linkedToLoc != null)
			{
				String dssPath = linkedToLoc.getDssPath();
				Integer prevIdx = dataLoc.getPrevModelIndex();
				// Keys join name and parameter, e.g. name "Res1" and parameter "Flow" give
				// "Res1.Flow". Locations with no link or an empty DSS path are left out.
				if (!Utils.isEmpty(dssPath)) pathMap.put(dataLoc.getName() + "." +
						                                 dataLoc.getParameter(),Pair.of(dssPath,prevIdx));
			}
		}
		
		return pathMap;
	}
	
	/**
	 * take removes and returns the data location with the given name and parameter.
	 * 
	 * @param fromList is the list to take it from
	 * @param name is the desired name
	 * @param parameter is the desired parameter
	 * @return the found data location, or null if not present
	 */
	private DataLocation take(List<DataLocation> fromList, String name, String parameter)
	{
		DataLocation dataLoc = null;
		int size = fromList.size();
		// The loop stops at the first match, so removing inside it never shifts a position still
		// to be checked.
		for (int i = 0; dataLoc == null && i < size; ++i)
		{
			DataLocation loc = fromList.get(i);
			if (loc.getName().equals(name) && loc.getParameter().equals(parameter))
			{
				dataLoc = loc;
				fromList.remove(i);
			}
		}
		
		return dataLoc;
	}
}
