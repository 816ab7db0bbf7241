/*
 * Last link of a generator chain: makes at most one deployed, of the type the context picks for
 * the pair, and wires it to the deployable and the container.
 */
package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;
import com.torrotro.deployit.plugin.api.udm.Deployed;

public class BasicDeployedGenerator implements DeployedGenerator {

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        GeneratedDeployeds generatedDeployeds = new GeneratedDeployeds();
        // A null type gives an empty result rather than an error.
        Type deployedType = deploymentContext.getDeployedType(deployable, container);
        if (deployedType != null) {
            // The id joins container id and deployable name: "Infrastructure/web" and "app" give
            // "Infrastructure/web/app". The assignment is an unchecked generic cast.
            Deployed<Deployable, Container> deployed = deployedType.getDescriptor().newInstance(container.getId() + "/" + deployable.getName());
            deployed.setDeployable(deployable);
            deployed.setContainer(container);
            generatedDeployeds.addDeployed(deployed);
        }
        return generatedDeployeds;
    }
}
