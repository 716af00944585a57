/* Stand-in of the CAVI host's API: a failure to link a model's data locations. */
package hec2.plugin.lang;

public class ModelLinkingException extends Exception
{
    public ModelLinkingException(String message)
    {
        super(message);
    }
}
