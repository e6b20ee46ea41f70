/*
 * The mod's entry point registers every subsystem and then adds the mod's urn features to world
 * generation. onInitialize first calls the register methods for sounds, data components, blocks,
 * items, block entities and menus, then the three network payloads, then the gameplay handlers.
 * The three placed-feature keys only name entries in the placed-feature registry, so world
 * generation needs features under those ids for the biome changes to place anything.
 */
package com.fensavo.homesweathome;

import com.fensavo.homesweathome.bag.BackpackControls;
import com.fensavo.homesweathome.bag.LostBags;
import com.fensavo.homesweathome.bag.PackInsurance;
import com.fensavo.homesweathome.coin.CoinDrops;
import com.fensavo.homesweathome.coin.CoinLoot;
import com.fensavo.homesweathome.home.PortableBeacon;
import com.fensavo.homesweathome.home.Upkeep;
import com.fensavo.homesweathome.net.OpenPocketPayload;
import com.fensavo.homesweathome.net.SkyChangedPayload;
import com.fensavo.homesweathome.net.TravelTransitionPayload;
import com.fensavo.homesweathome.pocket.PlayerHomes;
import com.fensavo.homesweathome.pocket.PocketTravel;
import com.fensavo.homesweathome.pocket.ReturnAttachments;
import com.fensavo.homesweathome.reg.ModBlockEntities;
import com.fensavo.homesweathome.reg.ModBlocks;
import com.fensavo.homesweathome.reg.ModComponents;
import com.fensavo.homesweathome.reg.ModItems;
import com.fensavo.homesweathome.reg.ModMenus;
import com.fensavo.homesweathome.reg.ModSounds;
import com.fensavo.homesweathome.resident.Residents;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeSweatHome implements ModInitializer {
	/**
	 * Namespace for every id built by id() and the name of the shared logger.
	 */
	public static final String MOD_ID = "homesweathome";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Prefixes a path with the mod namespace, so id("urn") gives homesweathome:urn; attachments
	 * and feature keys across the mod are built this way.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	/**
	 * A ResourceKey holds only a registry and an id, so creating these keys looks nothing up.
	 */
	private static final ResourceKey<PlacedFeature> URNS =
			ResourceKey.create(Registries.PLACED_FEATURE, id("urn"));
	private static final ResourceKey<PlacedFeature> URN_CACHES =
			ResourceKey.create(Registries.PLACED_FEATURE, id("urn_cache"));
	private static final ResourceKey<PlacedFeature> NETHER_URNS =
			ResourceKey.create(Registries.PLACED_FEATURE, id("nether_urn"));

	@Override
	public void onInitialize() {
		ModSounds.register();
		ModComponents.register();
		ModBlocks.register();
		ModItems.register();
		ModBlockEntities.register();
		ModMenus.register();
		OpenPocketPayload.register();
		SkyChangedPayload.register();
		TravelTransitionPayload.register();
		// The gameplay handlers start here; LostBags is registered before PackInsurance, so its
		// death listener runs first on the same death event.
		ReturnAttachments.register();
		PlayerHomes.register();
		PocketTravel.register();
		LostBags.register();
		PackInsurance.register();
		BackpackControls.register();
		CoinDrops.register();
		CoinLoot.register();
		Residents.register();
		Upkeep.register();
		PortableBeacon.register();

		// Overworld-tagged biomes get both the urn and the urn cache features in the underground
		// decoration step, while nether-tagged biomes get only the nether urn.
		BiomeModifications.addFeature(
				BiomeSelectors.tag(BiomeTags.IS_OVERWORLD),
				GenerationStep.Decoration.UNDERGROUND_DECORATION,
				URNS);
		BiomeModifications.addFeature(
				BiomeSelectors.tag(BiomeTags.IS_OVERWORLD),
				GenerationStep.Decoration.UNDERGROUND_DECORATION,
				URN_CACHES);
		BiomeModifications.addFeature(
				BiomeSelectors.tag(BiomeTags.IS_NETHER),
				GenerationStep.Decoration.UNDERGROUND_DECORATION,
				NETHER_URNS);
	}
}
