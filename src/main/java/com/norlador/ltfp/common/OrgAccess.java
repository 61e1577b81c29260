/*
 * Empty class that declares no fields, methods or constructors of its own.
 */
package com.norlador.ltfp.common;

public class OrgAccess {
}
