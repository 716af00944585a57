/* Stand-in of the CAVI host's API: what the mapping editors share. */
package hec2.rts.plugin.reachJunctionMapper;

import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A dialog listing a mapper's mappings: alternative, element and where it is mapped to. */
abstract class MappingEditor extends JDialog
{
    MappingEditor(Frame owner, boolean modal, String title, ElementMapper<?> mapper)
    {
        super(owner, title, modal);
        JTextArea text = new JTextArea("Alternative\tElement\tMapped to\n", 15, 60);
        text.setEditable(false);
        mapper.all().forEach((alt, map) -> map.forEach((elem, info) -> text.append(
                alt + "\t" + elem + "\t" + info + "\n")));
        add(new JScrollPane(text));
        pack();
        setLocationRelativeTo(owner);
    }
}
