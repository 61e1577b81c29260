package com.norlador.ltfp.common;

/**
 * Internal LTFPOrg, created by OrgFactory when COMMON.OrgFactory is blank. It adds no members.
 */
public class LTFPOrgImpl implements LTFPOrg {
}
