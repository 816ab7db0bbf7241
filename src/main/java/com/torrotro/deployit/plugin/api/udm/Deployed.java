package com.torrotro.deployit.plugin.api.udm;

/**
 * A deployable placed on a container. The type arguments of a concrete subclass say which
 * deployables and containers it deploys.
 */
public abstract class Deployed<D extends Deployable, C extends Container> extends ConfigurationItem {

    private D deployable;
    private C container;

    public D getDeployable() {
        return deployable;
    }

    public void setDeployable(D deployable) {
        this.deployable = deployable;
    }

    public C getContainer() {
        return container;
    }

    public void setContainer(C container) {
        this.container = container;
    }
}
