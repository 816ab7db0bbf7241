/*
 * Sends a call to a generator class chosen by deployable type. That class is instantiated anew on
 * every call, wrapped around the next generator, and must have a public constructor taking a
 * single DeployedGenerator.
 */
package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;

import java.util.Map;

/**
 * Hands a deployable to the generator registered for its type, made around the next generator;
 * other deployables go to the next generator.
 */
public class PerDeployableTypeGenerator extends AbstractChainGenerator {

    private final Map<Type, Class<? extends DeployedGenerator>> generators;

    public PerDeployableTypeGenerator(Map<Type, Class<? extends DeployedGenerator>> generators, DeployedGenerator nextGenerator) {
        super(nextGenerator);
        this.generators = generators;
    }

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        // The lookup uses the exact runtime type, so a subclass of a registered deployable type
        // falls through to the next generator.
        Class<? extends DeployedGenerator> generatorClass = generators.get(deployable.getType());
        if (generatorClass == null) {
            return nextGenerator.generateDeployed(deploymentContext, deployable, container);
        }
        try {
            // Any reflective failure, including an exception thrown inside the constructor,
            // becomes IncorrectDeployedException naming the class.
            DeployedGenerator generator = generatorClass.getConstructor(DeployedGenerator.class).newInstance(nextGenerator);
            return generator.generateDeployed(deploymentContext, deployable, container);
        } catch (ReflectiveOperationException e) {
            throw new DeployedApplicationFactory.IncorrectDeployedException(e, "Couldn't create generator [%s]", generatorClass.getName());
        }
    }
}
