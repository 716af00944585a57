package org.tordadex.cavi.plugin;

import hec2.plugin.model.ModelAlternative;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * DataLocationMap holds the project's data location lists, one per forecast run key, and saves
 * them to and loads them from one XML file.
 *
 */
public class DataLocationMap
{
	private Map<String,DataLocationList> listMap = new LinkedHashMap<String,DataLocationList>();

	/**
	 * get returns the data location list of a key, making an empty one the first time.
	 * 
	 * @param key is the forecast run key
	 * @return the list
	 */
	public DataLocationList get(String key)
	{
		return listMap.computeIfAbsent(key,k -> new DataLocationList());
	}

	/**
	 * save writes all lists to the file, each under an element that first names the model
	 * alternative in a ForecastAlternative child.
	 * 
	 * @param modelAlt is the model alternative
	 * @param docFile is the XML file
	 */
	public void save(ModelAlternative modelAlt, Path docFile) throws Exception
	{
		Document doc = Utils.createDocument("DataLocationMap");
		
		for (Map.Entry<String,DataLocationList> entry : listMap.entrySet())
		{
			Element listElem = Utils.appendElement(doc.getRootElement(),"DataLocationList");
			listElem.setAttribute("Key",entry.getKey());
			
			Element altElem = Utils.appendElement(listElem,"ForecastAlternative");
			altElem.setAttribute("Name",modelAlt.getName());
			altElem.setAttribute("Program",modelAlt.getProgram());
			
			entry.getValue().save(listElem);
		}
		
		Utils.writeDocument(doc,docFile);
	}

	/**
	 * load replaces the lists with those of the file; without a file, there are none.
	 * 
	 * @param docFile is the XML file
	 */
	public void load(Path docFile) throws Exception
	{
		listMap.clear();
		if (!Files.exists(docFile)) return;
		
		for (Object obj : Utils.readDocument(docFile).getRootElement().getChildren("DataLocationList"))
		{
			Element listElem = (Element)obj;
			get(listElem.getAttributeValue("Key")).load(listElem);
		}
	}
}
