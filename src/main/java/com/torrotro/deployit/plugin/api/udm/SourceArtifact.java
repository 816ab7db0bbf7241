/*
 * Deployables listing the placeholder keys that a DeployedArtifact gets resolved from
 * dictionaries.
 */
package com.torrotro.deployit.plugin.api.udm;

import java.util.Set;

public interface SourceArtifact {

    Set<String> getPlaceholders();
}
