/* Stand-in of the CAVI host's API: an entry of a plug-in's output menu. */
package hec2.rts.plugin.action;

import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;

public class OutputElementImpl implements OutputElement
{
    private final String label;
    private final String program;
    private final String command;
    private ModelAlternative modelAlternative;

    public OutputElementImpl(String label, String program, String command)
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
    public ModelAlternative getModelAlternative()
    {
        return modelAlternative;
    }

    public void setModelAlternative(ModelAlternative modelAlternative)
    {
        this.modelAlternative = modelAlternative;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
