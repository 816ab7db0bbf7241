/*
 * Deployeds exposing a mutable placeholder map that DeployedArtifactPlaceholdersResolver fills
 * with resolved values.
 */
package com.torrotro.deployit.plugin.api.udm;

import java.util.Map;

public interface DeployedArtifact {

    Map<String, String> getPlaceholders();
}
