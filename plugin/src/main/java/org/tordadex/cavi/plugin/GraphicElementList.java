/*
 * Turns a list of SimObj records into map graphic elements for a model alternative and keeps the
 * latest result for list(). Each object gets an icon path from the plugin, based on its type. A
 * reservoir-type object becomes a reservoir element and any other object a plain icon element,
 * placed at its easting and northing. Each element is then tagged with the object's name and
 * description, the model alternative and the plugin's name.
 */
package org.tordadex.cavi.plugin;

import hec.map.WorldPt;
import hec.map.crs.CoordinateReferenceSystem;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.IconElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.map.graphicElements.ReservoirElement;
import hec2.plugin.model.ModelAlternative;

import java.util.ArrayList;
import java.util.List;

public class GraphicElementList
{

    private List<GraphicElement> graphElemList = new ArrayList<>();

    public List<GraphicElement> list()
    {
        return graphElemList;
    }
    
    public void updateFromGet(TordaDexPlugin plugin, ModelAlternative modelAlt, List<SimObj> objList) throws Exception
    {
        // A new list replaces the old one instead of clearing it, so a list returned earlier by
        // list() keeps its old contents. If a plugin call throws midway, list() returns only the
        // elements built so far.
        graphElemList = new ArrayList<>();
        CoordinateReferenceSystem coordRefSys = plugin.getCoordinateReferenceSystem();
        for (SimObj obj : objList)
        {
            GraphicElement graphElem = null;

            // The same path serves as the map icon here and as the element's icon file name below.
            String iconFile = plugin.getSimObjIconFile(obj.type).toString();

            if (obj.isReservoirType())
            {
                ReservoirElement resElem = new ReservoirElement();
                if (coordRefSys != null)
                    resElem.setCoordinateReferenceSystem(coordRefSys);
                WorldPt worldPt = new WorldPt(obj.e, obj.n);
                resElem.setReferencePt(worldPt);
                resElem.setMapIconPath(iconFile); 
                graphElem = resElem;
            }

            else
            {
                IconElement iconElem = new IconElement();
                if (coordRefSys != null)
                    iconElem.setCoordinateReferenceSystem(coordRefSys);
                WorldPt worldPt = new WorldPt(obj.e, obj.n);
                iconElem.setPoint(worldPt);
                iconElem.setIconName(iconFile);
                graphElem = iconElem;
            }
            
            if (graphElem != null)
            {
                graphElem.setName(obj.name);
                graphElem.setDescription(obj.description);
                graphElem.setModelAlternative(modelAlt);
                graphElem.setProgramName(plugin.getName());
                graphElem.setIconFilename(iconFile);
            }

            // Fix rough locations
            if (graphElem instanceof JunctionElement)
                plugin.fixJunctionLocation((JunctionElement)graphElem, modelAlt);
            else if (graphElem instanceof ReachElement)
                plugin.fixReachLocation((ReachElement)graphElem, modelAlt);

            if (graphElem != null)
                graphElemList.add(graphElem);

        }
        
    }

}
