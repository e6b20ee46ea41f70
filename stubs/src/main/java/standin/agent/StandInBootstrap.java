// Stand-in for Fabric Loader's mixin service bootstrap: names the stand-in mixin service.
package standin.agent;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class StandInBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getServiceClassName() {
        return StandInMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
