package com.jalnovel.systemmanagement.branchoffice;

import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManager;

/**
 * Tells whether the branch office feature is activated on this installation.
 */
public class BranchOfficeActivation {

    /**
     * @return true when a patch of BranchOfficePatch.xml is enabled
     */
    public boolean isBOActivated() {
        return MetaDataManager.isBranchOfficeFeatureActivated();
    }
}
