package com.ralmelor.bc.dao.childcares

/**
 * Empty body compiles only if IChildcareDAO declares no abstract members.
 */
class ChildcareDAO : IChildcareDAO {
}
