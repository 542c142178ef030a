package com.jalnovel.systemmanagement.telephonemetadata;

/**
 * The metadata lookups as the telephone, validator and report classes create them.
 */
public class MetaDataManagerImpl extends MetaDataManager
{
    public MetaDataManagerImpl()
    {
        super();
    }
}
