/*
 * Holds a single configuration item, the deployed application, set once at construction; the
 * generation test wraps a DeployedApplication in it.
 */
package com.torrotro.deployit.engine.api.dto;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;

public class Deployment {

    private final ConfigurationItem deployedApplication;

    public Deployment(ConfigurationItem deployedApplication) {
        this.deployedApplication = deployedApplication;
    }

    public ConfigurationItem getDeployedApplication() {
        return deployedApplication;
    }
}
