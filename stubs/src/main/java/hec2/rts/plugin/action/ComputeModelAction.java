/* Stand-in of the CAVI host's API: the edit menu entry that computes an alternative. */
package hec2.rts.plugin.action;

public class ComputeModelAction extends EditActionImpl
{
    public ComputeModelAction(String label, String program, String command)
    {
        super(label, program, command);
    }
}
