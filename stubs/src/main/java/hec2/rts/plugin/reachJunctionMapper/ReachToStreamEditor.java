/* Stand-in of the CAVI host's API: a dialog listing reach mappings. */
package hec2.rts.plugin.reachJunctionMapper;

import java.awt.Frame;

public class ReachToStreamEditor extends MappingEditor
{
    public ReachToStreamEditor(Frame owner, boolean modal, String program)
    {
        super(owner, modal, "Reach to Stream Mapper", new ReachToStreamMapper(program));
    }
}
