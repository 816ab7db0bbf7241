/*
 * An ordered, mutable list of deployeds from one generator call. Outer chain steps receive it and
 * change its items in place.
 */
package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.plugin.api.udm.Container;
import com.torrotro.deployit.plugin.api.udm.Deployable;
import com.torrotro.deployit.plugin.api.udm.Deployed;

import java.util.ArrayList;
import java.util.List;

public class GeneratedDeployeds {

    private final List<Deployed<Deployable, Container>> deployeds = new ArrayList<>();

    public void addDeployed(Deployed<Deployable, Container> deployed) {
        deployeds.add(deployed);
    }

    /**
     * Returns the live list rather than a copy, so callers that add to it change this result.
     */
    public List<Deployed<Deployable, Container>> getDeployeds() {
        return deployeds;
    }
}
