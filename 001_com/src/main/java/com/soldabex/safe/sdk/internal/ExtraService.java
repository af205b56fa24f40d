/*
 * A module service that adds nothing beyond the status and name from ModuleService.
 */
package com.soldabex.safe.sdk.internal;

public interface ExtraService extends ModuleService {

}
