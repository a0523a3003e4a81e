/*
 * Groups eight menu sections into one object; any section may be null, so callers must check each
 * before use.
 */
package com.xs.xszs.bean

data class OperationMenuBean(
    val activityMenu: ActivityMenu?,
    val addMerchartMenu: AddMerchartMenu?,
    val devAgentMenu: DevAgentMenu?,
    val myAgentMenu: MyAgentMenu?,
    val myMerchartMenu: MyMerchartMenu?,
    val myRecommondMenu: MyRecommondMenu?,
    val recommondAgentMenu: RecommondAgentMenu?,
    val terminalMenu: TerminalMenu?
)
