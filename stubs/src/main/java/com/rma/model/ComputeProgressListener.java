/* Stand-in of the CAVI host's API: the host's view of a compute in progress. */
package com.rma.model;

public interface ComputeProgressListener
{
    /** Adds an ordinary message. */
    void addMessage(String message);

    /** Adds a warning. */
    void addWarningMessage(String message);

    /** Adds an error. */
    void addErrorMessage(String message);

    /** Sets the progress, in percent. */
    void setModelPosition(int position);
}
