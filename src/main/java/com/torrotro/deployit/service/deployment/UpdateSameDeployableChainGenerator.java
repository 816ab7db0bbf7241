package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;
import com.torrotro.deployit.plugin.api.udm.Deployed;

/**
 * In an upgrade, the previous deployeds of the deployable on this container are kept, pointing at
 * the new deployable. Without any, the next generator makes new ones.
 */
public class UpdateSameDeployableChainGenerator extends AbstractChainGenerator {

    public UpdateSameDeployableChainGenerator(DeployedGenerator nextGenerator) {
        super(nextGenerator);
    }

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        GeneratedDeployeds generatedDeployeds = new GeneratedDeployeds();
        for (Deployed deployed : deploymentContext.getPreviousDeployeds(deployable)) {
            if (deployed.getContainer().getId().equals(container.getId())) {
                deployed.setDeployable(deployable);
                generatedDeployeds.addDeployed(deployed);
            }
        }
        if (generatedDeployeds.getDeployeds().isEmpty()) {
            return nextGenerator.generateDeployed(deploymentContext, deployable, container);
        }
        return generatedDeployeds;
    }
}
