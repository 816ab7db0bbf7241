package ai.digital.deploy.core.common;

import com.torrotro.deployit.plugin.api.reflect.Descriptor;
import com.torrotro.deployit.plugin.api.reflect.Type;

public class TypeCalculator {

    /**
     * Among the deployed types that can deploy the pair, the one whose deployable and container
     * types are the most derived; null when none fits.
     */
    public Type findMostSpecificDeployedType(Type deployableType, Type containerType) {
        Type best = null;
        for (Type type : Type.getKnownTypes()) {
            Descriptor descriptor = type.getDescriptor();
            if (canDeploy(type, deployableType, containerType)
                    && (best == null || canDeploy(best, descriptor.getDeployableType(), descriptor.getContainerType()))) {
                best = type;
            }
        }
        return best;
    }

    /**
     * Whether a concrete deployed type deploys the pair: its deployable and container types are
     * supertypes of the pair's.
     */
    public boolean canDeploy(Type deployedType, Type deployableType, Type containerType) {
        Descriptor descriptor = deployedType.getDescriptor();
        return descriptor.getDeployableType() != null
                && deployableType.instanceOf(descriptor.getDeployableType())
                && containerType.instanceOf(descriptor.getContainerType());
    }
}
