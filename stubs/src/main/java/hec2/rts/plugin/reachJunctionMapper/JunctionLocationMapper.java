/* Stand-in of the CAVI host's API: a program's junction location mappings. */
package hec2.rts.plugin.reachJunctionMapper;

import hec2.map.graphicElements.JunctionElement;
import hec2.plugin.model.ModelAlternative;

public class JunctionLocationMapper extends ElementMapper<Junction2StreamInfo>
{
    public JunctionLocationMapper(String program)
    {
        super(program, "junctions", Junction2StreamInfo::new);
    }

    /** Stores the mapping of a junction of an alternative. */
    public void setJunctionLocationMapping(ModelAlternative modelAlt, JunctionElement juncElem,
            Junction2StreamInfo info)
    {
        put(modelAlt.getName(), juncElem.getName(), info);
    }

    /** Moves a junction that has a mapping to the mapped location. */
    public void fixJunctionLocation(JunctionElement juncElem, ModelAlternative modelAlt)
    {
        fix(juncElem, modelAlt);
    }
}
