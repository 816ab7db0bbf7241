/*
 * Base for chained generators, holding the next DeployedGenerator that subclasses delegate to.
 */
package com.torrotro.deployit.service.deployment;

abstract class AbstractChainGenerator implements DeployedGenerator {

    protected final DeployedGenerator nextGenerator;

    public AbstractChainGenerator(DeployedGenerator nextGenerator) {
        this.nextGenerator = nextGenerator;
    }
}
