package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;

/**
 * DeployedGenerator can create one or many {@code Deployed} object associated with one {@code deployable} and one {@code container}.
 */
public interface DeployedGenerator {

    /**
     * Generate one or many deployed objects.
     * @param deploymentContext state of the processing of the deployment.
     * @param deployable whose instances are created.
     * @param container to which newly generated Deployed need to be assigned.
     * @return the generated deployed objects.
     */
    GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container);
}
