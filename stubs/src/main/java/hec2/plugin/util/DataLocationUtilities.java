/* Stand-in of the CAVI host's API: data locations to XML and back. */
package hec2.plugin.util;

import hec2.model.DataLocation;
import hec2.model.DataLocationType;
import hec2.plugin.model.ModelAlternative;
import java.util.List;
import org.jdom.Element;

public class DataLocationUtilities
{
    /** Adds a "DataLocation" child to the parent for each location. */
    public static void saveDataLocations(Element parent, List<DataLocation> locations)
    {
        for (DataLocation loc : locations)
        {
            Element elem = write(new Element("DataLocation"), loc);
            set(elem, "type", loc.getType());
            set(elem, "prevModelIndex", loc.getPrevModelIndex());
            if (loc.getLinkedToLocation() != null)
            {
                elem.addContent(write(new Element("LinkedTo"), loc.getLinkedToLocation()));
            }
            parent.addContent(elem);
        }
    }

    /** Adds the parent's "DataLocation" children to the list, with the model alternative. */
    public static void loadDataLocations(Element parent, List<DataLocation> list, ModelAlternative modelAlt)
    {
        for (Object obj : parent.getChildren("DataLocation"))
        {
            Element elem = (Element) obj;
            DataLocation loc = read(elem);
            String type = elem.getAttributeValue("type");
            loc.setType(type == null ? null : DataLocationType.valueOf(type));
            String index = elem.getAttributeValue("prevModelIndex");
            if (index != null)
            {
                loc.setPrevModelIndex(Integer.valueOf(index));
            }
            Element linked = elem.getChild("LinkedTo");
            loc.setLinkedToLocation(linked == null ? null : read(linked));
            loc.setModelAlternative(modelAlt);
            list.add(loc);
        }
    }

    /** Returns the element with the location's name, parameter and DSS path set. */
    private static Element write(Element elem, DataLocation loc)
    {
        set(elem, "name", loc.getName());
        set(elem, "parameter", loc.getParameter());
        set(elem, "dssPath", loc.getDssPath());
        return elem;
    }

    /** Returns a location with the element's name, parameter and DSS path. */
    private static DataLocation read(Element elem)
    {
        DataLocation loc = new DataLocation();
        loc.setName(elem.getAttributeValue("name"));
        loc.setParameter(elem.getAttributeValue("parameter"));
        loc.setDssPath(elem.getAttributeValue("dssPath"));
        return loc;
    }

    /** Sets an attribute, unless the value is null. */
    private static void set(Element elem, String name, Object value)
    {
        if (value != null)
        {
            elem.setAttribute(name, value.toString());
        }
    }
}
