// Stand-in for Minecraft's Registries (intermediary class_7923), and the content of every registry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * These registries hold only the entries listed below, while Minecraft's registries hold every
 * vanilla item, sound, attribute, enchantment and particle type.
 */
public class class_7923 {
    /** Items: id[/maxCount]; then damageable gear: id:maxDamage:kind (head/chest/legs/feet/body are armour). */
    private static final String ITEMS = "air stone dirt cobblestone oak_planks diamond iron_ingot gold_ingot emerald apple bread"
            + " golden_apple paper book name_tag arrow barrier item_frame end_crystal lime_dye yellow_dye red_dye"
            + " gray_stained_glass_pane light_blue_stained_glass_pane firework_rocket ender_pearl/16 bucket/16"
            + " snowball/16 red_bed/1 lava_bucket/1 water_bucket/1 potion/1 compass";
    private static final String GEAR = "wooden_sword:59:sword stone_sword:131:sword iron_sword:250:sword"
            + " diamond_sword:1561:sword netherite_sword:2031:sword iron_axe:250:axe diamond_axe:1561:axe"
            + " iron_pickaxe:250:pickaxe diamond_pickaxe:1561:pickaxe diamond_shovel:1561:shovel diamond_hoe:1561:hoe"
            + " shears:238:shears bow:384:bow crossbow:465:crossbow trident:250:trident fishing_rod:64:fishing_rod"
            + " mace:500:mace shield:336:shield elytra:432:elytra flint_and_steel:64:tool"
            + " leather_helmet:55:head leather_chestplate:80:chest leather_leggings:75:legs leather_boots:65:feet"
            + " iron_helmet:165:head iron_chestplate:240:chest iron_leggings:225:legs iron_boots:195:feet"
            + " diamond_helmet:363:head diamond_chestplate:528:chest diamond_leggings:495:legs diamond_boots:429:feet"
            + " netherite_helmet:407:head netherite_chestplate:592:chest netherite_leggings:555:legs"
            + " netherite_boots:481:feet turtle_helmet:275:head wolf_armor:64:body";
    private static final String SOUNDS = "entity.enderman.teleport block.note_block.pling block.note_block.bell"
            + " block.note_block.harp entity.experience_orb.pickup entity.player.levelup entity.item.pickup"
            + " ui.button.click block.anvil.use block.chest.open entity.villager.no entity.ender_pearl.throw";
    private static final String ATTRIBUTES = "generic.armor generic.armor_toughness generic.attack_damage"
            + " generic.attack_knockback generic.attack_speed generic.burning_time generic.explosion_knockback_resistance"
            + " generic.fall_damage_multiplier generic.flying_speed generic.follow_range generic.gravity"
            + " generic.jump_strength generic.knockback_resistance generic.luck generic.max_absorption generic.max_health"
            + " generic.movement_efficiency generic.movement_speed generic.oxygen_bonus generic.safe_fall_distance"
            + " generic.scale generic.step_height generic.water_movement_efficiency player.block_break_speed"
            + " player.block_interaction_range player.entity_interaction_range player.mining_efficiency"
            + " player.sneaking_speed player.submerged_mining_speed player.sweeping_damage_ratio"
            + " zombie.spawn_reinforcements";
    /** Enchantments: names=kinds of items they accept; "durable" is any damageable item. */
    private static final String ENCHANTMENTS = "protection,fire_protection,blast_protection,projectile_protection,thorns"
            + "=head,chest,legs,feet;feather_falling,depth_strider,frost_walker,soul_speed=feet;respiration,aqua_affinity"
            + "=head;swift_sneak=legs;sharpness=sword,axe;smite,bane_of_arthropods=sword,axe,mace;knockback,looting,"
            + "sweeping_edge=sword;fire_aspect=sword,mace;efficiency=pickaxe,axe,shovel,hoe,shears;silk_touch,fortune"
            + "=pickaxe,axe,shovel,hoe;power,punch,flame,infinity=bow;multishot,piercing,quick_charge=crossbow;"
            + "loyalty,impaling,riptide,channeling=trident;luck_of_the_sea,lure=fishing_rod;density,breach,wind_burst"
            + "=mace;unbreaking,mending,vanishing_curse=durable;binding_curse=head,chest,legs,feet,body,elytra";
    private static final String TRIM_PATTERNS = "bolt coast dune eye flow host raiser rib sentry shaper silence snout"
            + " spire tide vex ward wayfinder wild";
    private static final String TRIM_MATERIALS = "amethyst copper diamond emerald gold iron lapis netherite quartz redstone";
    private static final String PARTICLES = "portal reverse_portal flame soul_fire_flame heart happy_villager"
            + " angry_villager end_rod cloud smoke witch enchant enchanted_hit crit totem_of_undying dragon_breath"
            + " explosion firework note";
    /** Particle types whose effect takes parameters: the type is not itself an effect. */
    private static final String PARTICLES_WITH_PARAMETERS = "dust item block";

    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172;
    /** ITEM (unknown ids give minecraft:air) */
    public static final class_7922<class_1792> field_41178;
    /** ATTRIBUTE */
    public static final class_2378<class_1320> field_41190;
    /** ENCHANTMENT_PROVIDER_TYPE (ids only: by_cost, by_cost_with_difficulty, single) */
    public static final class_2378<Object> field_51837;

