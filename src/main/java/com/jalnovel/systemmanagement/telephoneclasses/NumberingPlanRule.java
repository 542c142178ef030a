package com.jalnovel.systemmanagement.telephoneclasses;

/**
 * NumberingPlanRule class defines a single rule of numbering plan.
 */

public class NumberingPlanRule {

    NumberingPlanRule() {
    }

}
