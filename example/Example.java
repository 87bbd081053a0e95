// Plays the game's part: loads the mod, makes a world with a player and the wolf they tamed, and
// posts the events of the player's clicks: the wolf, then the air.

import com.miritor.transportcreatures.TransportDomesticatedCreaturesMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;

public class Example {
    public static void main(String[] args) throws Exception {
        // Loading has to come first: the orb taken from ENDER_ORB and the captured property
        // fetched from ItemProperties below are both set up by the mod, and ItemProperties.get
        // gives null for anything not registered.
        ModLoader.load(TransportDomesticatedCreaturesMod.class);

        ServerLevel level = new ServerLevel();
        Player player = new Player(level, "Player");
        player.m_6034_(10, 64, 10);
        // The player stands at x 10 facing +x; EnderOrbTest expects a wolf released from here to
        // appear at 12, 65, 10, two blocks ahead and one up.
        player.setLookDirection(new Vec3(1, 0, 0));
        ItemStack orb = new ItemStack(TransportDomesticatedCreaturesMod.ENDER_ORB.get(), 1);
        player.m_21008_(InteractionHand.MAIN_HAND, orb);

        Wolf wolf = new Wolf(level);
        wolf.m_6034_(11, 64, 10);
        wolf.tameBy(player);
        wolf.setMaxHealth(20);
        // Health 12 of max 20 is what the orb stores, so the tooltip printed after capture reads
        // Health: 12.0 / 20.0.
        wolf.m_21153_(12);
        level.m_7967_(wolf);

        ItemProperties.PropertyFunction captured = ItemProperties.get(orb.m_41720_(),
            new ResourceLocation(TransportDomesticatedCreaturesMod.MODID, "captured"));
        // Reads 0 while the orb is empty and 1 once it holds a creature, as EnderOrbTest checks.
        System.out.println("Captured property: " + captured.call(orb, level, player, 0));

        System.out.println("-- The player right-clicks the wolf");
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, wolf));
        printMessages(player);
        System.out.println("Wolf in the world: " + level.entities.contains(wolf));
        printTooltip(orb);
        System.out.println("Captured property: " + captured.call(orb, level, player, 0));

        System.out.println("-- Three ticks later the player right-clicks the air");
        // A click in the air within two ticks of a creature click is not taken as a release, so
        // time moves on three ticks first.
        level.advanceTime(3);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        printMessages(player);
        // The released wolf is found by scanning the level, since the original left the level when
        // it was captured.
        for (var entity : level.entities) {
            if (entity instanceof Wolf released) {
                System.out.println("Wolf at " + released.m_20182_() + " with health " + released.m_21223_());
            }
        }
        printTooltip(orb);
        System.out.println("Captured property: " + captured.call(orb, level, player, 0));
    }

    private static void printMessages(Player player) {
        player.messages.forEach(message -> System.out.println("Message: " + message.getString()));
        // Clearing after each print keeps the next step's output to its own messages.
        player.messages.clear();
    }

    private static void printTooltip(ItemStack orb) {
        List<Component> tooltip = new ArrayList<>();
        orb.m_41720_().m_7373_(orb, null, tooltip, TooltipFlag.NORMAL);
        tooltip.forEach(line -> System.out.println("Tooltip: " + line.getString()));
    }
}
