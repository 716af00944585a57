/* Stand-in of the CAVI host's API: an entry of a plug-in's output menu. */
package hec2.plugin.action;

import hec2.plugin.model.ModelAlternative;

public interface OutputElement
{
    /** Returns the menu label. */
    String getLabel();

    /** Returns the command passed back to the plug-in's displayOutput. */
    String getCommand();

    /** Returns the model alternative to show the output of. */
    ModelAlternative getModelAlternative();
}
