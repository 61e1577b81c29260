package com.norlador.ltfp.common;

/**
 * Abstract base for LTFPOrg implementations. It adds no members.
 */
public abstract class LTFPOrgImpl implements LTFPOrg {
}
