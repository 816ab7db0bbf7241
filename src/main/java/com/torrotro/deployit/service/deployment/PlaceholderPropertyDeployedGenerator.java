/*
 * Lets the next generator build deployeds, then fills each one's placeholder map from the
 * dictionaries that apply to the target container.
 */
package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;

public class PlaceholderPropertyDeployedGenerator extends AbstractChainGenerator {

    public PlaceholderPropertyDeployedGenerator(DeployedGenerator nextGenerator) {
        super(nextGenerator);
    }

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        // Runs after the inner steps so it sees their finished deployeds. The resolver leaves
        // alone any deployed that is not a DeployedArtifact of a SourceArtifact.
        GeneratedDeployeds generatedDeployeds = nextGenerator.generateDeployed(deploymentContext, deployable, container);
        DeployedArtifactPlaceholdersResolver resolver = deploymentContext.getBean(DeployedArtifactPlaceholdersResolver.class);
        generatedDeployeds.getDeployeds().forEach(deployed ->
                resolver.resolvePlaceholders(deployed, deploymentContext.dictionaryFilteredByContainer(container)));
        return generatedDeployeds;
    }
}
