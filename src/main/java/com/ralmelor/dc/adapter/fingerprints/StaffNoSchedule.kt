/*
 * Single list item with no fields; only one instance exists.
 */
package com.ralmelor.dc.adapter.fingerprints

import com.ralmelor.dc.adapter.items.Item

object StaffNoSchedule: Item()
