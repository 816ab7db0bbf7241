/*
 * Version subtype whose presence switches on in-place resolution of deployed String properties.
 */
package com.torrotro.deployit.plugin.api.udm;

public class ProvisioningPackage extends Version {
}
