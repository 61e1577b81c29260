/*
 * Empty interface; OrgFactory creates one implementation, named by COMMON.OrgFactory, and caches
 * it.
 */
package com.norlador.ltfp.common;

public interface LTFPOrg {
}
