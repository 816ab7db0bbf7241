/*
 * Holds the version being deployed; a ProvisioningPackage version switches on the extra property
 * resolution step.
 */
package com.torrotro.deployit.plugin.api.udm;

public class DeployedApplication extends ConfigurationItem {

    private Version version;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
