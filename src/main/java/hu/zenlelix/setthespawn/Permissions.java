/*
 * Defines the plug-in's permission node strings as shared constants under the setthespawn prefix.
 * Moving, jumping and damage each get two bypass nodes, one named for cancelling a teleport and
 * one for its cost; other nodes cover PvP, the cooldown, the sign cost, and creating, using,
 * breaking and group use of signs.
 */
package hu.zenlelix.setthespawn;

public class Permissions {
	public static final String CANCELTPMOVE = "setthespawn.bypass.move";
	public static final String SPAWNMOVEDCOST = "setthespawn.bypass.cost.moved";
	public static final String CANCELTPJUMP = "setthespawn.bypass.jump";
	public static final String SPAWNJUMPEDCOST = "setthespawn.bypass.cost.jumped";
	public static final String CANCELTPDAMAGE = "setthespawn.bypass.damage";
	public static final String SPAWNDAMAGECOST = "setthespawn.bypass.cost.damaged";
	public static final String BYPASSPVP = "setthespawn.bypass.pvp";
	public static final String CREATESIGN = "setthespawn.sign.create";
	public static final String USESIGN = "setthespawn.sign.use";
	public static final String SIGNTPALL = "setthespawn.sign.use.everybody";
	public static final String SPAWNSIGNCOST = "setthespawn.bypass.cost.sign";
	public static final String BYPASSCOOLD = "setthespawn.bypass.cooldown";
	public static final String BREAKSIGN = "setthespawn.sign.break";
}
