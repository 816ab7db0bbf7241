/*
 * Copies each String property from the deployable onto the same-named property of each deployed
 * made by the next generator, with placeholders resolved against the container's dictionaries.
 */
package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;

public class PropertyResolverDeployedGenerator extends AbstractChainGenerator {

    public PropertyResolverDeployedGenerator(DeployedGenerator nextGenerator) {
        super(nextGenerator);
    }

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        GeneratedDeployeds generatedDeployeds = nextGenerator.generateDeployed(deploymentContext, deployable, container);
        DeployedPropertySetter setter = deploymentContext.getBean(DeployedPropertySetter.class);
        generatedDeployeds.getDeployeds().forEach(deployed ->
                setter.setProperties(deployed, deployed.getDeployable(), deploymentContext.dictionaryFilteredByContainer(container)));
        return generatedDeployeds;
    }
}
