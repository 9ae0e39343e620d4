/*
 * Binds BCNavigation to ChatNavController for chat screens and adds no members.
 */
package com.ralmelor.bc.ui.screens.chat

import com.ralmelor.bc.ui.screens.BCNavigation

interface ChatNavigation : BCNavigation<ChatNavController>
