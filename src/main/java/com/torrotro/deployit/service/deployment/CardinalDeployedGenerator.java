/*
 * Expands one provisionable deployable into several numbered deployeds when the deployment's
 * version is a ProvisioningPackage; otherwise it passes the call straight to the next generator.
 * The count comes from the deployable's cardinality value, resolved through the container-filtered
 * dictionary. Each copy comes from calling the next generator again and is then given an ordinal
 * and an id derived from it.
 */
package com.torrotro.deployit.service.deployment;

import com.google.common.base.Function;
import com.torrotro.deployit.core.StringValue;
import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;
import com.torrotro.deployit.plugin.api.udm.Deployed;
import com.torrotro.deployit.plugin.api.udm.DeployedApplication;
import com.torrotro.deployit.plugin.api.udm.Provisionable;
import com.torrotro.deployit.plugin.api.udm.Provisioned;
import com.torrotro.deployit.plugin.api.udm.ProvisioningPackage;
import com.torrotro.deployit.service.replacement.DictionaryValueException;

import java.util.stream.IntStream;

public class CardinalDeployedGenerator extends AbstractChainGenerator {

    private String cardinalityFieldName = "cardinality";

    public CardinalDeployedGenerator(DeployedGenerator nextGenerator) {
        super(nextGenerator);
    }

    @Override
    public GeneratedDeployeds generateDeployed(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        // Both conditions are needed: a Provisionable outside a provisioning package, or a
        // non-Provisionable inside one, gets the plain chain result.
        if (isProvisioning(deploymentContext.getDeployedApplication()) && supportsCardinality(deployable)) {
            return provisioned(deploymentContext, deployable, container);
        } else {
            return nextGenerator.generateDeployed(deploymentContext, deployable, container);
        }
    }

    private boolean supportsCardinality(Deployable deployable) {
        return deployable instanceof Provisionable;
    }

    private GeneratedDeployeds provisioned(DeploymentContext deploymentContext, Deployable deployable, Container container) {
        GeneratedDeployeds generatedDeployeds = new GeneratedDeployeds();
        int cardinality = resolveCardinality(deploymentContext, (Provisionable) deployable, container);

        // Ordinal 1 keeps the id from the next generator, and later ordinals get a suffix; for
        // example, id x with cardinality 3 becomes x, x-2, x-3.
        Function<Provisioned, String> id = (provisionedItem) -> {
            return provisionedItem.getOrdinal() > 1 ?
                    provisionedItem.getId() + "-" + provisionedItem.getOrdinal() :
                    provisionedItem.getId();
        };

        // A cardinality of 0 or less makes the range empty, so no deployeds are returned. Only the
        // first deployed of each delegated result is kept, and it must be a Provisioned for the
        // cast to succeed.
        IntStream.range(1, cardinality + 1).forEach(ordinal -> {
            Deployed<Deployable, Container> deployed = nextGenerator.generateDeployed(deploymentContext, deployable, container).getDeployeds().get(0);
            Provisioned provisioned = (Provisioned) deployed;
            provisioned.setOrdinal(ordinal);
            provisioned.setId(id.apply(provisioned));

            generatedDeployeds.addDeployed(deployed);
        });

        return generatedDeployeds;
    }

    private boolean isProvisioning(DeployedApplication deployedApplication) {
        return deployedApplication.getVersion() instanceof ProvisioningPackage;
    }

    private int resolveCardinality(DeploymentContext deploymentContext, Provisionable provisionable, Container container) {

        try {
            Object resolvedCardinality = deploymentContext.dictionaryFilteredByContainer(container).resolve(provisionable.getCardinality(), provisionable.getType().getDescriptor().getPropertyDescriptor(cardinalityFieldName));

            // The resolved value must be a StringValue holding a decimal integer. A non-numeric
            // value throws NumberFormatException, which, unlike DictionaryValueException, is not
            // wrapped.
            return Integer.parseInt(((StringValue) resolvedCardinality).toPublicFacingValue());
        } catch (DictionaryValueException e) {
            throw new DeployedApplicationFactory.IncorrectDeployedException(e, "Couldn't resolve cardinality property from [%s]", provisionable.getName());
        }
    }
}
