package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * The telephones a task runs on when its scope is the selected telephones.
 */
public class SelectedPhoneDetails
{
    /** Comma-separated telephone ids. */
    private String telephoneId;

    private boolean courtesyFlag;

    public String getTelephoneId()
    {
        return telephoneId;
    }

    public void setTelephoneId(String telephoneId)
    {
        this.telephoneId = telephoneId;
    }

    public boolean getCourtesyFlag()
    {
        return courtesyFlag;
    }

    public void setCourtesyFlag(boolean courtesyFlag)
    {
        this.courtesyFlag = courtesyFlag;
    }
}
