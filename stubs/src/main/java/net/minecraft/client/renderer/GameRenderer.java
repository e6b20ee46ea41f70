// Stand-in for the client's GameRenderer: one frame = camera (its hurt-bobbing step stays, without the tilt),
// sky, block entities and players handed to their renderers, then the HUD elements and the open screen.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class GameRenderer {
    /** Block entities further than this from the camera are not drawn. */
    private static final double BLOCK_ENTITY_RANGE = 64.0;
    private final Minecraft minecraft;
    private final SkyRenderer skyRenderer = new SkyRenderer();
    private final SubmitNodeStorage submitted = new SubmitNodeStorage();
    @Nullable
    private Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockEntityRenderers;
    @Nullable
    private AvatarRenderer<Player> avatarRenderer;
    @Nullable
    private GuiGraphicsExtractor lastGui;
    private final CameraRenderState camera = new CameraRenderState();
    private PoseStack lastCameraPose = new PoseStack();
    public int mouseX;
    public int mouseY;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Makes the renderers from what the mods registered (models, block entity renderers, render
     * layers); the stand-in client calls this after the client entrypoints ran.
     */
    public void createRenderers() {
        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        layers.put(PlayerModel.LAYER, PlayerModel.createLayer());
        ModelLayerRegistry.layers().forEach((location, provider) -> layers.put(location, provider.createModelData()));
        EntityModelSet models = new EntityModelSet(layers);
        blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(models));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(models);
        AvatarRenderer<Player> avatars = new AvatarRenderer<>(context);
        // Fired only for the player type here; Fabric fires it for each living entity renderer the
        // game builds.
        LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderLayers(
                EntityTypes.PLAYER, avatars, layer -> avatars.addLayer(asAvatarLayer(layer)), context);
        avatarRenderer = avatars;
    }

    @SuppressWarnings("unchecked")
    private static RenderLayer<AvatarRenderState, PlayerModel> asAvatarLayer(RenderLayer<?, ?> layer) {
        return (RenderLayer<AvatarRenderState, PlayerModel>) layer;
    }

    /** The block entity renderers made from what the mods registered. */
    public Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> blockEntityRenderers() {
        return blockEntityRenderers;
    }

    public SkyRenderer getSkyRenderer() {
        return skyRenderer;
    }

    /** What the level's renderers submitted in the last frame. */
    public SubmitNodeStorage submitted() {
        return submitted;
    }

    /** The GUI (HUD and screen) drawn in the last frame. */
    @Nullable
    public GuiGraphicsExtractor lastGui() {
        return lastGui;
    }

    /** The camera pose of the last frame, after bobbing and any mod's camera changes. */
    public PoseStack lastCameraPose() {
        return lastCameraPose;
    }

    public void render(DeltaTracker deltaTracker) {
        if (minecraft.level != null && minecraft.player != null) renderLevel(deltaTracker);
        extractGui(deltaTracker);
    }

    private void renderLevel(DeltaTracker deltaTracker) {
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        // The camera takes the player's current position and rotation without interpolating by
        // partialTick, which the game's camera does.
        camera.pos = new Vec3(player.getX(), player.getEyeY(), player.getZ());
        camera.xRot = player.getXRot();
        camera.yRot = player.getYRot();
        camera.initialized = true;
        PoseStack pose = new PoseStack();
        bobHurt(camera, pose);
        lastCameraPose = pose;
        skyRenderer.clearDraws();
        submitted.clear();
        // Only the end sky is drawn; a level whose skybox is the overworld's gets no sky here,
        // unlike the game.
        if ("end".equals(level.skybox())) skyRenderer.renderEndSky();
        if (blockEntityRenderers != null) {
            for (BlockEntity blockEntity : level.blockEntities()) {
                // One fixed 64-block range for every type; the game asks each renderer for its own
                // view distance, and some renderers reach further.
                if (blockEntity.getBlockPos().distToCenterSqr(camera.pos.x, camera.pos.y, camera.pos.z) <= BLOCK_ENTITY_RANGE * BLOCK_ENTITY_RANGE) {
                    submitBlockEntity(blockEntity, pose, partialTick);
                }
            }
        }
        // Only the local player goes to an entity renderer, and only outside first person; other
        // entities are not drawn, unlike the game.
        if (avatarRenderer != null && !minecraft.options.getCameraType().isFirstPerson()) {
            AvatarRenderState state = avatarRenderer.createRenderState();
            avatarRenderer.extractRenderState(player, state, partialTick);
            avatarRenderer.submit(state, pose, submitted, camera);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity, S extends BlockEntityRenderState> void submitBlockEntity(T blockEntity, PoseStack pose,
            float partialTick) {
        BlockEntityRenderer<T, S> renderer = (BlockEntityRenderer<T, S>) blockEntityRenderers.get(blockEntity.getType());
        if (renderer == null) return;
        S state = renderer.createRenderState();
        // The null stands for no block-breaking overlay, where the game passes the crack stage of
        // a block being mined.
        renderer.extractRenderState(blockEntity, state, partialTick, camera.pos, null);
        pose.pushPose();
        pose.translate(state.blockPos.getX() - camera.pos.x, state.blockPos.getY() - camera.pos.y,
                state.blockPos.getZ() - camera.pos.z);
        renderer.submit(state, pose, submitted, camera);
        pose.popPose();
    }

    /** Where the game tilts the view while the viewer is hurt; the tilt is not rebuilt. */
    private void bobHurt(CameraRenderState cameraState, PoseStack poseStack) {
    }

    /** The HUD elements (unless hidden), then the open screen and its after-draw listeners. */
    public void extractGui(DeltaTracker deltaTracker) {
        var window = minecraft.getWindow();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (!minecraft.gui.hud.isHidden() && minecraft.player != null) {
            for (HudElement element : HudElementRegistry.elements().values()) element.extractRenderState(graphics, deltaTracker);
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
            screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
            screen.afterExtractEvent().invoker().afterExtract(screen, graphics, mouseX, mouseY, partialTick);
        }
        lastGui = graphics;
    }
}
