/*
 * Selects which level the assessment adapter lists: ages, areas or topics.
 */
package com.ralmelor.bc.utils;

public enum AssesmentStatus
{
	AGE, AREA, TOPIC
}
