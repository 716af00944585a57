/* Stand-in of the CAVI host's API: a failure to show an output. */
package hec2.plugin.lang;

public class OutputException extends Exception
{
    public OutputException(String message)
    {
        super(message);
    }
}
