package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;
import com.torrotro.deployit.plugin.api.udm.ProvisioningPackage;

/**
 * In a provisioning package, resolves each String property still set on the generated deployeds,
 * including values that the deployed type or a deployable-specific generator set.
 */
public class ProvisioningPlaceholderPropertyResolverDeployedGenerator extends AbstractChainGenerator {

    public ProvisioningPlaceholderPropertyResolverDeployedGenerator(DeployedGenerator nextGenerator) {
        super(nextGenerator);
    }

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        GeneratedDeployeds generatedDeployeds = nextGenerator.generateDeployed(deploymentContext, deployable, container);
        if (deploymentContext.getDeployedApplication().getVersion() instanceof ProvisioningPackage) {
            DeployedPropertySetter setter = deploymentContext.getBean(DeployedPropertySetter.class);
            generatedDeployeds.getDeployeds().forEach(deployed ->
                    setter.setProperties(deployed, deployed, deploymentContext.dictionaryFilteredByContainer(container)));
        }
        return generatedDeployeds;
    }
}
