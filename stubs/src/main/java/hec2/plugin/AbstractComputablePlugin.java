/* Stand-in of the CAVI host's API: the base of a plug-in the host computes. */
package hec2.plugin;

import com.rma.message.Message;
import com.rma.model.ComputeProgressListener;
import hec2.model.ProgramOrderItem;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractComputablePlugin
{
    /** The host's compute progress listeners; null until the host adds one. */
    protected List<ComputeProgressListener> _computeListeners;

    private String name;
    private ProgramOrderItem programOrderItem;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setProgramOrderItem(ProgramOrderItem item)
    {
        programOrderItem = item;
    }

    /** Prints a message to the host's message window, standard output, with its level. */
    public void addMessage(Message message)
    {
        Color color = message.getColor();
        String level = Color.RED.equals(color) ? "ERROR" : Color.MAGENTA.equals(color) ? "WARNING" : "INFO";
        System.out.println("[" + level + "] " + message.getText());
    }

    /** Adds a listener of the computes. */
    public void addComputeProgressListener(ComputeProgressListener listener)
    {
        if (_computeListeners == null)
        {
            _computeListeners = new ArrayList<>();
        }
        _computeListeners.add(listener);
    }
}
