package com.torrotro.deployit.service.deployment;

import com.torrotro.deployit.core.StringValue;
import com.torrotro.deployit.plugin.api.reflect.PropertyDescriptor;
import com.torrotro.deployit.plugin.api.udm.Deployed;
import com.torrotro.deployit.plugin.api.udm.DeployedArtifact;
import com.torrotro.deployit.plugin.api.udm.SourceArtifact;
import com.torrotro.deployit.service.replacement.Dictionaries;

import org.springframework.stereotype.Component;

@Component
public class DeployedArtifactPlaceholdersResolver {

    /**
     * For a DeployedArtifact of a SourceArtifact, each placeholder of the source gets its
     * dictionary value in the deployed's placeholders. Other deployeds are left as they are.
     */
    public void resolvePlaceholders(Deployed<?, ?> deployed, Dictionaries dictionaries) {
        if (deployed instanceof DeployedArtifact artifact && deployed.getDeployable() instanceof SourceArtifact source) {
            PropertyDescriptor property = deployed.getType().getDescriptor().getPropertyDescriptor("placeholders");
            for (String name : source.getPlaceholders()) {
                StringValue value = (StringValue) dictionaries.resolve("{{" + name + "}}", property);
                artifact.getPlaceholders().put(name, value.toPublicFacingValue());
            }
        }
    }
}
