/* Stand-in of the CAVI host's API: an entry of a plug-in's edit menu. */
package hec2.plugin.action;

public interface EditAction
{
    /** Returns the menu label. */
    String getLabel();

    /** Returns the command passed back to the plug-in's editAction. */
    String getCommand();

    /** Sets whether the action needs a model alternative. */
    void setNeedsModelAlt(boolean needsModelAlt);
}
