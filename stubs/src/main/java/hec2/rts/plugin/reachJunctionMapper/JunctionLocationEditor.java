/* Stand-in of the CAVI host's API: a dialog listing junction mappings. */
package hec2.rts.plugin.reachJunctionMapper;

import java.awt.Frame;

public class JunctionLocationEditor extends MappingEditor
{
    public JunctionLocationEditor(Frame owner, boolean modal, String program)
    {
        super(owner, modal, "Junction Location Mapper", new JunctionLocationMapper(program));
    }
}
