package com.talvevan.xiayi1;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class DataLengthException
    extends Exception
{
    /**
     * base constructor.
     */
    public DataLengthException()
    {
    }

    /**
     * create a DataLengthException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public DataLengthException(
        String  message)
    {
        super(message);
    }
}
