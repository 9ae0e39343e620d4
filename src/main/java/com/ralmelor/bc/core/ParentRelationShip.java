/*
 * Fixed set of five relationship kinds, PARENT through PICKUP, as enum constants.
 */
package com.ralmelor.bc.core;

public enum ParentRelationShip {
    PARENT, NANNY, EXTEND_FAMILY, EMERGENCY, PICKUP
}
