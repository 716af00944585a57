/* Stand-in of the CAVI host's API: the browser, the host's main window. */
package com.rma.client;

import java.awt.Frame;
import javax.swing.JFrame;

public class Browser
{
    private static Frame frame;

    /** Returns the browser frame, made (not shown) on the first call. */
    public static synchronized Frame getBrowserFrame()
    {
        if (frame == null)
        {
            frame = new JFrame("CAVI");
        }
        return frame;
    }
}
