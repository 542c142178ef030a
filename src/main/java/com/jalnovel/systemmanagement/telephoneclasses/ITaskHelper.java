package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * Prepares the run-time container of a synchronization or report task.
 */
public interface ITaskHelper
{
    /**
     * Fills a run-time container with the task's values.
     *
     * @return the id of the run-time container
     */
    String computeCommandLine(SyncTaskParameters syncTaskParameters) throws TelephoneException;
}
