/*
 * Passes a call on only when the context's deployed type, checked by TypeCalculator, can deploy
 * this deployable on this container; otherwise it returns an empty result.
 */
package com.torrotro.deployit.service.deployment;

import ai.digital.deploy.core.common.TypeCalculator;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;

public class TypeFilterDeployedGenerator extends AbstractChainGenerator {

    public TypeFilterDeployedGenerator(DeployedGenerator nextGenerator) {
        super(nextGenerator);
    }

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        Type deployedType = deploymentContext.getDeployedType(deployable, container);
        // This matters when the context offers a fixed type: in the test a fixed AppDeployed
        // rejects a Db deployable, because Db is not an App.
        if (deployedType != null && deploymentContext.getBean(TypeCalculator.class).canDeploy(deployedType, deployable.getType(), container.getType())) {
            return nextGenerator.generateDeployed(deploymentContext, deployable, container);
        }
        return new GeneratedDeployeds();
    }
}
