/*
 * Common parent for schedule list rows, each carrying a Long date.
 */
package com.ralmelor.dc.adapter.fingerprints

import com.ralmelor.dc.adapter.items.Item

abstract class BaseStaffSchedule(open val date: Long): Item()
