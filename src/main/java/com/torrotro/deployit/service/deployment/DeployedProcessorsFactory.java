/*
 * Assembles the generator chains that turn deployables into deployeds, and the DeploymentContexts
 * they run in. Each chain is built inside out: every generator receives the next as its
 * constructor argument, with BasicDeployedGenerator innermost. The contexts differ only in how
 * they choose a deployed type and which previous deployeds they supply per deployable. All
 * contexts share one bean supplier built in the constructor.
 */
package com.torrotro.deployit.service.deployment;

import ai.digital.deploy.core.common.TypeCalculator;

import com.torrotro.deployit.engine.api.dto.Deployment;
import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;
import com.torrotro.deployit.plugin.api.udm.Deployed;
import com.torrotro.deployit.plugin.api.udm.DeployedApplication;
import com.torrotro.deployit.service.replacement.Dictionaries;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Produces different DeployedGenerators.
 */
@Component
public class DeployedProcessorsFactory {

    private final DeploymentContext.BeanSupplier beanSupplier;
    private final TypeCalculator calculator = new TypeCalculator();
    /**
     * One map instance is handed to every PerDeployableTypeGenerator this factory creates, so all
     * chains see the same entries.
     */
    private final Map<Type, Class<? extends DeployedGenerator>> deployableSpecificGenerators = new HashMap<>();

    @Autowired
    public DeployedProcessorsFactory(DeployedArtifactPlaceholdersResolver deployedArtifactPlaceholdersResolver,
                                     DeployedPropertySetter deployedPropertySetter) {
        // Beans are keyed by their runtime class, and getBean looks up by exact class. Asking for
        // a supertype, an interface or any class other than the injected object's own therefore
        // returns null rather than the bean.
        Map<Class<?>, Object> beans = new HashMap<>();
        beans.put(deployedArtifactPlaceholdersResolver.getClass(), deployedArtifactPlaceholdersResolver);
        beans.put(deployedPropertySetter.getClass(), deployedPropertySetter);
        beans.put(calculator.getClass(), calculator);

        beanSupplier = new DeploymentContext.BeanSupplier() {
            @Override
            public <T> T getBean(Class<T> beanClass) {
                return beanClass.cast(beans.get(beanClass));
            }
        };
    }

    public DeployedGenerator createTagDeployedGenerator() {
        // Tag matching wraps the complete core chain from the outside.
        return new TagMatchingDeployedGenerator(createCoreDeployedGenerator());
    }

    public DeployedGenerator createCoreDeployedGenerator() {
        return new ProvisioningPlaceholderPropertyResolverDeployedGenerator(
                perTypeDeployedGenerator(
                        new PlaceholderPropertyDeployedGenerator(
                                new PropertyResolverDeployedGenerator(
                                        new TypeFilterDeployedGenerator(
                                                new CardinalDeployedGenerator(
                                                        new BasicDeployedGenerator()))))));
    }

    /**
     * Differs from the core chain by adding UpdateSameDeployableChainGenerator outside the
     * placeholder step and by omitting TypeFilterDeployedGenerator.
     */
    public DeployedGenerator createUpgradeDeployedGenerator() {
        return new ProvisioningPlaceholderPropertyResolverDeployedGenerator(perTypeDeployedGenerator(
                new UpdateSameDeployableChainGenerator(
                        new PlaceholderPropertyDeployedGenerator(
                                new PropertyResolverDeployedGenerator(
                                        new CardinalDeployedGenerator(
                                                new BasicDeployedGenerator())))

                )));
    }

    private PerDeployableTypeGenerator perTypeDeployedGenerator(DeployedGenerator generator) {
        return new PerDeployableTypeGenerator(deployableSpecificGenerators, generator);
    }

    public DeploymentContext createContextForSpecificType(Deployment deployment, Dictionaries dictionaries, Type deployedType) {
        // Every deployable and container pair maps to the given deployedType, and no previous
        // deployeds are offered.
        return new DeploymentContext((DeployedApplication) deployment.getDeployedApplication(), dictionaries, beanSupplier,
                (deployable, container) -> deployedType, deployable -> Collections.emptyList());
    }

    public DeploymentContext createContextWithCalculatedType(Deployment deployment, Dictionaries dictionaries) {
        // The deployed type is the most specific one TypeCalculator finds for the deployable type
        // and container type; no previous deployeds are offered.
        return new DeploymentContext((DeployedApplication) deployment.getDeployedApplication(), dictionaries, beanSupplier,
                (deployable, container) -> calculator.findMostSpecificDeployedType(deployable.getType(), container.getType()),
                deployable -> Collections.emptyList());
    }

    public DeploymentContext createContextForUpgrade(DeployedApplication deployedApplication, Dictionaries dictionaries, Set<Deployed> previousDeployeds) {
        // Previous deployeds without a deployable are dropped, and the rest are grouped by
        // deployable name. For example, two deployeds of deployable web plus one with none give
        // {web: [both]}, and an unmatched name such as db gets an empty list.
        Map<String, List<Deployed>> deployedsPerDeployableName = previousDeployeds
                .stream()
                .filter(deployed -> deployed.getDeployable() != null)
                .collect(Collectors.groupingBy(deployed -> deployed.getDeployable().getName()));
        return new DeploymentContext(deployedApplication, dictionaries, beanSupplier,
                (deployable, container) -> calculator.findMostSpecificDeployedType(deployable.getType(), container.getType()),
                deployable -> deployedsPerDeployableName.getOrDefault(deployable.getName(), Collections.emptyList()));
    }
}
