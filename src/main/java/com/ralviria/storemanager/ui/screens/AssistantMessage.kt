/*
 * One chat line, flagged as written by the user or not.
 */
package com.ralviria.storemanager.ui.screens

data class AssistantMessage(val fromUser: Boolean, val text: String)
