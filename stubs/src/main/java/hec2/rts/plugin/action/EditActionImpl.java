/* Stand-in of the CAVI host's API: an entry of a plug-in's edit menu. */
package hec2.rts.plugin.action;

import hec2.plugin.action.EditAction;

public class EditActionImpl implements EditAction
{
    private final String label;
    private final String program;
    private final String command;
    private boolean needsModelAlt;

    public EditActionImpl(String label, String program, String command)
    {
        this.label = label;
        this.program = program;
        this.command = command;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getCommand()
    {
        return command;
    }

    @Override
    public void setNeedsModelAlt(boolean needsModelAlt)
    {
        this.needsModelAlt = needsModelAlt;
    }
}
