/*
 * Checked exception that either wraps another exception as its cause or carries only a message.
 */
package org.tordadex.cavi.plugin;

public class JException extends Exception
{

    private static final long serialVersionUID = 6687179604402468508L;

    public JException(Exception e)
    {
        super(e);
    }

    public JException(String msg)
    {
        super(msg);
    }

}
