/*
 * Holds withdrawal limits, invoice flag and balances, each a non-null String.
 */
package com.xs.xszs.bean

data class OrgAccountBalanceData (
        val pubWithDrawMax: String,
        val pubWithDrawMin: String,
        val invoiceFlag: String,
        val availableBalance: String,
        val balance: String
)