    /** Every registry by its key; class_5455.STANDIN serves them. */
    static final Map<class_5321<?>, class_2378<?>> ALL = new LinkedHashMap<>();

    static {
        class_2370<class_3414> sounds = add(new class_2370<>(class_5321.ofRegistry("sound_event")));
        for (String s : SOUNDS.split(" ")) sounds.register(s, new class_3414(s));
        field_41172 = sounds;

        class_2348<class_1792> items = add(new class_2348<>(class_5321.ofRegistry("item"), "air"));
        for (String s : ITEMS.split(" ")) {
            String[] p = s.split("/");
            items.register(p[0], new class_1792(p[0], p.length > 1 ? Integer.parseInt(p[1]) : 64, 0, ""));
        }
        for (String s : GEAR.split(" ")) {
            String[] p = s.split(":");
            int damage = Integer.parseInt(p[1]);
            // Only armour gets its own item class (class_1738) here, and every other piece of gear
            // is a plain class_1792, while Minecraft gives swords, tools, bows and other gear
            // their own item classes.
            items.register(p[0], Set.of("head", "chest", "legs", "feet", "body").contains(p[2])
                    ? new class_1738(p[0], damage, p[2]) : new class_1792(p[0], 1, damage, p[2]));
        }
        field_41178 = items;

        class_2370<class_1320> attributes = add(new class_2370<>(class_7924.field_41251));
        for (String s : ATTRIBUTES.split(" ")) attributes.register(s, new class_1320(s));
        field_41190 = attributes;

        class_2370<Object> providers = add(new class_2370<>(class_5321.ofRegistry("enchantment_provider_type")));
        for (String s : "by_cost by_cost_with_difficulty single".split(" ")) providers.register(s, "minecraft:" + s);
        field_51837 = providers;

        // Minecraft loads enchantments, trim patterns and trim materials from data packs into
        // dynamic registries. Here they are built once, with fixed entries, into the same map as
        // the static registries.
        class_2370<class_1887> enchantments = add(new class_2370<>(class_7924.field_41265));
        for (String group : ENCHANTMENTS.split(";")) {
            String[] p = group.split("=");
            for (String s : p[0].split(",")) enchantments.register(s, new class_1887(s, Set.of(p[1].split(","))));
        }

        class_2370<class_8056> patterns = add(new class_2370<>(class_7924.field_42082));
        for (String s : TRIM_PATTERNS.split(" ")) patterns.register(s, new class_8056(s));
        class_2370<class_8054> materials = add(new class_2370<>(class_7924.field_42083));
        for (String s : TRIM_MATERIALS.split(" ")) materials.register(s, new class_8054(s));

        class_2370<class_2396<?>> particles = add(new class_2370<>(class_7924.field_41210));
        for (String s : PARTICLES.split(" ")) particles.register(s, new class_2400(s));
        for (String s : PARTICLES_WITH_PARAMETERS.split(" ")) particles.register(s, new class_2396<class_2394>(s) {});
    }

    private static <R extends class_2370<?>> R add(R registry) {
        ALL.put(registry.key, registry);
        return registry;
    }
}
