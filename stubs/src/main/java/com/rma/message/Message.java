/* Stand-in of the CAVI host's API: a message for the host's message window. */
package com.rma.message;

import java.awt.Color;

public class Message
{
    private final String text;
    private final Color color;

    public Message(String text, Color color)
    {
        this.text = text;
        this.color = color;
    }

    public String getText()
    {
        return text;
    }

    /** Returns the colour, which gives the level. */
    public Color getColor()
    {
        return color;
    }
}
