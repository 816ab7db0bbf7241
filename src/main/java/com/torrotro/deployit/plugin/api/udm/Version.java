/*
 * Plain version item; ProvisioningPackage subclasses it to mark provisioning deployments.
 */
package com.torrotro.deployit.plugin.api.udm;

public class Version extends ConfigurationItem {
}
