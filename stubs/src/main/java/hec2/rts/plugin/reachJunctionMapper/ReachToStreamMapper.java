/* Stand-in of the CAVI host's API: a program's reach to stream mappings. */
package hec2.rts.plugin.reachJunctionMapper;

import hec2.map.graphicElements.ReachElement;
import hec2.plugin.model.ModelAlternative;

public class ReachToStreamMapper extends ElementMapper<Reach2StreamInfo>
{
    public ReachToStreamMapper(String program)
    {
        super(program, "reaches", Reach2StreamInfo::new);
    }

    /** Stores the mapping of a reach of an alternative. */
    public void setReachToStreamMapping(ModelAlternative modelAlt, ReachElement reachElem, Reach2StreamInfo info)
    {
        put(modelAlt.getName(), reachElem.getName(), info);
    }

    /** Moves a reach that has a mapping to the mapped location. */
    public void fixReachLocation(ReachElement reachElem, ModelAlternative modelAlt)
    {
        fix(reachElem, modelAlt);
    }
}
