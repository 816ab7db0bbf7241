/*
 * Stops generation unless the deployable and container share at least one tag.
 */
package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;

import java.util.Collections;

public class TagMatchingDeployedGenerator extends AbstractChainGenerator {

    public TagMatchingDeployedGenerator(DeployedGenerator nextGenerator) {
        super(nextGenerator);
    }

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        // Two empty sets also count as disjoint, so untagged items never pass this step. Tags
        // {shop} and {db} give nothing, while {shop} and {db, shop} pass on.
        if (Collections.disjoint(deployable.getTags(), container.getTags())) {
            return new GeneratedDeployeds();
        }
        return nextGenerator.generateDeployed(deploymentContext, deployable, container);
    }
}
