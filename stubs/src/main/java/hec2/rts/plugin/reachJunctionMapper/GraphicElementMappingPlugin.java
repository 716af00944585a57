/* Stand-in of the CAVI host's API: a plug-in mapping its junctions and reaches. */
package hec2.rts.plugin.reachJunctionMapper;

import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.plugin.model.ModelAlternative;
import java.util.Map;

public interface GraphicElementMappingPlugin
{
    /** Moves a junction that has a mapping to its mapped location. */
    void fixJunctionLocation(JunctionElement juncElem, ModelAlternative modelAlt);

    /** Moves a reach that has a mapping to its mapped location. */
    void fixReachLocation(ReachElement reachElem, ModelAlternative modelAlt);

    /** Returns the alternative's junction mappings by element name. */
    Map<String, Junction2StreamInfo> getJunctionLocationMappings(ModelAlternative modelAlt);

    /** Sets a junction's mapping. */
    void setJunctionLocationMapping(ModelAlternative modelAlt, JunctionElement juncElem, Junction2StreamInfo info);

    /** Returns the alternative's reach mappings by element name. */
    Map<String, Reach2StreamInfo> getReachToStreamMappings(ModelAlternative modelAlt);

    /** Sets a reach's mapping. */
    void setReachToStreamMapping(ModelAlternative modelAlt, ReachElement reachElem, Reach2StreamInfo info);
}
