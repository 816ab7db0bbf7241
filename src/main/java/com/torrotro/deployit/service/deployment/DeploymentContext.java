/*
 * Gathers what generators need for one deployment: the deployed application, every dictionary, a
 * bean lookup, and two functions supplied by whoever builds it. One function picks the deployed
 * type for a deployable and container, and the other lists earlier deployeds of a deployable. Each
 * method delegates straight to one of these, so the results depend entirely on what was passed in.
 * All fields are final, so generators read the context but cannot swap its parts.
 */
package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;
import com.torrotro.deployit.plugin.api.udm.Deployed;
import com.torrotro.deployit.plugin.api.udm.DeployedApplication;
import com.torrotro.deployit.service.replacement.Dictionaries;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public class DeploymentContext {

    private final DeployedApplication deployedApplication;
    private final Dictionaries dictionaries;
    private final BeanSupplier beanSupplier;
    /**
     * BasicDeployedGenerator and TypeFilterDeployedGenerator read a null result as meaning no
     * deployed for the pair.
     */
    private final BiFunction<Deployable, Container, Type> deployedTypes;
    /**
     * UpdateSameDeployableChainGenerator reads this list and then keeps only entries whose
     * container id matches.
     */
    private final Function<Deployable, List<Deployed>> previousDeployeds;

    public DeploymentContext(DeployedApplication deployedApplication, Dictionaries dictionaries, BeanSupplier beanSupplier,
                             BiFunction<Deployable, Container, Type> deployedTypes,
                             Function<Deployable, List<Deployed>> previousDeployeds) {
        this.deployedApplication = deployedApplication;
        this.dictionaries = dictionaries;
        this.beanSupplier = beanSupplier;
        this.deployedTypes = deployedTypes;
        this.previousDeployeds = previousDeployeds;
    }

    public DeployedApplication getDeployedApplication() {
        return deployedApplication;
    }

    /**
     * Each call builds a new filtered Dictionaries for the given container, and the full list
     * stays unchanged for other containers.
     */
    public Dictionaries dictionaryFilteredByContainer(Container container) {
        return dictionaries.filterBy(container);
    }

    public <T> T getBean(Class<T> beanClass) {
        return beanSupplier.getBean(beanClass);
    }

    public Type getDeployedType(Deployable deployable, Container container) {
        return deployedTypes.apply(deployable, container);
    }

    public List<Deployed> getPreviousDeployeds(Deployable deployable) {
        return previousDeployeds.apply(deployable);
    }

    /**
     * Generators use this lookup to get TypeCalculator, DeployedPropertySetter and
     * DeployedArtifactPlaceholdersResolver.
     */
    public interface BeanSupplier {
        <T> T getBean(Class<T> beanClass);
    }
}
